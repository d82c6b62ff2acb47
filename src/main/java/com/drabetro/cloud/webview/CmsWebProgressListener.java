/*
 * Subclasses override onProgressChanged; by default each update is ignored.
 */
package com.drabetro.cloud.webview;

/**
 * 网页加载进度监听
 */
public abstract class CmsWebProgressListener {

    public void onProgressChanged(CmsWebView view, int newProgress) {
    }
}
