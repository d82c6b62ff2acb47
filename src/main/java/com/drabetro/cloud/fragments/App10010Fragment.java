/*
 * Shows the member's points balance and a two-column grid of goods that can be bought with points.
 * The goods list loads after the views are built, and again through onFailedClick when the failed
 * view is tapped. The points line is reloaded on every onResume. Both requests answer
 * asynchronously and check isAdded() before touching views or resources. Tapping the points line
 * while logged out opens login, and tapping a goods cell opens GoodDetailActivity with that item's
 * goods_id.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.GoodDetailActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.adapter.GoodsScoreAdapter;

import java.util.List;

/**
 * 应用 10010（积分商城）的栏目：我的积分与可兑换的商品，与 IntegarlMallActivity 同一页面。
 * 参数 showTitle 为 false 时（作首页栏目）不显示标题栏。
 */
public class App10010Fragment extends BaseFragment implements LoadingView.LoadingRetryListener,
        GoodsScoreAdapter.OnItemClickListener {

    /**
     * Set from the showTitle argument in initData. It stays true when there are no arguments or
     * the key is absent.
     */
    private boolean showTitle = true;
    private TextView integralText;
    private LoadingView loadingView;
    private GoodsScoreAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integarl_mall;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            showTitle = getArguments().getBoolean("showTitle", true);
        }
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = findView(R.id.integarl_mall_title_view);
        // GONE rather than INVISIBLE, so a hidden title bar also gives up its space in the layout.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleView.setTitle("积分商城");
        integralText = findView(R.id.integarl_mall_integral);
        // The fragment is the click listener, and onClick only reacts to this view.
        integralText.setOnClickListener(this);
        loadingView = findView(R.id.integarl_mall_loading);
        loadingView.setFailedClickListener(this);
        RecyclerView recyclerView = findView(R.id.integarl_mall_goods);
        // Two goods per row.
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        // The adapter reports cell taps back to onItemClick with the adapter position.
        adapter = new GoodsScoreAdapter(currentActivity, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadGoods();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once, so the balance or the login prompt follows a
        // login or logout made while the page was hidden.
        loadIntegral();
    }

    @Override
    public void onClick(View v) {
        // Logged-in users get no action from this tap. Logged-out users are sent to the login
        // screen in LOGIN mode.
        if (v.getId() == R.id.integarl_mall_integral && !AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
        }
    }

    @Override
    public void onFailedClick() {
        loadGoods();
    }

    /** 商品详情（兑换） */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(currentActivity, GoodDetailActivity.class);
        // The position indexes the adapter's current list, which is filled only by a successful
        // loadGoods.
        intent.putExtra("goods_id", adapter.getList().get(position).getGoods_id());
        startActivity(intent);
    }

    /**
     * Logged-out users see the please_login text and no request is sent. Otherwise the member's
     * credits are fetched by member id and formatted into my_integral. A failed request leaves
     * whatever text was already shown.
     */
    private void loadIntegral() {
        if (!AccountUtils.isLogin(currentActivity)) {
            integralText.setText(R.string.please_login);
            return;
        }
        CTMediaCloudRequest.getInstance().requestMemberIntegral(AccountUtils.getMemberId(currentActivity),
                GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(currentActivity) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        // The reply can arrive after the fragment is detached, when getString and
                        // the view would no longer be usable.
                        if (data != null && isAdded()) {
                            integralText.setText(getString(R.string.my_integral, data.getCredits()));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Shows the loading state, then fetches the goods. A null or empty list shows the no-data
     * state. A failure shows the failed state, whose retry tap comes back here through
     * onFailedClick.
     */
    private void loadGoods() {
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestIntegarlGoodsList(GoodsEntity.class,
                new CmsListSubscriber<GoodsEntity>(currentActivity) {
                    @Override
                    public void onSuccess(List<GoodsEntity> goods) {
                        if (!isAdded()) {
                            return;
                        }
                        if (goods == null || goods.isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        // The credits label string is handed to the adapter together with the
                        // goods.
                        adapter.setData(goods, getString(R.string.credits));
                    }

                    @Override
                    public void onFailure(String message) {
                        if (isAdded()) {
                            loadingView.showFailed();
                        }
                    }
                });
    }
}
