/*
 * Keeps the selected site id in preferences and caches it in static fields for the rest of the
 * process, with currentArea mirroring it. getSiteId reads preferences lazily on first use.
 * switchSite saves the new id, updates both fields, then restarts the home screen in a fresh task
 * so that screens load for the new site.
 */
package com.drabetro.cloud.cjy.changeareas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.HomeAppFiveActivity;

/**
 * 区域（站点）切换：用户选定的站点保存在本地，请求带上当前站点 id 与签名密钥；
 * 切换站点后重新打开首页，各页面按新站点加载。
 */
public class AreaChangeChecker {
    /** 默认站点 */
    private static final String DEFAULT_SITE_ID = "10138";
    /** 接口签名密钥 */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /**
     * Preference key that switchSite writes and getSavedSiteId reads.
     */
    private static final String KEY_SITE_ID = "area_site_id";

    /** 当前使用的站点 id，本次运行第一次读取设置时定下，切换站点后更新 */
    public static String currentSiteId;
    /** 当前区域（站点 id），区分各区域的本地缓存 */
    public static String currentArea = DEFAULT_SITE_ID;

    /**
     * 当前使用的站点 id
     */
    public static String getSiteId(Context context) {
        // The first call reads preferences; later calls return the cached id until switchSite
        // replaces it.
        if (currentSiteId == null) {
            currentSiteId = getSavedSiteId(context);
            currentArea = currentSiteId;
        }
        return currentSiteId;
    }

    /**
     * 用户选定并保存的站点 id，未选过时为默认站点
     */
    public static String getSavedSiteId(Context context) {
        return XmlUtils.getInstance(context).getKeyStringValue(KEY_SITE_ID, DEFAULT_SITE_ID);
    }

    /**
     * Returns the same constant whatever context is passed.
     */
    public static String getSignKey(Context context) {
        return SIGN_KEY;
    }

    /**
     * 本次运行的站点已经确定（读取过设置或切换过站点）
     */
    public static boolean isAreaChanged() {
        // True once getSiteId or switchSite has set currentSiteId in this process.
        return currentSiteId != null;
    }

    /**
     * 切换到另一个站点：保存后重新打开首页
     */
    public static void switchSite(Activity activity, String siteId, String siteName) {
        XmlUtils.getInstance(activity).saveKey(KEY_SITE_ID, siteId);
        currentSiteId = siteId;
        currentArea = siteId;
        ToastUtils.show(activity, "已切换到" + siteName);
        Intent intent = new Intent(activity, HomeAppFiveActivity.class);
        // Clearing the task finishes every existing screen in it, so none of them keeps showing
        // the previous site.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
