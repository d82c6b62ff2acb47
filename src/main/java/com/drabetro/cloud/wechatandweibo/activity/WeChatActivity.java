/*
 * Reads the contentid extra, then requests that article's details and opens its URL in the web
 * view, showing its title when there is one. loadData relies on contentId and the views being set
 * first. A failed request shows the failure state, and a tap on it calls loadData again. Back
 * steps through web history before leaving, and onDestroy cancels the latest request and releases
 * the web view.
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;

/**
 * 微信文章（contentid）：按稿件读出文章，在网页里打开它的地址。
 */
public class WeChatActivity extends BaseActivity implements LoadingView.LoadingRetryListener {
    private String contentId;
    private TitleView titleView;
    private CmsWebView webView;
    private LoadingView loadingView;
    /**
     * Reassigned on every load, including retries, so onDestroy cancels only the most recent
     * request.
     */
    private OpenCmsClient articleRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the extra is missing; it is passed to the request as is.
        contentId = getIntent().getStringExtra("contentid");
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.wechat_title_view);
        titleView.setTitle(R.string.wechat_title);
        webView = findView(R.id.wechat_web_view);
        loadingView = findView(R.id.wechat_loading_view);
        loadingView.setFailedClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        loadingView.startLoading();
        articleRequest = CTMediaCloudRequest.getInstance().requestArticleContentData(contentId, "",
                LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(this) {
                    @Override
                    public void onSuccess(NewsDetailEntity entity) {
                        // A null entity or an empty URL is shown as no data rather than as a
                        // failure.
                        if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        // The title is replaced only when the article has one; otherwise the
                        // R.string.wechat_title text set in initView stays.
                        if (!TextUtils.isEmpty(entity.getTitle())) {
                            titleView.setTitle(entity.getTitle());
                        }
                        webView.loadWebUrl(entity.getUrl());
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onFailedClick() {
        // Retrying starts a new request and shows the loading state again.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Back first goes back one page in the web view's history and leaves the activity only
        // when there is none.
        if (webView.canGoBackPage()) {
            webView.goBackPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(articleRequest);
        // release destroys the web view, so nothing may use it after this point.
        webView.release();
    }
}
