/*
 * Thin wrappers over android.util.Log that pass the message through String.valueOf, so a null
 * message is logged as the text "null". log and i write at info level, debug, logDebug and d at
 * debug level, and e at error level.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

/**
 * 日志。
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
