/*
 * Reads the client template settings that the startup config stores in XmlUtils, each under a
 * fixed key with a built-in default for when the key is absent. Each getter calls
 * XmlUtils.getInstance again and nothing is cached, so a new stored config takes effect on the
 * next call. Colour strings go through parseColor, which falls back to the default red when a
 * value will not parse. The share platforms are split into a set, and the bottom picture is parsed
 * from JSON, with null when it is missing or invalid.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.StartBottomPic;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 客户端模板配置：模板号、导航样式、主题色、接口版本、分享平台等。
 * 启动时下发的配置保存在 XmlUtils 中（键见下方常量），这里按键读取，没有时用默认值。
 */
public class TemplateManager {
    /** 模板号，5 为五代模板 */
    private static final String KEY_TEMPLATES = "templates";
    /** 导航样式 */
    private static final String KEY_NAV_TYPE = "navtype";
    /** 接口版本 */
    private static final String KEY_API_VERSION = "apiversion";
    /** 主题色，如 "#D81E06" */
    private static final String KEY_THEME_COLOR = "themecolor";
    /** 主题渐变的结束色，没有时与主题色相同 */
    private static final String KEY_THEME_END_COLOR = "themeendcolor";
    /** 是否置灰（哀悼模式），1 为是 */
    private static final String KEY_GREY_THEME = "greytheme";
    /** 是否开放饭卡，1 为是 */
    private static final String KEY_MEAL_CARD = "mealcard";
    /** 分享用的默认图标地址 */
    private static final String KEY_BACK_ICON = "backicon";
    /** 可分享的平台，英文逗号分隔 */
    private static final String KEY_SHARE_PLATFORMS = "shareplatforms";
    /** “我的”页底部图片（json） */
    private static final String KEY_START_BOTTOM_PIC = "startbottompic";

    /**
     * These defaults apply only when XmlUtils has no value for the key.
     */
    private static final int DEFAULT_TEMPLATES = 5;
    private static final int DEFAULT_NAV_TYPE = 5;
    private static final int DEFAULT_API_VERSION = 1;
    private static final String DEFAULT_THEME_COLOR = "#D81E06";
    private static final String DEFAULT_SHARE_PLATFORMS = "WeixiSession,WeixiTimeline,SinaWeibo,QQ,QZone";

    /**
     * 启动配置下发的微信 appid，为空时使用打包时的 appid
     */
    public static String wxApiId;

    public static int getTemplates(Context context) {
        return XmlUtils.getInstance(context).getKeyIntValue(KEY_TEMPLATES, DEFAULT_TEMPLATES);
    }

    public static int getNavType(Context context) {
        return XmlUtils.getInstance(context).getKeyIntValue(KEY_NAV_TYPE, DEFAULT_NAV_TYPE);
    }

    public static int getApiVersion(Context context) {
        // BrokeEditActivity passes this value to FileUploader.upload for every attachment.
        return XmlUtils.getInstance(context).getKeyIntValue(KEY_API_VERSION, DEFAULT_API_VERSION);
    }

    /**
     * 主题色与渐变结束色
     */
    public static int[] getGradientThemeColor(Context context) {
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        // A missing key gives the default string, and a value that will not parse is also replaced
        // by the default inside parseColor.
        int startColor = parseColor(xmlUtils.getKeyStringValue(KEY_THEME_COLOR, DEFAULT_THEME_COLOR), DEFAULT_THEME_COLOR);
        // The empty-string default marks "no end colour"; the end colour then equals the start
        // colour and the gradient is flat. For example, themecolor "#112233" with no themeendcolor
        // gives {0xFF112233, 0xFF112233}.
        String end = xmlUtils.getKeyStringValue(KEY_THEME_END_COLOR, "");
        int endColor = TextUtils.isEmpty(end) ? startColor : parseColor(end, DEFAULT_THEME_COLOR);
        return new int[]{startColor, endColor};
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown format, which is caught here
     * as RuntimeException. The fallback string must parse, or the second call throws out of this
     * method.
     */
    private static int parseColor(String color, String defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.parseColor(defaultColor);
        }
    }

    public static boolean isGreyTheme(Context context) {
        // Only exactly 1 turns grey mode on; 0, 2 or any other number leaves it off.
        return XmlUtils.getInstance(context).getKeyIntValue(KEY_GREY_THEME, 0) == 1;
    }

    public static boolean isMealCardOpen(Context context) {
        return XmlUtils.getInstance(context).getKeyIntValue(KEY_MEAL_CARD, 0) == 1;
    }

    public static String getBackiconUrl(Context context) {
        // An empty string when the config has no icon address, never null from the default.
        return XmlUtils.getInstance(context).getKeyStringValue(KEY_BACK_ICON, "");
    }

    /**
     * 分享时使用的图标
     */
    public static String getBackIcon(Context context) {
        // Returns the same value as getBackiconUrl.
        return getBackiconUrl(context);
    }

    /**
     * 可分享的平台名（WeixiSession、WeixiTimeline、SinaWeibo、QQ、QZone）
     */
    public static HashSet<String> getShareConfigName(Context context) {
        // Names are compared exactly: split(",") does not trim, so "QQ, QZone" yields " QZone"
        // with a leading space. Trailing empty parts are dropped, and an empty value gives an
        // empty set.
        String platforms = XmlUtils.getInstance(context).getKeyStringValue(KEY_SHARE_PLATFORMS, DEFAULT_SHARE_PLATFORMS);
        HashSet<String> names = new HashSet<>();
        if (!TextUtils.isEmpty(platforms)) {
            names.addAll(Arrays.asList(platforms.split(",")));
        }
        return names;
    }

    public static StartBottomPic getStartBottomPic(Context context) {
        // Empty default, so an absent key returns null without trying to parse.
        String json = XmlUtils.getInstance(context).getKeyStringValue(KEY_START_BOTTOM_PIC, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Invalid JSON prints the error and returns null, the same as an absent key.
            return FastJsonTools.createJsonBean(json, StartBottomPic.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
