package com.drabetro.cloud.officialaccount.activity;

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
import app.platform.PlatformMyAnswerFragment;
import app.platform.PlatformNoAnswerFragment;

/**
 * 号的问答（号的主页“问答”入口，extra accountid）：两页，这个号的问答列表和等待回答的提问。
 */
public class PlatformQaHomeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private TextView allTab;
    private TextView waitingTab;
    private ViewPager viewPager;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.platform_qa_home_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PlatformMyAnswerFragment answerFragment = new PlatformMyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountid", getIntent().getStringExtra("accountid"));
        answerFragment.setArguments(bundle);
        fragments.add(answerFragment);
        fragments.add(new PlatformNoAnswerFragment());
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle("问答");
        allTab = findView(R.id.platform_qa_all_tab);
        allTab.setOnClickListener(this);
        waitingTab = findView(R.id.platform_qa_waiting_tab);
        waitingTab.setOnClickListener(this);
        viewPager = findView(R.id.platform_qa_pager);
        viewPager.setAdapter(new QaPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        highlightTab(0);
    }

    private void highlightTab(int position) {
        int themeColor = ActivityUtils.getThemeColor(this);
        int normalColor = getResources().getColor(R.color.color_333333);
        allTab.setTextColor(position == 0 ? themeColor : normalColor);
        waitingTab.setTextColor(position == 1 ? themeColor : normalColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.platform_qa_all_tab) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.platform_qa_waiting_tab) {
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

    private class QaPagerAdapter extends BaseFragmentPagerAdapter {

        QaPagerAdapter(FragmentManager fm) {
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
