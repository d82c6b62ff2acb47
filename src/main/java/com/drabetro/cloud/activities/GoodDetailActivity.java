/*
 * Shows a points-goods item: its detail is fetched by the "goods_id" intent extra and its HTML is
 * rendered in a CmsWebView. The title's right text shares the item, and the confirm button starts
 * an exchange. The detail request fills detailData and shareInfo, which sharing and exchanging
 * then read. Loading the page is the only shown place that makes the confirm button visible. An
 * exchange needs a login, then a server-side check, and only then opens the address screen with
 * the item's details and the "statement" extra.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;
import com.cmstopcloud.librarys.utils.ToastUtils;

import app.misc.ShareDialogHelper;

/**
 * @description:商品详情
 */

public class GoodDetailActivity extends BaseActivity {

    private CmsWebView webView;
    private LoadingView loadingView;
    private OpenCmsClient requestClient;
    private String goodsId;
    /**
     * Null until a successful detail response. exchangeGoods dereferences it, and loadWebContent,
     * which reveals the confirm button, runs only after it is set.
     */
    private GoodsDetailEntityData detailData;
    /**
     * A share tap while this is still null is ignored.
     */
    private ShareEntity shareInfo;
    private TextView confirmButton;
    /**
     * Passed through unchanged to the address screen.
     */
    private String statement;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        // A retry shows the spinner again and repeats the detail request.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadingView.startLoading();
                requestGoodsDetail();
            }
        });
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setRightTextViewVisibility(View.VISIBLE);
        titleView.setTitle(R.string.goods_detail_info);
        TextView right = (TextView) titleView.findViewById(R.id.title_right);
        right.setOnClickListener(this);
        confirmButton = (TextView) findView(R.id.gooddetail_tv_confirm);
        // The confirm button gets a filled rectangle with a 2dp corner radius. afterViewInit later
        // casts this background to GradientDrawable to recolor it.
        int radius = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
        int color = getResources().getColor(R.color.color_f6a623);
        confirmButton.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
        webView = (CmsWebView) findView(R.id.webView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        goodsId = getIntent().getStringExtra("goods_id");
        statement = getIntent().getStringExtra("statement");
    }

    @Override
    protected void afterViewInit() {
        ((GradientDrawable) confirmButton.getBackground()).setColor(getResources().getColor(R.color.color_f5a623));
        confirmButton.setOnClickListener(this);
        requestGoodsDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                //  分享
                if (shareInfo == null) {
                    return;
                }
                // Share data is copied into a NewsDetailEntity, the type ShareDialogHelper takes:
                // link, title, image and description.
                NewsDetailEntity share = new NewsDetailEntity();
                share.setShare_url(shareInfo.getLink());
                share.setTitle(shareInfo.getTitle());
                share.setShare_image(shareInfo.getImg_url());
                share.setSummary(shareInfo.getDescription());
                ShareDialogHelper.showShareDialog(this, share);
                break;

            case R.id.gooddetail_tv_confirm:
                // 兑换
                exchangeGoods();
                break;
        }
    }

    /**
     * Puts the loading view into its failed state so the retry listener can reload.
     */
    private void showFailureToast(int stringId) {
        ToastUtils.show(activity, activity.getString(stringId));
        loadingView.loadFailed();
    }

    /**
     * 兑换商品
     */
    private void exchangeGoods() {
        // A user who is not logged in is sent to login with the GOODDETAIL type. A logged-in user
        // first gets a server check, and only its success opens the address screen. The goods type
        // string goes through Integer.parseInt, so a non-numeric value would throw
        // NumberFormatException.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(activity, LoginType.GOODDETAIL);
        } else {
            CTMediaCloudRequest.getInstance().integarlGoodsCanExchange(AccountUtils.getMemberId(this),
                    detailData.getGoods_detail().getGoods_id(),
                    ResultEntity.class,
                    new CmsSubscriber<ResultEntity>(activity) {
                        @Override
                        public void onSuccess(ResultEntity resultData) {
                            openAddressActivity(AccountUtils.getMemberId(GoodDetailActivity.this),
                                    detailData.getGoods_detail().getGoods_id(), detailData.getGoods_detail()
                                            .getIslimit(), Integer.parseInt(detailData.getGoods_detail()
                                            .getType()));
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On a failed check only the server's message is shown.
                            ToastUtils.show(GoodDetailActivity.this.activity, msg);

                        }
                    });
        }
    }

    /**
     * 加载html内容
     */
    private void loadWebContent() {
        // The confirm button appears only once the page has finished loading.
        webView.setWebViewClient(new CmsWebViewClient(this, null, null) {
            @Override
            public void onPageLoaded(CmsWebView view, String url) {
                super.onPageLoaded(view, url);
                confirmButton.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new CmsWebChromeClient());
        // The HTML from the detail response is loaded with "about:blank" as the history URL.
        webView.loadHtmlData(null, detailData.getHtml(), "text/html", "UTF-8",
                "about:blank");// webView加载HTML格式的数据
    }

    /**
     * The null check and reset make this safe to call more than once.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 获取数据
     */
    private void requestGoodsDetail() {
        requestClient = CTMediaCloudRequest.getInstance().requestIntegarlGoodsDetail(goodsId,
                GoodsDetailEntityData.class,
                new CmsSubscriber<GoodsDetailEntityData>(this) {

                    @Override
                    public void onSuccess(GoodsDetailEntityData entityData) {
                        // Share info and detail data are stored even when goods_detail is missing,
                        // but only a present goods_detail loads the page. A null response or
                        // missing goods_detail shows the empty state.
                        if (entityData != null) {
                            shareInfo = entityData.getShare();
                            detailData = entityData;
                            if (entityData.getGoods_detail() != null) {
                                loadWebContent();
                                loadingView.stopLoading();
                            } else {
                                loadingView.showEmpty();
                            }
                        } else {
                            loadingView.showEmpty();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // Two toasts follow: the generic failure text, then the server's message.
                        showFailureToast(R.string.dataisfail);
                        ToastUtils.show(GoodDetailActivity.this.activity, msg);
                    }
                });
    }


    /**
     * The extra keys ("bind_id", "good_id", "islimit", "statement", "type") are what the address
     * screen reads.
     */
    private void openAddressActivity(String memberId, String goodId, int islimit, int type) {
        Intent intent = new Intent(this, GoodDetailAdressActivity.class);
        intent.putExtra("bind_id", memberId);
        intent.putExtra("good_id", goodId);
        intent.putExtra("islimit", islimit);
        intent.putExtra("statement", statement);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending detail request and then tears down the WebView.
        cancelApiRequest(requestClient);
        releaseWebView();
    }
}
