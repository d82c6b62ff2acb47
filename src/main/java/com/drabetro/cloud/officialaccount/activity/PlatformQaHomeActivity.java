/*
 * Hosts a two-page ViewPager for one account's Q&A. initData builds the fragment list, initView
 * connects the title, the two tab labels and the pager to that list, and afterViewInit highlights
 * the first tab. Tab clicks move the pager, and every page change recolours the tabs, so both
 * paths end in highlightTab. The layout and view ids live in protected fields, so a subclass can
 * swap in its own screen and keep this flow.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.views.TitleView;

import java.util.ArrayList;
import java.util.List;

import app.cloud.core.askaccount.adapters.AskPagerAdapter;
import app.platform.PlatformMyAnswerFragment;
import app.platform.PlatformNoAnswerFragment;

/**
 * 号的问答（号的主页“问答”入口，extra accountid）：两页，这个号的问答列表和等待回答的提问。
 */
public class PlatformQaHomeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    /** 布局、标题、两个页签和翻页的 id；POAMyConsultActivity（我的咨询）换成它自己的 */
    protected int layoutId = R.layout.platform_qa_home_activity, firstTabId = R.id.platform_qa_all_tab,
            secondTabId = R.id.platform_qa_waiting_tab, pagerId = R.id.platform_qa_pager;
    protected String title = "问答";
    private TextView allTab;
    private TextView waitingTab;
    private ViewPager viewPager;
    /**
     * initView hands this list to the adapter, so it must be filled before initView runs. Each
     * fragment's index is the page number that the tabs and highlightTab use.
     */
    protected final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PlatformMyAnswerFragment answerFragment = new PlatformMyAnswerFragment();
        Bundle bundle = new Bundle();
        // Only the first page gets the account id from the launching intent; a missing extra is
        // stored as null.
        bundle.putString("accountid", getIntent().getStringExtra("accountid"));
        answerFragment.setArguments(bundle);
        fragments.add(answerFragment);
        fragments.add(new PlatformNoAnswerFragment());
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);
        allTab = findView(firstTabId);
        allTab.setOnClickListener(this);
        waitingTab = findView(secondTabId);
        waitingTab.setOnClickListener(this);
        viewPager = findView(pagerId);
        AskPagerAdapter pagerAdapter = new AskPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The pager starts on page 0, and onPageSelected does not fire for that first page, so the
        // first tab is highlighted here.
        highlightTab(0);
    }

    /**
     * Position 0 gives the first tab the theme colour and 1 gives it to the second; any other
     * position leaves both in the normal colour.
     */
    private void highlightTab(int position) {
        int themeColor = ActivityUtils.getThemeColor(this);
        int normalColor = getResources().getColor(R.color.color_333333);
        allTab.setTextColor(position == 0 ? themeColor : normalColor);
        waitingTab.setTextColor(position == 1 ? themeColor : normalColor);
    }

    @Override
    public void onClick(View v) {
        // The ids are compared with the protected fields rather than fixed constants, so a
        // subclass that swaps the ids still gets working tabs.
        if (v.getId() == firstTabId) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == secondTabId) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Fires both for swipes and for setCurrentItem from onClick, so the highlight follows the
        // pager however the page changed.
        highlightTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
