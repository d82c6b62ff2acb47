/*
 * Shows the signed-in member's points balance and a two-column grid of goods that can be redeemed
 * with points. The goods load once after the views are ready, with a retry from the failed state.
 * The balance reloads on every onResume, so returning from login or from an exchange refreshes it.
 * Tapping the points text while signed out opens login, and tapping a goods item opens its detail
 * screen with its goods id.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

import app.adapter.GoodsScoreAdapter;

/**
 * 积分商城：我的积分与可兑换的商品
 */
public class IntegarlMallActivity extends BaseActivity implements GoodsScoreAdapter.OnItemClickListener {
    private TextView integralText;
    private LoadingView loadingView;
    private GoodsScoreAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integarl_mall;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.integarl_mall_title_view);
        String name = getIntent().getStringExtra("name");
        // Falls back to the default title when the caller passes no name or an empty one.
        titleView.setTitle(TextUtils.isEmpty(name) ? "积分商城" : name);
        integralText = findView(R.id.integarl_mall_integral);
        integralText.setOnClickListener(this);
        loadingView = findView(R.id.integarl_mall_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadGoods();
            }
        });
        RecyclerView recyclerView = findView(R.id.integarl_mall_goods);
        // Two columns, so goods fill the grid in pairs per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GoodsScoreAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded every time the screen comes back to the foreground, not just once, so a login
        // or exchange done on another screen shows up here.
        loadIntegral();
    }

    @Override
    public void onClick(View v) {
        // The points text reacts only when signed out; when signed in, a tap does nothing.
        if (v.getId() == R.id.integarl_mall_integral && !AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
        }
    }

    /** 商品详情（兑换） */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, GoodDetailActivity.class);
        // The position comes from the adapter, so it indexes the adapter's own list.
        intent.putExtra("goods_id", adapter.getList().get(position).getGoods_id());
        startActivity(intent);
    }

    private void loadIntegral() {
        if (!AccountUtils.isLogin(this)) {
            // When signed out, the points text becomes a login prompt and no request is sent.
            integralText.setText(R.string.please_login);
            return;
        }
        CTMediaCloudRequest.getInstance().requestMemberIntegral(AccountUtils.getMemberId(this),
                GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(this) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        // A null result leaves the previous text in place, and failures are
                        // ignored the same way.
                        if (data != null) {
                            integralText.setText(getString(R.string.my_integral, data.getCredits()));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    private void loadGoods() {
        loadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestIntegarlGoodsList(GoodsEntity.class,
                new CmsListSubscriber<GoodsEntity>(this) {
                    @Override
                    public void onSuccess(List<GoodsEntity> goods) {
                        // A null or empty list shows the empty state and leaves the adapter's
                        // earlier data untouched.
                        if (goods == null || goods.isEmpty()) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.stopLoading();
                        // The credits label is passed along with the list for the adapter to
                        // display with each item.
                        adapter.setData(goods, getString(R.string.credits));
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }
}
