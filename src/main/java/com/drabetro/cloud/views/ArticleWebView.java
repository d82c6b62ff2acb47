/*
 * Sets up an article web view with zoom turned off and its text zoom taken from the saved article
 * font size, which is read once when the view is built.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * 显示文章正文的网页视图：不可缩放，字号随“正文字号”设置（小、中、大、特大）。
 */
public class ArticleWebView extends CmsWebView {
    private static final int[] TEXT_ZOOMS = {85, 100, 115, 130};

    public ArticleWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    private void initSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        int size = SharePreferenceHelper.getNewsDetailFontSize(context);
        // The saved size is clamped to 0..3 before indexing, so 5 gives 130% and -1 gives 85%; a
        // later change to the setting reaches only views built afterwards.
        settings.setTextZoom(TEXT_ZOOMS[Math.max(0, Math.min(size, TEXT_ZOOMS.length - 1))]);
    }
}
