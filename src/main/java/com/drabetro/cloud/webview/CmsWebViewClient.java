package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drabetro.cloud.fragments.PostFragment;

import app.jssdk.CloudJsBridge;

/**
 * 应用网页的 WebViewClient：cloudjs:// 链接交给 js 桥处理，http(s) 链接在页面内打开，
 * 其他协议（电话、邮件、第三方应用）交给系统；加载时显示进度条
 */
public class CmsWebViewClient extends WebViewClient {
    private static final String JS_BRIDGE_SCHEME = "cloudjs://";

    protected Activity activity;
    protected CloudJsBridge jsBridge;
    protected ProgressBar progressBar;
    protected PostFragment.MenuSelectListener changeViewByLink;
    private WebViewClientCallback webViewClientCallback;

    public CmsWebViewClient(Activity activity, CloudJsBridge jsBridge, ProgressBar progressBar) {
        this.activity = activity;
        this.jsBridge = jsBridge;
        this.progressBar = progressBar;
    }

    public void setChangeViewByLink(PostFragment.MenuSelectListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    public void setWebViewClientCallback(WebViewClientCallback webViewClientCallback) {
        this.webViewClientCallback = webViewClientCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Turns the request into its URL string, so both overloads run the same routing.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL is left for WebView to handle.
        if (url == null) {
            return false;
        }
        // The callback gets null as the view when the WebView is not a CmsWebView.
        if (webViewClientCallback != null && webViewClientCallback.shouldOverrideUrlLoading(asCmsWebView(view), url)) {
            return true;
        }
        if (url.startsWith(JS_BRIDGE_SCHEME)) {
            if (jsBridge != null) {
                jsBridge.handleCloudJs(url);
            }
            return true;
        }
        // Returning false lets WebView load these schemes itself. The listener hears about the
        // link change before the load begins.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("about:") || url.startsWith("data:")) {
            if (changeViewByLink != null) {
                changeViewByLink.onLinkChanged();
            }
            return false;
        }
        // Schemes such as tel: or mailto: go to the system. true is returned even when there is no
        // activity or no app to handle the link, so WebView never tries to load it; a missing
        // handler is only logged.
        if (activity != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            // Reset to 0 so the last page's full bar does not show at the start of a new load.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Runs after the bar is hidden; the view argument is null when the WebView is not a
        // CmsWebView.
        onPageLoaded(asCmsWebView(view), url);
    }

    /**
     * 页面加载完成，子类按需处理
     */
    public void onPageLoaded(CmsWebView view, String url) {
    }

    private static CmsWebView asCmsWebView(WebView view) {
        return view instanceof CmsWebView ? (CmsWebView) view : null;
    }
}
