/*
 * Holds only the public log tag "OppoPush".
 */
package app.push.vendor;

/**
 * OPPO 推送。
 */
public class OppoPushProvider {
    public static final String tag = "OppoPush";
}
