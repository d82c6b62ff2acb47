/*
 * Exposes the log tag "XiaomiPush" through getTag and has no other members.
 */
package app.push.vendor;

/**
 * 小米推送。
 */
public class XiaomiPushProvider {
    private static final String TAG = "XiaomiPush";

    public static String getTag() {
        return TAG;
    }
}
