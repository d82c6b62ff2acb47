/*
 * Holds at most one pending file-chooser callback, from onShowFileChooser until onActivityResult
 * sees the matching request code. The picker is started through the fragment when one is given, so
 * the fragment's onActivityResult gets the result. The host must forward that result, for example
 * through CmsWebView.onActivityResult. Progress goes to an optional bar and an optional listener
 * on their own.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.fragments.PostFragment;

/**
 * 应用网页的 WebChromeClient：更新加载进度条、通知进度监听，并为网页的文件选择打开系统选择器，
 * 结果经 CmsWebView.onActivityResult 交回网页
 */
public class CmsWebChromeClient extends WebChromeClient {
    /**
     * onActivityResult ignores results with any other request code.
     */
    private static final int REQUEST_FILE_CHOOSER = 10100;

    protected Activity activity;
    protected Fragment fragment;
    protected ProgressBar progressBar;
    protected CmsWebView webView;
    protected PostFragment.MenuSelectListener changeViewByLink;
    protected ChromeClientCallback chromeClientCallback;
    private CmsWebProgressListener progressListener;
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * With this constructor, activity stays null, so file chooser requests are refused and only
     * the listener, once set, sees progress.
     */
    public CmsWebChromeClient() {
    }

    public CmsWebChromeClient(Activity activity, ProgressBar progressBar, CmsWebView webView) {
        this(activity, null, progressBar, webView);
    }

    public CmsWebChromeClient(Activity activity, Fragment fragment, ProgressBar progressBar, CmsWebView webView) {
        this.activity = activity;
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public void setChangeViewByLink(PostFragment.MenuSelectListener changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    public void setChromeClientCallback(ChromeClientCallback chromeClientCallback) {
        this.chromeClientCallback = chromeClientCallback;
    }

    public void setProgressListener(CmsWebProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and shows for any lower value, so it reappears when a new load
            // reports progress.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        if (progressListener != null) {
            // Passes the reporting view when it is a CmsWebView, and otherwise the view given to
            // the constructor, which may be null.
            progressListener.onProgressChanged(view instanceof CmsWebView ? (CmsWebView) view : webView, newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Returning false tells WebView the request was not handled; the callback is not kept.
        if (activity == null) {
            return false;
        }
        // An earlier pending request is answered with null, so that page sees it as cancelled
        // instead of waiting forever before it is replaced.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = params.createIntent();
        try {
            // Going through the fragment delivers the result to the fragment's onActivityResult
            // rather than only to the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            } else {
                activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            }
        } catch (ActivityNotFoundException e) {
            // Cleared so a later result cannot reach this callback; with false returned, this
            // class never invokes it.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * 文件选择的结果交回网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult gives null when the picker was cancelled or sent no data, which the page
        // sees as no file. Clearing afterwards keeps it to one answer per request.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
