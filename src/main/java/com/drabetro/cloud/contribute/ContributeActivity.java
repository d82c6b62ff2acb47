/*
 * Hosts a NorriLioFragment in contribute_content and hands it a MenuEntity named after the
 * contribute title, with the same title as page source; the other lifecycle hooks and onClick are
 * empty.
 */
package com.drabetro.cloud.contribute;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuEntity;

import app.norrilio.NorriLioFragment;

/**
 * 投稿（“我的”页的投稿入口，需登录）：读者投稿走爆料，页面即爆料栏目（{@link NorriLioFragment}），
 * 可写稿、看各栏目和“我的爆料”。
 */
public class ContributeActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribute;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        // After recreation the fragment manager already holds the fragment, and adding it again
        // would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.contribute_content) != null) {
            return;
        }
        MenuEntity menu = new MenuEntity();
        menu.setName(getString(R.string.contribute_title));
        Bundle bundle = new Bundle();
        bundle.putSerializable("menuEntity", menu);
        bundle.putString("pageSource", getString(R.string.contribute_title));
        NorriLioFragment fragment = new NorriLioFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if state was already saved; the add can then be
        // lost.
        getSupportFragmentManager().beginTransaction().add(R.id.contribute_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }
}
