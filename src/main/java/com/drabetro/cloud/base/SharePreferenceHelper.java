/*
 * Keeps user settings in one private SharedPreferences file: the rating prompt's time and app
 * version, the ignored update version, article font size, sketch module mute, the careful (large
 * text) mode, the chosen home menu, the theme, and the push list's read state and start time.
 * Every getter reads through getPreferences and gives a fixed default when the key is missing.
 * Every setter writes with apply(), so the new value is visible to later reads in the same process
 * at once while the disk write happens in the background. The theme is the one non-primitive
 * value: it is stored as a JSON string and parsed again on each read.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.cloud.entities.ThemeStyleEntity;

/**
 * 用户设置的本地存储
 */
public class SharePreferenceHelper {
    /**
     * Every key below lives in this one file, so changing the name makes every stored setting read
     * back as its default.
     */
    private static final String PREFS_NAME = "cms_settings";

    private static final String KEY_LAST_RATE_TIME = "last_rate_time";
    private static final String KEY_LAST_RATE_VERSION_CODE = "last_rate_version_code";
    private static final String KEY_LAST_IGNORE_UPDATE_VERSION_CODE = "last_ignore_update_version_code";
    private static final String KEY_NEWS_DETAIL_FONT_SIZE = "news_detail_font_size";
    private static final String KEY_SKETCH_MODULE_MUTE = "sketch_module_mute";
    private static final String KEY_IS_CAREFUL_VERSION = "is_careful_version";
    private static final String KEY_CURRENT_HOME_SHOW_MENU = "current_home_show_menu";
    private static final String KEY_CURRENT_THEME = "current_theme";
    private static final String KEY_PUSH_LIST_READED = "push_list_readed";
    private static final String KEY_PUSH_LIST_START_DATE = "push_list_start_date";

    /** 正文字号：0 小，1 中，2 大，3 特大 */
    private static final int DEFAULT_FONT_SIZE = 1;

    /**
     * Going through the application context returns the same preferences whichever Activity or
     * Service calls, and MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 记下本次评价提示的时间与应用版本号
     */
    public static void setLastRateTimeAndVersionCode(Context context) {
        // Stays 0 if the package lookup throws, so a failed lookup still records the time, with
        // version code 0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Time and version go through one editor, so the two values are written together.
        getPreferences(context).edit()
                .putLong(KEY_LAST_RATE_TIME, System.currentTimeMillis())
                .putInt(KEY_LAST_RATE_VERSION_CODE, versionCode)
                .apply();
    }

    public static int getLastIgnoreUpdateVersionCode(Context context) {
        // 0 means no update has been ignored yet, because the key is absent until
        // setLastIgnoreUpdateVersionCode runs.
        return getPreferences(context).getInt(KEY_LAST_IGNORE_UPDATE_VERSION_CODE, 0);
    }

    public static void setLastIgnoreUpdateVersionCode(Context context, int versionCode) {
        getPreferences(context).edit().putInt(KEY_LAST_IGNORE_UPDATE_VERSION_CODE, versionCode).apply();
    }

    public static int getNewsDetailFontSize(Context context) {
        // A missing key gives 1, the medium size on the 0 to 3 scale; a stored value is returned
        // as is, with no range check.
        return getPreferences(context).getInt(KEY_NEWS_DETAIL_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    public static void setNewsDetailFontSize(Context context, int fontSize) {
        // Nothing clamps fontSize, so a value outside 0 to 3 is saved and read back unchanged.
        getPreferences(context).edit().putInt(KEY_NEWS_DETAIL_FONT_SIZE, fontSize).apply();
    }

    public static boolean getSketchModuleMute(Context context) {
        // Defaults to true, so the sketch module stays muted until the user has turned the sound
        // on once.
        return getPreferences(context).getBoolean(KEY_SKETCH_MODULE_MUTE, true);
    }

    public static void setSketchModuleMute(Context context, boolean mute) {
        getPreferences(context).edit().putBoolean(KEY_SKETCH_MODULE_MUTE, mute).apply();
    }

    /**
     * 是否为关怀版（大字版）
     */
    public static boolean getIsCarefulVersion(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_CAREFUL_VERSION, false);
    }

    public static void setIsCarefulVersion(Context context, boolean careful) {
        getPreferences(context).edit().putBoolean(KEY_IS_CAREFUL_VERSION, careful).apply();
    }

    /**
     * 用户选择的首页（客户端 id），0 表示还没有选择
     */
    public static int getCurrentHomeShowMenu(Context context) {
        return getPreferences(context).getInt(KEY_CURRENT_HOME_SHOW_MENU, 0);
    }

    public static void setCurrentHomeShowMenu(Context context, int clientId) {
        getPreferences(context).edit().putInt(KEY_CURRENT_HOME_SHOW_MENU, clientId).apply();
    }

    /**
     * 用户选择的主题，null 表示经典主题
     */
    public static ThemeStyleEntity getCurrentTheme(Context context) {
        // A missing key (null default) and a stored empty string both end in null, which means the
        // classic theme.
        String json = getPreferences(context).getString(KEY_CURRENT_THEME, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // If parsing throws, for example on JSON that no longer fits ThemeStyleEntity, the
            // error is printed and null is returned, so the caller falls back to the classic theme
            // instead of crashing.
            return FastJsonTools.createJsonBean(json, ThemeStyleEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setCurrentTheme(Context context, ThemeStyleEntity theme) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Null removes the key rather than storing an empty value, and getCurrentTheme then reads
        // it back as null.
        if (theme == null) {
            editor.remove(KEY_CURRENT_THEME);
        } else {
            // If serialization throws, apply() still runs with no change for this key, so the
            // theme saved before stays in place.
            try {
                editor.putString(KEY_CURRENT_THEME, FastJsonTools.createJsonString(theme));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.apply();
    }

    /**
     * 推送列表是否已读
     */
    public static boolean getPushListReaded(Context context) {
        return getPreferences(context).getBoolean(KEY_PUSH_LIST_READED, false);
    }

    public static void setPushListReaded(Context context, boolean readed) {
        getPreferences(context).edit().putBoolean(KEY_PUSH_LIST_READED, readed).apply();
    }

    /**
     * 推送列表的起始时间（秒）
     */
    public static void setPushListStartDate(Context context, long startDate) {
        // The long is stored exactly as passed; by the doc comment above it is in seconds, not
        // milliseconds.
        getPreferences(context).edit().putLong(KEY_PUSH_LIST_START_DATE, startDate).apply();
    }
}
