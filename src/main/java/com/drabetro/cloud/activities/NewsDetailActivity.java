/*
 * Shows an article. loadContent asks ContentRequester for the item's detail, and this activity, as
 * the callback, receives it in onNewsLoaded or onNewsFailure. On success the detail is completed
 * from the passed NewItem and handed to the top and bottom bars, and its url is loaded into the
 * article web view, whose client serves cached resources first. The loading view's retry runs
 * loadContent again. onActivityResult routes reply and comment-list results to the bottom bar and
 * the rest to the web view, and onDestroy cancels the pending request.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;

import app.jssdk.CloudJsBridge;
import app.misc.ContentRequester;
import app.misc.PropertyFollower;
import app.misc.WebResourceCache;

/**
 * 文章（及视频稿件）详情：经 ContentRequester 取稿件（requestArticleContentData / requestVideoContentData），
 * 在文章网页视图中打开正文，顶栏返回与更多，底栏写评论、评论数、收藏、分享。
 * <p>
 * 参数：newItem（要打开的内容）
 */
public class NewsDetailActivity extends BaseFragmentActivity implements ContentRequester.NewsCallback {
    /** 回复页的请求码（底栏以此打开回复页） */
    private static final int REQUEST_REPLY = 500;

    private FiveNewsDetailTopView topView;
    private FiveNewsDetailBottomView bottomView;
    private ArticleWebView webView;
    private LoadingView loadingView;
    private CloudJsBridge jsBridge;
    private NewItem newItem;
    private NewsDetailEntity newsDetail;
    private OpenCmsClient contentClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // An empty item is used when none is passed, so later calls on newItem do not hit null.
        if (newItem == null) {
            newItem = new NewItem();
        }
    }

    @Override
    protected void initView() {
        topView = findView(R.id.news_detail_top);
        bottomView = findView(R.id.news_detail_bottom);
        webView = findView(R.id.news_detail_webview);
        loadingView = findView(R.id.news_detail_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadContent();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        jsBridge = new CloudJsBridge(this, webView);
        jsBridge.setNewItem(newItem);
        // The client gets no progress bar; the loading view shows progress instead.
        webView.setWebViewClient(new CmsWebViewClient(this, jsBridge, null) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Cached responses from WebResourceCache are served first, and only a miss goes to
                // the base client.
                WebResourceResponse response = WebResourceCache.interceptRequest(NewsDetailActivity.this,
                        request.getUrl().toString());
                return response != null ? response : super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageLoaded(CmsWebView view, String url) {
                // Follow state is checked each time a page finishes loading.
                PropertyFollower.checkFollowState(NewsDetailActivity.this, newItem, webView);
            }
        });
        webView.setWebChromeClient(new CmsWebChromeClient(this, null, webView));
        loadContent();
    }

    private void loadContent() {
        loadingView.startLoading();
        // The returned client is kept so onDestroy can cancel the request; a null return means no
        // detail request was made.
        contentClient = ContentRequester.getInstance().loadNewsContent(AccountUtils.getMemberId(this), this, newItem, this);
        if (contentClient == null) {
            // 不取稿件的内容（如推荐位），没有正文可显示
            loadingView.showNoData();
        }
    }

    @Override
    public void onNewsLoaded(NewsDetailEntity entity) {
        if (entity == null) {
            loadingView.showNoData();
            return;
        }
        loadingView.stopLoading();
        newsDetail = entity;
        // Missing fields are filled from the passed item: an appId of 0 takes newItem's appid, and
        // an empty contentid takes newItem's contentid.
        if (newsDetail.appId == 0) {
            newsDetail.appId = newItem.getAppid();
        }
        if (TextUtils.isEmpty(newsDetail.getContentid())) {
            newsDetail.setContentid(newItem.getContentid());
        }
        topView.setShareData(newsDetail, webView);
        bottomView.setNewsDetail(newsDetail);
        bottomView.setNewItem(newItem);
        // Loading the page, sending the stat url and requesting reading points happen only for a
        // non-null detail.
        webView.loadWebUrl(newsDetail.getUrl());
        CTMediaCloudRequest.getInstance().requestStartTJ(newsDetail.getStat_url());
        ActivityUtils.getIntegarl(this, "SYS_READ");
    }

    @Override
    public void onNewsFailure(String s) {
        // Failure shows the retry view, and the toast appears only when a message came with the
        // failure.
        loadingView.showFailed();
        if (!TextUtils.isEmpty(s)) {
            showToast(s);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPLY) {
            // A sent reply clears the draft and refreshes the comments; otherwise the bar keeps
            // whatever draft the reply screen returned.
            if (resultCode == RESULT_OK) {
                bottomView.setDraft(null);
                bottomView.refreshComment();
            } else if (data != null) {
                bottomView.setDraft(data.getStringExtra("draft"));
            }
            return;
        }
        // From the comment list, only RESULT_OK triggers a refresh; in either case the result
        // stops here.
        if (requestCode == FiveNewsDetailBottomView.REQUEST_COMMENT_LIST) {
            if (resultCode == RESULT_OK) {
                bottomView.refreshComment();
            }
            return;
        }
        // Any other request code is handled by the web view.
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
        // The request is cancelled before the base teardown, and the web view is released after
        // it.
        cancelApiRequest(contentClient);
        super.onDestroy();
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }
}
