/*
 * Splits a NewItem's menu list into pages of icon grids, shows them in a ViewPager and keeps a
 * page indicator in step. bindItem hides the whole view when there are no menus. Otherwise it
 * calls createPages, which builds one IconChannelItemView per page and sets the pager height from
 * the first page. bindItem then resets the indicator and installs a new adapter over the pages it
 * built. onPageSelected moves the indicator as the user swipes.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

public class IconChannelModuleView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private IconChannelIndicatorView indicator;
    private ViewPager viewPager;

    public IconChannelModuleView(Context context) {
        this(context, null);
    }

    public IconChannelModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconChannelModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Each page holds linenum rows of five entries; with linenum 2 the page size is 10, and 23
     * menus give pages starting at 0, 10 and 20 holding 10, 10 and 3 entries. The variable
     * totalPage holds the number of menus, not pages.
     */
    private List<View> createPages(NewItem item) {
        List<MenuChildEntity> menus = item.getMenus();
        int linenum = item.getLinenum();
        List<View> pages = new ArrayList<View>();
        // each page holds linenum rows of five icons
        int pageSize = linenum * 5;
        int totalPage = menus.size();
        // A zero or negative linenum puts every menu on one page; it also keeps the loop step
        // above zero, so i += pageSize always advances.
        if (pageSize <= 0) {
            pageSize = totalPage;
        }
        for (int i = 0; i < totalPage; i += pageSize) {
            List<MenuChildEntity> pageMenus = new ArrayList<>();
            IconChannelItemView itemView = new IconChannelItemView(getContext());
            // The end index is clamped so the last page takes only the entries that remain.
            int end = Math.min(i + pageSize, totalPage);
            for (int j = i; j < end; j++) {
                pageMenus.add(menus.get(j));
            }
            itemView.bindMenus(pageMenus, item.getRootMenuId());
            pages.add(itemView);
        }
        // The first page is measured with unspecified specs to get its natural height, and that
        // height is set on the pager. Only the last page can be short, so the first page is the
        // tallest one.
        if (pages.size() > 0) {
            View pageView = pages.get(0);
            pageView.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int measuredHeight = pageView.getMeasuredHeight();
            // This relies on viewPager being found in initView, so it only works after
            // construction.
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = measuredHeight;
            viewPager.setLayoutParams(params);
        }
        return pages;
    }

    private void initView(Context context) {

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_icon_channel_module, this);
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);
        // The view listens to its own pager so that swiping updates the indicator.
        viewPager.addOnPageChangeListener(this);
    }

    public void bindItem(NewItem item) {
        List<MenuChildEntity> menus = item.getMenus();
        if (menus == null || menus.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        List<View> pages = createPages(item);
        // The indicator shows only when there is more than one page; total and current are reset
        // on every bind so they match the new pages.
        indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        indicator.setTotal(pages.size());
        indicator.setCurrent(0);
        // Each bind installs a new adapter, which drops the pages from the previous bind.
        PageAdapter adapter = new PageAdapter(pages);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The selected page index drives the indicator dot.
        indicator.setCurrent(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves page views that were built in advance. instantiateItem adds the stored view to the
     * pager and returns that same view as the key, which is why isViewFromObject compares by
     * identity. destroyItem only detaches the view, and the list keeps it so it can be added again
     * later.
     */
    private static class PageAdapter extends PagerAdapter {
        private List<View> pages;

        public PageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
