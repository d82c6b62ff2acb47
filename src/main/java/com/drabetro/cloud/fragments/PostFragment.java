/*
 * Hosts a CmsWebView that loads the url argument. initData reads url, isCountIntegarl and
 * disallowInterceptTouch from the arguments. initView wires a CmsWebViewClient, which carries a
 * CloudJsBridge bound to this web view, and a CmsWebChromeClient; both share the progress bar and
 * the changeViewByLink callback. afterViewInit loads the page and, when isCountIntegarl is set,
 * calls ActivityUtils.getIntegarl with "SYS_READ". reloadWebView and onActivityResult forward to
 * the web view only while it exists.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

import app.jssdk.CloudJsBridge;

/**
 * 网页栏目：在 CmsWebView 中打开参数 url（带 JS 桥）。
 * 参数：url；isCountIntegarl 为 true 时阅读该页为登录会员记阅读积分；
 * disallowInterceptTouch 为 true 时网页内的滑动不让外层（ViewPager 等）拦截。
 */
public class PostFragment extends BaseFragment {

    private CmsWebView webView;
    private String url;
    private boolean isCountIntegarl;
    private boolean disallowInterceptTouch;
    /**
     * Starts as an empty string, so getPageTitle returns "" rather than null until setPageTitle is
     * called.
     */
    private String pageTitle = "";

    @Override
    protected int getLayoutId() {
        return R.layout.post_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            // Without arguments, or without these keys, both flags stay false.
            isCountIntegarl = args.getBoolean("isCountIntegarl", false);
            disallowInterceptTouch = args.getBoolean("disallowInterceptTouch", false);
        }
    }

    @Override
    protected void initView(View view) {
        webView = findView(R.id.webView);
        ProgressBar progressBar = findView(R.id.progressBar);
        // The bridge takes webView, so findView must have assigned it before this line.
        CmsWebViewClient webViewClient = new CmsWebViewClient(currentActivity, new CloudJsBridge(currentActivity, webView), progressBar);
        webViewClient.setChangeViewByLink(changeViewByLink);
        webView.setWebViewClient(webViewClient);
        CmsWebChromeClient chromeClient = new CmsWebChromeClient(currentActivity, this, progressBar, webView);
        chromeClient.setChangeViewByLink(changeViewByLink);
        webView.setWebChromeClient(chromeClient);
        if (disallowInterceptTouch) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This runs on every touch event, so the parent is told not to intercept while
                    // the finger is down. Returning false leaves the event to the web view's own
                    // handling.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }

    @Override
    protected void afterViewInit() {
        // When the fragment had no arguments, url is still null here and is passed on as is.
        webView.loadWebUrl(url);
        if (isCountIntegarl) {
            ActivityUtils.getIntegarl(currentActivity, "SYS_READ");
        }
    }

    @Override
    public void reloadWebView() {
        if (webView != null) {
            webView.loadWebUrl(url);
        }
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.release();
            // The field is set to null after release so that later reloadWebView or
            // onActivityResult calls skip the released view.
            webView = null;
        }
    }

    /**
     * 由首页实现：网页中的链接要切换到某个菜单时，由持有它的页面（CmsWebViewClient / CmsWebChromeClient）转交。
     * 第一版代码中没有调用它的成员，这里不声明方法。
     */
    /**
     * 页面内打开链接时的回调
     */
    public interface MenuSelectListener {
        void onLinkChanged();
    }
}
