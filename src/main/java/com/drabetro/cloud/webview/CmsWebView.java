/*
 * Applies the same WebSettings in every constructor and wraps common WebView calls. It keeps a
 * reference to its chrome client only when that client is a CmsWebChromeClient, so
 * onActivityResult can pass file-chooser results back to it. release stops loading, detaches the
 * view and destroys it, after which the view must not be used.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内统一使用的 WebView：开启脚本与本地存储，提供加载链接、本地 html、执行 js、
 * 页面回退与释放等操作；js 桥（cloudjs://）由 CmsWebViewClient 交给 CloudJsBridge 处理
 */
public class CmsWebView extends WebView {
    /**
     * Set only through setWebChromeClient. It stays null before that, or when the client is of
     * another type, and then onActivityResult does nothing.
     */
    private CmsWebChromeClient chromeClient;

    public CmsWebView(Context context) {
        super(context);
        init();
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CmsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Together these lay pages out at a wide viewport and zoom out to fit the screen width
        // when the page does not set its own.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Compatibility mode lets some insecure http content load inside https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        // Setting a client of another type clears the earlier reference.
        chromeClient = client instanceof CmsWebChromeClient ? (CmsWebChromeClient) client : null;
    }

    /**
     * 加载网页链接
     */
    public void loadWebUrl(String url) {
        // A null or empty URL is ignored rather than passed on to loadUrl.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(url);
    }

    /**
     * 以 baseUrl 为基准加载 html 正文
     */
    public void loadContent(String baseUrl, String content) {
        // Relative links and resources in the content resolve against baseUrl. The null history
        // URL makes WebView record "about:blank" in history for this load.
        loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
    }

    /**
     * 加载 html 格式的数据
     */
    public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * 在页面中执行 js，如 "javascript:setFollowed()"
     */
    public void loadJavascript(final String js) {
        // Posting defers the call to the UI thread's queue, so it can be made from other threads,
        // such as a JS interface callback.
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(js);
            }
        });
    }

    /**
     * 给页面注册 js 可调用的本地对象
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object object, String name) {
        // On API 17 and up, only methods of object annotated with @JavascriptInterface can be
        // called from page script under name.
        addJavascriptInterface(object, name);
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    /**
     * 页面请求的返回：有历史记录时后退一页，否则关闭所在页面
     */
    public void nativeGoBack() {
        // Unlike goBackPage, this finishes the activity when there is no history, but only when
        // the context is an Activity.
        if (canGoBack()) {
            goBack();
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void clearWebCache(boolean includeDiskFiles) {
        clearCache(includeDiskFiles);
    }

    public void clearWebHistory() {
        clearHistory();
    }

    /**
     * 把页面选择文件的结果交回网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 停止加载并销毁
     */
    public void release() {
        // Loading stops, a blank page replaces the current one, the view leaves its parent, and
        // only then is destroy called, because WebView expects to be out of the view tree before
        // destroy.
        stopLoading();
        loadUrl("about:blank");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
