package com.cmstopcloud.librarys.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "CmsTop";

    public static void i(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
