/*
 * Keeps one shared wrapper over the private zt_player preferences and writes boolean settings into
 * it.
 */
package com.zt.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放器的本地设置（SharedPreferences "zt_player"）
 */
public class XmlUtils {
    private static XmlUtils instance;
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zt_player", Context.MODE_PRIVATE);
    }

    /**
     * Built on the first call; later calls return that instance and ignore the context they pass.
     */
    public static XmlUtils getInstance(Context context) {
        if (instance == null) {
            instance = new XmlUtils(context);
        }
        return instance;
    }

    public void saveKey(String key, boolean value) {
        // apply() updates the in-memory values at once, writes to disk in the background and
        // reports no result.
        preferences.edit().putBoolean(key, value).apply();
    }
}
