/*
 * Shows a link, or an html string passed by the caller, in the app's web view with a js bridge
 * attached, under a title bar with back and share. initData resolves url, title and flags from the
 * intent, falling back to fields of the passed entity or newItem. initView reads those fields, so
 * it must run after initData, and afterViewInit wires the bridge and clients and starts loading.
 * The share entity is built on first share from the same url, title and newItem, then cached in
 * detailEntity. Both the title-bar back button and the hardware back key walk the web history
 * before closing the screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

import app.jssdk.CloudJsBridge;
import app.misc.ShareDialogHelper;

/**
 * 链接页：在应用的网页视图中打开一个链接（或一段 html），网页可经 js 桥调用应用的功能；
 * 标题栏有返回（网页可后退时先后退）和分享。
 * <p>
 * 参数：url、title；可选 entity（NewsDetailEntity，带链接与分享信息）、newItem、appid/appId、
 * isH5WithoutContentId、pageSource、isShareVisi（默认显示分享）、isCountIntegarl（默认计阅读积分）、html
 */
public class LinkActivity extends BaseFragmentActivity {
    protected CmsWebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView shareView;
    private CloudJsBridge jsBridge;

    protected String url;
    protected String title;
    private String html;
    private NewItem newItem;
    private NewsDetailEntity detailEntity;
    private int appId;
    private String pageSource;
    private boolean isH5WithoutContentId;
    private boolean isShareVisi;
    private boolean isCountIntegarl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        html = intent.getStringExtra("html");
        newItem = (NewItem) intent.getSerializableExtra("newItem");
        detailEntity = (NewsDetailEntity) intent.getSerializableExtra("entity");
        // "appid" wins over "appId", and 3 is used only when neither is present; an intent with
        // just appId=7 yields 7.
        appId = intent.getIntExtra("appid", intent.getIntExtra("appId", 3));
        pageSource = intent.getStringExtra("pageSource");
        isH5WithoutContentId = intent.getBooleanExtra("isH5WithoutContentId", false);
        isShareVisi = intent.getBooleanExtra("isShareVisi", true);
        isCountIntegarl = intent.getBooleanExtra("isCountIntegarl", true);
        // url falls back from the explicit extra to the entity's url and then to newItem's url, so
        // an entity url beats a newItem url when both exist.
        if (detailEntity != null && TextUtils.isEmpty(url)) {
            url = detailEntity.getUrl();
        }
        if (TextUtils.isEmpty(url) && newItem != null) {
            url = newItem.getUrl();
        }
        if (TextUtils.isEmpty(title)) {
            // Title uses the same priority as url and ends with an empty string, so setText never
            // gets null from this path.
            title = detailEntity != null ? detailEntity.getTitle() : newItem != null ? newItem.getTitle() : "";
        }
    }

    @Override
    protected void initView() {
        findView(R.id.link_back).setOnClickListener(this);
        titleView = findView(R.id.link_title);
        shareView = findView(R.id.link_share);
        progressBar = findView(R.id.link_progress);
        webView = findView(R.id.link_webview);
        titleView.setText(title);
        // Share shows only when isShareVisi is true and no html was passed.
        shareView.setVisibility(isShareVisi && TextUtils.isEmpty(html) ? View.VISIBLE : View.GONE);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        jsBridge = new CloudJsBridge(this, webView);
        // The bridge always gets an item: when none was passed, one is built from the resolved
        // title, url and appId.
        if (newItem == null) {
            newItem = new NewItem();
            newItem.setTitle(title);
            newItem.setUrl(url);
            newItem.setAppid(appId);
        }
        // A non-empty pageSource also overrides the one on a newItem supplied by the caller.
        if (!TextUtils.isEmpty(pageSource)) {
            newItem.setPageSource(pageSource);
        }
        jsBridge.setNewItem(newItem);
        webView.setWebViewClient(new CmsWebViewClient(this, jsBridge, progressBar));
        webView.setWebChromeClient(new CmsWebChromeClient(this, progressBar, webView));
        // Html wins over url when both are given.
        if (!TextUtils.isEmpty(html)) {
            webView.loadContent("file://" + getFilesDir().getPath(), html);
        } else {
            webView.loadWebUrl(url);
        }
        if (isCountIntegarl) {
            // Reading points are requested on every open unless the caller passed
            // isCountIntegarl=false.
            ActivityUtils.getIntegarl(this, "SYS_READ");
        }
    }

    /**
     * 分享的内容：调用方带来的 entity，否则按链接和标题生成
     */
    private NewsDetailEntity getShareEntity() {
        // Built only once, and later shares reuse the cached entity; an entity supplied by the
        // caller is used as is. It reads newItem, which afterViewInit has made non-null.
        if (detailEntity == null) {
            detailEntity = new NewsDetailEntity();
            detailEntity.setTitle(title);
            detailEntity.setUrl(url);
            detailEntity.setShare_url(url);
            detailEntity.setShare_image(newItem.getThumb());
            detailEntity.setContentid(newItem.getContentid());
            detailEntity.appId = appId;
            detailEntity.setH5WithoutContentId(isH5WithoutContentId);
        }
        return detailEntity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.link_back) {
            if (webView.canGoBackPage()) {
                webView.goBackPage();
            } else {
                finishActi(this, 1);
            }
        } else if (id == R.id.link_share) {
            ShareDialogHelper.showShareDialog(this, getShareEntity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, results are forwarded so the web view can handle results of
        // screens it launched.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBackPage()) {
            webView.goBackPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is released after the base teardown and the field is cleared, so a repeated
        // call does nothing.
        super.onDestroy();
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
