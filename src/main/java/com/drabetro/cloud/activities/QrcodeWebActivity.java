package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

import app.jssdk.CloudJsBridge;

/**
 * 二维码的内容（qrcodeStr）：网页链接在带 js 桥的网页中打开，其他内容作为文字显示。
 */
public class QrcodeWebActivity extends BaseActivity {
    private String qrcodeStr;
    private TitleView titleView;
    private ProgressBar progressBar;
    private CmsWebView webView;
    private TextView textView;

    private boolean isWebUrl() {
        return qrcodeStr != null && (qrcodeStr.startsWith("http://") || qrcodeStr.startsWith("https://"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_web;
    }

    @Override
    protected void initData(Bundle bundle) {
        qrcodeStr = getIntent().getStringExtra("qrcodeStr");
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        webView = (CmsWebView) findView(R.id.webView);
        textView = (TextView) findView(R.id.tv_qrcode_text);
    }

    @Override
    protected void afterViewInit() {
        titleView.setTitle("扫描结果");
        if (!isWebUrl()) {
            webView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(qrcodeStr);
            return;
        }
        // The clients are attached only for web content, before loadWebUrl, so the first load
        // already has the bridge and the progress bar.
        webView.setWebViewClient(new CmsWebViewClient(this, new CloudJsBridge(this, webView), progressBar));
        webView.setWebChromeClient(new CmsWebChromeClient(this, progressBar, webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the title set in afterViewInit with the page's own title once it is
                // received.
                titleView.setTitle(title);
            }
        });
        webView.loadWebUrl(qrcodeStr);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started by the web view; the null check covers the
        // cleared reference after onDestroy.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is none does the key close
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBackPage()) {
            webView.goBackPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the web view and clears the field, so the later null checks skip it.
            webView.release();
            webView = null;
        }
    }
}
