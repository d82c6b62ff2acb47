/*
 * Shows details for the shop named by the "shopid" extra. afterViewInit and a retry tap both call
 * loadShop. loadShop shows the loading state, requests the shop detail and, on success, hands it
 * to bindShop. A null shop shows the empty state and a failed request shows the retry state.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.rongjun.code.entity.RongJunSearchBean;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 崇军商盟商家详情（shopid）：图片、名称、地址、服务次数与优惠说明
 */
public class RongJunShopDetailsActivity extends BaseActivity {
    private LoadingView loadingView;
    private String shopId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rongjun_shop_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        shopId = getIntent().getStringExtra("shopid");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.shop_details_title_view);
        titleView.setTitle("商家详情");
        loadingView = findView(R.id.shop_details_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadShop();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadShop();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadShop() {
        loadingView.startLoading();
        // The response is parsed into the same ListBean type that the search results use.
        CTMediaCloudRequest.getInstance().requestRongJunShopDetail(shopId, RongJunSearchBean.ListBean.class,
                new CmsSubscriber<RongJunSearchBean.ListBean>(this) {
                    @Override
                    public void onSuccess(RongJunSearchBean.ListBean shop) {
                        // stopLoading runs only when there is a shop to bind; a null result shows
                        // the empty state instead.
                        if (shop == null) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.stopLoading();
                        bindShop(shop);
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    /**
     * Fills the detail views from the shop. The service count is placed into fixed text, so a
     * count of 12 gives "服务12次".
     */
    private void bindShop(RongJunSearchBean.ListBean shop) {
        ImageView imageView = findView(R.id.shop_details_image);
        // Only the first thumbnail is shown; a null or empty thumb list passes null to the loader.
        String image = shop.getThumb() == null || shop.getThumb().isEmpty() ? null : shop.getThumb().get(0);
        ImageLoadUtils.displayImage(image, imageView, ImageOptionsUtils.getListOptions(7));
        ((TextView) findView(R.id.shop_details_name)).setText(shop.getTitle());
        ((TextView) findView(R.id.shop_details_location)).setText(shop.getLocation());
        ((TextView) findView(R.id.shop_details_count)).setText("服务" + shop.getCount() + "次");
        ((TextView) findView(R.id.shop_details_description)).setText(shop.getDescription());
    }
}
