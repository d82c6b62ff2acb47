package com.drabetro.cloud.webview;

/**
 * CmsWebChromeClient 的回调，页面按需继承
 */
public abstract class ChromeClientCallback {
}
