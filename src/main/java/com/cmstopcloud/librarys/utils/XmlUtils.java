/*
 * Keeps string, int, long and float values under string keys in one private SharedPreferences
 * file, through a single lazily made instance shared by all callers.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store (SharedPreferences). */
public class XmlUtils {
    private static final String PREFS_NAME = "cmstop_xml_utils";
    private static XmlUtils instance;
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        // The application context is used, so the instance does not keep a passed Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two first calls at once cannot make two instances. Only the first call's
     * context is used; later ones are ignored.
     */
    public static synchronized XmlUtils getInstance(Context context) {
        if (instance == null) {
            instance = new XmlUtils(context);
        }
        return instance;
    }

    public void saveKey(String key, String value) {
        // apply() writes to disk in the background, while the new value is readable from this
        // object at once.
        preferences.edit().putString(key, value).apply();
    }

    public void saveKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * defValue comes back when the key is absent. A key saved with another type throws
     * ClassCastException.
     */
    public String getKeyStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getKeyIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getKeyLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
