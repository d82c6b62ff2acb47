/*
 * Shows the departments of one department type as swipeable pages, each holding a five-column grid
 * of up to ten entries, with a row of page dots and a type selector above. setData clamps the
 * selected type, fills the indicator and calls buildPages. A tab click changes selectedPosition
 * and rebuilds the pages, and page changes recolor the dots through updatePointColors.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DepartmentDetailActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.DepartmentEntity;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.DepartmentAdapter;
import app.cloud.ui.adapter.DepartmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSlideView extends LinearLayout implements ViewPager.OnPageChangeListener, DepartmentSlideIndiacator.OnTabClickListener {

    private ViewPager viewPager;
    private LinearLayout pointsContainer;
    private List<View> pages;
    private NewItem data;
    private DepartmentSlideIndiacator indicator;
    private int pageCount;
    /**
     * Index into the department types; it survives later setData calls and is reset to 0 only when
     * it falls out of range.
     */
    private int selectedPosition;

    public DepartmentSlideView(Context context) {
        this(context, null);
    }

    public DepartmentSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_department_slide, this);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        pointsContainer = (LinearLayout) findViewById(R.id.ll_points);
        indicator = (DepartmentSlideIndiacator) findViewById(R.id.ll_indicator);
        viewPager.addOnPageChangeListener(this);
        pages = new ArrayList<>();
    }

    private void buildPoints() {
        pointsContainer.removeAllViews();
        // With one page or none, the dots are removed and hidden.
        if (pageCount <= 1) {
            pointsContainer.setVisibility(GONE);
            return;
        }
        pointsContainer.setVisibility(VISIBLE);
        int margin = getResources()
                .getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_4D5P);
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(0, 0, margin, 0);
        for (int i = 0; i < pageCount; i++) {
            View point = new View(getContext());
            Drawable drawable = getResources().getDrawable(R.drawable.doctwo);
            // Dot 0 starts highlighted, and onPageSelected moves the highlight afterwards.
            if (i == 0) {
                drawable.setTint(ActivityUtils.getThemeColor(getContext()));
            } else {
                drawable.setTint(getResources().getColor(R.color.color_d8d8d8));
            }
            point.setBackground(drawable);
            pointsContainer.addView(point, params);
        }
    }

    private void updatePointColors(int selectedPos) {
        if (pointsContainer == null) {
            return;
        }
        // Returns quietly when the position has no matching dot, for example when there is only
        // one page and the dots were never built.
        if (pointsContainer.getChildAt(selectedPos) == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.doctwo);
        selectedDrawable.setTint(ActivityUtils.getThemeColor(getContext()));
        pointsContainer.getChildAt(selectedPos).setBackground(selectedDrawable);
        for (int i = 0; i < pageCount; i++) {
            if (i != selectedPos) {
                Drawable unselectedDrawable = getResources().getDrawable(R.drawable.doctwo);
                unselectedDrawable.setTint(getResources().getColor(R.color.color_d8d8d8));
                pointsContainer.getChildAt(i).setBackground(unselectedDrawable);
            }
        }
    }

    private void buildPages() {

        DepartmentEntity entity = data.getDepartmentTypes().get(selectedPosition);
        pages.clear();
        // Old pages are dropped before rebuilding, so switching type replaces the whole pager
        // content.
        viewPager.removeAllViews();
        List<DepartmentItem> items = entity.getDepartments();
        int totalCount = items.size();
        // Each page holds up to 10 departments in a 5-column grid
        int fullPageCount = totalCount / 10;
        int remain = totalCount % 10;
        // Example: 23 departments give fullPageCount 2 and remain 3, so 3 pages hold items 0–9,
        // 10–19 and 20–22. Zero departments give 0 pages and no dots.
        pageCount = fullPageCount + (remain == 0 ? 0 : 1);
        for (int i = 0; i < pageCount; i++) {
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), 5));
            DepartmentAdapter adapter = new DepartmentAdapter();
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The position is relative to this page, so it is resolved against this
                    // adapter's own list, not the full department list.
                    DepartmentDetailActivity.start(getContext(), adapter.getList().get(position));
                }
            });
            List<DepartmentItem> pageItems;
            // A page is full only if at least (i + 1) * 10 items exist; otherwise it ends at
            // totalCount.
            if (totalCount >= (i + 1) * 10) {
                pageItems = items.subList(i * 10, (i + 1) * 10);
            } else {
                pageItems = items.subList(i * 10, totalCount);
            }
            page.setAdapter(adapter);
            adapter.setData(getContext(), pageItems);
            pages.add(page);
        }
        DepartmentPagerAdapter pagerAdapter = new DepartmentPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        buildPoints();
    }

    public void setData(NewItem data) {
        // Null data or an empty type list leaves the view showing whatever it had before.
        if (data == null || data.getDepartmentTypes().isEmpty()) return;
        this.data = data;
        // Example: if type 4 was selected and new data has 3 types, selection returns to 0 before
        // the indicator and pages are built.
        if (selectedPosition >= data.getDepartmentTypes().size()) selectedPosition = 0;
        indicator.setItems(data, selectedPosition);
        indicator.setOnTabClickListener(this);
        buildPages();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updatePointColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabClick(int position) {
        // The indicator has already restyled itself; only the pages and dots need rebuilding for
        // the new type.
        this.selectedPosition = position;
        buildPages();
    }
}
