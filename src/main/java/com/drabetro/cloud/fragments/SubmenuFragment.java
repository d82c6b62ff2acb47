/*
 * Shows a submenu tab strip above a pager with one page per submenu item. initView builds the
 * adapter through the overridable createPagerAdapter from menuEntity's submenu and forwards the
 * inner lists' scroll events to onRecyclerScrollListener. It then selects tab 0. Tab taps move the
 * pager and page changes move the tab, which keeps the two in step. Tab pause and resume events
 * reach only the child page currently shown.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.ThirdNavigationIndicator;
import com.drabetro.cloud.views.ThirdViewPager;

import app.adapter.MenuPagerAdapter2;

/**
 * 有子菜单的栏目：顶部一排子菜单标签，下面按子菜单一页一个栏目页（由 MenuPagerAdapter2 按菜单类型生成）。
 * 参数：entity（带 submenu 的 MenuChildEntity）、showTopData、pageSource。
 */
public class SubmenuFragment extends BaseFragment implements NewsContainers, ViewPager.OnPageChangeListener,
        ThirdNavigationIndicator.TabSelectListener {

    protected MenuChildEntity menuEntity;
    protected String pageSource;
    protected boolean showTopData;
    protected ThirdNavigationIndicator indicator;
    protected ThirdViewPager viewPager;
    protected MenuPagerAdapter2 pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.submenu_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            menuEntity = (MenuChildEntity) args.getSerializable("entity");
            pageSource = args.getString("pageSource");
            showTopData = args.getBoolean("showTopData", false);
        }
    }

    @Override
    protected void initView(View view) {
        indicator = findView(R.id.indicator);
        viewPager = findView(R.id.viewPager);
        pagerAdapter = createPagerAdapter();
        // menuEntity must already be set from the entity argument in initData, or this line and
        // createPagerAdapter fail.
        pagerAdapter.setParentMenu(new MenuEntity(menuEntity));
        pagerAdapter.setScrollListener(new MenuPagerAdapter2.ScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // The listener is checked on each event because it may be unset, or set after the
                // adapter was built.
                if (onRecyclerScrollListener != null) {
                    onRecyclerScrollListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(int dx, int dy) {
                if (onRecyclerScrollListener != null) {
                    onRecyclerScrollListener.onScrolled(dx, dy);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        indicator.setItems(pagerAdapter.getEntities(), this);
        indicator.selectTab(0);
    }

    protected MenuPagerAdapter2 createPagerAdapter() {
        // The child fragment manager makes the submenu pages children of this fragment.
        return new MenuPagerAdapter2(getChildFragmentManager(), menuEntity.getSubmenu(), pageSource, changeViewByLink, showTopData);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Returns null when there is no adapter or no submenu items, so callers must check, as the
        // tab pause and resume methods do.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        return pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step when the user swipes the pager.
        indicator.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabPauseFragment() {
        BaseFragment current = getCurrentFragment();
        if (current != null) {
            current.onTabPauseFragment();
        }
    }

    @Override
    public void onTabResumeFragment() {
        BaseFragment current = getCurrentFragment();
        if (current != null) {
            current.onTabResumeFragment();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
