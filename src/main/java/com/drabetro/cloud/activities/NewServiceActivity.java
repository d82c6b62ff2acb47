/*
 * Opens a service either as an app page or as a web page, chosen by the "local" extra. Local
 * services hide the web view and progress bar and let MenuPagerAdapter2 build the page for the
 * appid in "from". Other services load "url" in the web view, with a js bridge carrying an item
 * built from name, url and pageSource. Result forwarding and back-key history apply only to the
 * web case.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MenuPagerAdapter2;
import app.jssdk.CloudJsBridge;

/**
 * 一项服务：应用内的功能（local，from 为功能的 appid）按 MenuPagerAdapter2 的对应关系显示其页面，
 * 其他服务在网页视图中打开 url。
 * <p>
 * 参数：local、from（local 时）、url（非 local 时）、name、pageSource
 */
public class NewServiceActivity extends BaseFragmentActivity {
    private boolean local;
    private String from;
    private String url;
    private String name;
    private String pageSource;
    private CmsWebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_service;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        local = intent.getBooleanExtra("local", false);
        from = intent.getStringExtra("from");
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        pageSource = intent.getStringExtra("pageSource");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.new_service_title);
        titleView.setTitle(name);
        webView = findView(R.id.new_service_webview);
        progressBar = findView(R.id.new_service_progress);
    }

    @Override
    protected void afterViewInit() {
        if (local) {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showLocalService();
            return;
        }
        CloudJsBridge jsBridge = new CloudJsBridge(this, webView);
        NewItem newItem = new NewItem();
        newItem.setTitle(name);
        newItem.setUrl(url);
        newItem.setPageSource(pageSource);
        jsBridge.setNewItem(newItem);
        webView.setWebViewClient(new CmsWebViewClient(this, jsBridge, progressBar));
        webView.setWebChromeClient(new CmsWebChromeClient(this, progressBar, webView));
        webView.loadWebUrl(url);
    }

    /**
     * 应用内的功能：按 appid 建出页面
     */
    private void showLocalService() {
        // A restored screen already has the page in the container, so it is not added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.new_service_container) != null) {
            return;
        }
        MenuChildEntity page = new MenuChildEntity();
        // A one-entry menu of type "app" lets the adapter's usual mapping pick the fragment; from
        // must hold a decimal integer for parseInt.
        page.setType("app");
        page.setAppid(Integer.parseInt(from));
        page.setName(name);
        List<MenuChildEntity> pages = new ArrayList<>();
        pages.add(page);
        MenuPagerAdapter2 adapter = new MenuPagerAdapter2(getSupportFragmentManager(), pages, pageSource, null);
        // Item 0 is the only page and is added directly rather than through a pager.
        getSupportFragmentManager().beginTransaction().add(R.id.new_service_container, adapter.getItem(0)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Local pages load nothing in the web view, so results go to it only in the web case.
        if (!local) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the local case the web view never takes back, and the screen closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !local && webView.canGoBackPage()) {
            webView.goBackPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.release();
    }
}
