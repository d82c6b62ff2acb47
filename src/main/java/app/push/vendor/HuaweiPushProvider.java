/*
 * Saves a push token under the key "huawei" in the private "push_tokens" preferences, the same
 * file PushManager uses, and logs that it was kept only on the device.
 */
package app.push.vendor;

import android.content.Context;

import com.drabetro.cloud.utils.LogUtils;

/**
 * 华为推送：令牌记在本机（本版没有向服务端登记推送令牌的接口）。
 */
public class HuaweiPushProvider {
    public static final String tag = "HuaweiPush";
    private static final String PREFS = "push_tokens";

    public static void sendToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("huawei", token).apply();
        LogUtils.log(tag, "token saved, not registered with a server in this build");
    }
}
