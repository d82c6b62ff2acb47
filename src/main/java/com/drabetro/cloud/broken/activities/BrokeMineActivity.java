/*
 * Shows the current user's own submissions by hosting one BrokeMediaFragment flagged as the user's
 * own list. The column item read from the intent in initData is handed to the fragment as an
 * argument in afterViewInit, so initData has to run before the fragment is built.
 */
package com.drabetro.cloud.broken.activities;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.views.TitleView;

import app.norrilio.BrokeMediaFragment;

/**
 * 我的爆料：当前用户发过的爆料及其审核状态（{@link BrokeMediaFragment}，isMine）。
 * 进入时带 menuItem（所在栏目）、settingsEntity（爆料设置）、pageSource。
 */
public class BrokeMineActivity extends BaseFragmentActivity {
    /**
     * Column item passed unchanged to the fragment; it is null if the intent carries no "menuItem"
     * extra.
     */
    private BrokeMenuItem menuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broke_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuItem = (BrokeMenuItem) getIntent().getSerializableExtra("menuItem");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.broke_mine);
    }

    @Override
    protected void afterViewInit() {
        // After a recreation the fragment manager restores the fragment already in this container,
        // so adding another here would stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.broke_mine_content) != null) {
            return;
        }
        BrokeMediaFragment fragment = new BrokeMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuItem", menuItem);
        bundle.putBoolean("isMine", true);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.broke_mine_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }
}
