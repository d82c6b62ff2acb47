/*
 * Lays out a module's news items in pages of five, one grid RecyclerView per page inside a
 * ViewPager, with a row of dots below marking the current page. setData stores the item, shows
 * either the header or a top spacer, and rebuilds all pages and dots. The view is its own page
 * listener, so selecting a page recolors the dots: theme color for the current one, gray for the
 * rest.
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
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.OneLineAdapter;
import app.cloud.views.adapter.PagesAdapter;

import java.util.ArrayList;
import java.util.List;

public class OneLinesNView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private List<View> pages;
    private LinearLayout pointsLayout;
    private ModuleHeaderView headerView;
    /**
     * Set by buildPages; decides how many dots rebuildIndicators creates and how far selectPoint
     * loops.
     */
    private int pageCount;
    /**
     * Last item accepted by setData; buildPages reads its child list.
     */
    private NewItem newsItem;
    private View topSpace;

    public OneLinesNView(Context context) {
        this(context, null);
    }

    public OneLinesNView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLinesNView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_one_lines, this);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);

        viewPager.addOnPageChangeListener(this);
        pages = new ArrayList<>();
        headerView = (ModuleHeaderView) findViewById(R.id.headerView);
        topSpace = findViewById(R.id.view_top_space);
    }

    /**
     * Rebuilds one dot per page with the first one highlighted; with zero or one page the row is
     * emptied and hidden.
     */
    private void rebuildIndicators() {
        pointsLayout.removeAllViews();
        if (pageCount <= 1) {
            pointsLayout.setVisibility(GONE);
            return;
        }
        pointsLayout.setVisibility(VISIBLE);
        int rightMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_4D5P);
        int size = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(0, 0, rightMargin, 0);
        for (int i = 0; i < pageCount; i++) {
            View point = new View(getContext());
            Drawable shape = getResources().getDrawable(R.drawable.doctwo);
            if (i == 0) {
                shape.setTint(ActivityUtils.getThemeColor(getContext()));
            } else {
                shape.setTint(getResources().getColor(R.color.color_d8d8d8));
            }
            point.setBackground(shape);
            pointsLayout.addView(point, params);
        }
    }

    private void buildPages() {
        pages.clear();
        // Old pages are dropped before the new adapter is set, so repeated setData calls do not
        // pile up views.
        viewPager.removeAllViews();
        final List<NewItem> items = newsItem.getItems();
        int itemSize = items.size();
        // Ceiling division by five, e.g. 12 items give 12 / 5 + 1 = 3 pages holding 5, 5 and 2
        // items.
        pageCount = itemSize / 5 + (itemSize % 5 == 0 ? 0 : 1);
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            int columns;
            // A single page uses one column per item so up to five items share the full width,
            // e.g. 3 items get 3 columns; with several pages every grid keeps five columns, so a
            // short last page leaves empty cells.
            if (pageCount == 1) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), itemSize));
                columns = itemSize;
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
                columns = 5;
            }
            final OneLineAdapter adapter = new OneLineAdapter(columns);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Reads from this page's own adapter list, so the position is relative to the
                    // page's sublist.
                    NewItem clickedItem = (NewItem) adapter.getList().get(position);
                    ActivityUtils.startNewsDetailActivity(getContext(), clickedItem);
                }
            });
            List<NewItem> subItems;
            // The last page stops at the list end, e.g. with 12 items page index 2 takes
            // subList(10, 12).
            if (itemSize < (i + 1) * 5) {
                subItems = items.subList(i * 5, itemSize);
            } else {
                subItems = items.subList(i * 5, (i + 1) * 5);
            }
            recyclerView.setAdapter(adapter);
            adapter.setData(getContext(), subItems);
            pages.add(recyclerView);
        }
        PagesAdapter pagesAdapter = new PagesAdapter(pages);
        viewPager.setAdapter(pagesAdapter);
        rebuildIndicators();
    }

    public void setData(NewItem newItem) {
        // A null item or an empty child list returns early and leaves the current pages showing.
        if (newItem == null || newItem.getItems().isEmpty()) return;
        this.newsItem = newItem;
        // Header and top spacer are shown one at a time.
        if (newItem.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindItem(newItem);
            topSpace.setVisibility(GONE);
        } else {
            headerView.setVisibility(GONE);
            topSpace.setVisibility(VISIBLE);
        }
        buildPages();
    }


    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void selectPoint(int position) {
        // Returns when the position has no dot, which covers a single page, where the dot row is
        // empty.
        if (pointsLayout == null || pointsLayout.getChildAt(position) == null || getContext() == null) {
            return;
        }
        Drawable highlight = getResources().getDrawable(R.drawable.doctwo);
        highlight.setTint(ActivityUtils.getThemeColor(getContext()));
        pointsLayout.getChildAt(position).setBackground(highlight);
        // Every other dot is reset to gray, so only the selected one keeps the theme color.
        for (int i = 0; i < pageCount; i++) {
            if (i != position) {
                Drawable gray = getResources().getDrawable(R.drawable.doctwo);
                gray.setTint(getResources().getColor(R.color.color_d8d8d8));
                pointsLayout.getChildAt(i).setBackground(gray);
            }
        }
    }
}
