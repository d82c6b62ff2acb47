/*
 * Hosts RongJunCodeHomeFragment as a child inside R.id.container and forwards tab-resume events to
 * it. It loads no data of its own.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.rongjun.code.RongJunCodeHomeFragment;

/**
 * 应用 1510 的栏目：荣军码首页（RongJunCodeHomeFragment）放在本页中。
 */
public class App1510Fragment extends BaseFragment {

    private RongJunCodeHomeFragment homeFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.app1510_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        homeFragment = new RongJunCodeHomeFragment();
        // replace puts this child in place of any fragment already in the container. The child
        // fragment manager ties the child to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.container, homeFragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onTabResumeFragment() {
        // commit runs asynchronously, so until the child is attached, isAdded() is false and the
        // event is dropped.
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.onTabResumeFragment();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
