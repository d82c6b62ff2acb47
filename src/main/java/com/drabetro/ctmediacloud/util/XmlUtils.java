/*
 * Reads and writes strings in the "ctmediacloud" preferences file.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值设置（SharedPreferences）
 */
public class XmlUtils {

    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        // The application context keeps the wrapper from holding an Activity, and MODE_PRIVATE
        // limits the file to this app.
        preferences = context.getApplicationContext().getSharedPreferences("ctmediacloud", Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        // Each call makes a new wrapper, but Android returns the same SharedPreferences object for
        // one file name, so all wrappers share the same data.
        return new XmlUtils(context);
    }

    public String getKeyStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveKey(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the save already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
