/*
 * Hosts one web page, given by the "url" extra, in a CmsWebView with the app's JavaScript bridge;
 * the back key walks the page history first, and the web view is released when the screen is
 * destroyed.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

import app.misc.EventBusHelper;
import app.jssdk.CloudJsBridge;
import app.listener.Listener;

public class CommonWebActivity extends BaseActivity implements Listener {

    private CmsWebView webView;
    protected String url;

    /**
     * Clears cache and history, releases the view and nulls the field, so a second call does
     * nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.clearWebCache(true);
            webView.clearWebHistory();
            webView.destroyDrawingCache();
            webView.release();
            webView = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected void initData(Bundle bundle) {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        webView = (CmsWebView) findView(R.id.webView);
    }

    @Override
    protected void afterViewInit() {
        webView.setWebViewClient(new CmsWebViewClient(this, new CloudJsBridge(this, webView), null));
        webView.setWebChromeClient(new CmsWebChromeClient());
        webView.loadWebUrl(url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss() {
        // Posts an event through EventBusHelper with 0 and false when the listener reports a
        // dismiss.
        EventBusHelper.post(this, 0, false);
    }

    @Override
    public void onAction() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the web history has one; only on the first page
        // does it fall through and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBackPage()) {
            webView.goBackPage();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
