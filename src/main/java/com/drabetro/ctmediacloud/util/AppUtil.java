/*
 * Supplies a stable client id and the app's version name.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public class AppUtil {

    /**
     * 客户端标识：由设备的系统指纹生成，同一台设备上保持不变
     */
    public static String getClientId() {
        // A name-based UUID over brand, model and fingerprint, so the same device build always
        // yields the same id, and identical builds share one.
        return UUID.nameUUIDFromBytes((Build.BRAND + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
    }

    /**
     * 应用版本名
     */
    public static String getAppCodeName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string when the package cannot be found.
            return "";
        }
    }
}
