/*
 * By default every link passes on to CmsWebViewClient's own routing; override and return true to
 * consume one.
 */
package com.drabetro.cloud.webview;

/**
 * CmsWebViewClient 的回调：页面可先于默认处理拦截链接
 */
public abstract class WebViewClientCallback {

    /**
     * @return true 表示链接已处理，不再交给默认处理
     */
    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        return false;
    }
}
