/*
 * Reads the device's Android ID and the screen size from the given Context.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, which is mapped to an empty string.
        return id == null ? "" : id;
    }

    public static int getScreenWidth(Context context) {
        // Values are in pixels and follow the current configuration, so width and height swap when
        // the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
