package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseFragmentPagerAdapter;
import app.poa.fragment.ClosedConsultListFragment;
import app.poa.fragment.OpenConsultListFragment;

/**
 * 我的咨询（“我的”页登录后进入）：两页，处理中的咨询和已办结的咨询。
 */
public class POAMyConsultActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private TextView openTab;
    private TextView closedTab;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.poa_my_consult_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragments.add(new OpenConsultListFragment());
        fragments.add(new ClosedConsultListFragment());
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle("我的咨询");
        openTab = findView(R.id.poa_consult_open_tab);
        openTab.setOnClickListener(this);
        closedTab = findView(R.id.poa_consult_closed_tab);
        closedTab.setOnClickListener(this);
        viewPager = findView(R.id.poa_consult_pager);
        viewPager.setAdapter(new ConsultPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        highlightTab(0);
    }

    private void highlightTab(int position) {
        int themeColor = ActivityUtils.getThemeColor(this);
        int normalColor = getResources().getColor(R.color.color_333333);
        openTab.setTextColor(position == 0 ? themeColor : normalColor);
        closedTab.setTextColor(position == 1 ? themeColor : normalColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.poa_consult_open_tab) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.poa_consult_closed_tab) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ConsultPagerAdapter extends BaseFragmentPagerAdapter {

        ConsultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
