/*
 * Draws one indicator dot per page and highlights the current one, bound either to a looping
 * RecyclerView pager or to a ViewPager. Binding counts pages, rebuilds the dots, hides the strip
 * when there is at most one page, and registers a listener that reselects a dot as pages change.
 * Subclasses can replace how dots are created and styled.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.recyclerviewpager.LoopRecyclerViewPager;

/**
 * 卡片式幻灯片的页码点：当前页的点拉长，其余为小圆点。子类可换点的样式。
 */
public class CardSlideNewsPointsView extends LinearLayout {
    /**
     * Pixel sizes read once in the constructor; the selected dot is 12dp by 3dp and the others are
     * 3dp square.
     */
    protected int DIMEN_12DP;
    protected int DIMEN_3DP;
    private LoopRecyclerViewPager recyclerViewPager;
    private int count;

    public CardSlideNewsPointsView(Context context) {
        this(context, null);
    }

    public CardSlideNewsPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlideNewsPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        DIMEN_12DP = getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
        DIMEN_3DP = getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP);
    }

    /**
     * Dots get their size and background later from selectPoint, so a plain view is enough here.
     */
    protected View createPointView() {
        return new View(getContext());
    }

    /** 当前页的点：白色长条 */
    protected void setSelectorView(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(pointDrawable(0xFFFFFFFF));
        LayoutParams params = new LayoutParams(DIMEN_12DP, DIMEN_3DP);
        params.rightMargin = DIMEN_3DP;
        view.setLayoutParams(params);
    }

    /** 其余页的点：半透明白色圆点 */
    protected void setUnSelectorView(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(pointDrawable(0x80FFFFFF));
        LayoutParams params = new LayoutParams(DIMEN_3DP, DIMEN_3DP);
        params.rightMargin = DIMEN_3DP;
        view.setLayoutParams(params);
    }

    private GradientDrawable pointDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A radius of half the 3dp height rounds the small dot into a circle and the ends of the
        // long bar.
        drawable.setCornerRadius(DIMEN_3DP / 2f);
        return drawable;
    }

    public void setRecyclerViewPager(LoopRecyclerViewPager pager) {
        this.recyclerViewPager = pager;
        count = pager.getActualItemCount();
        removeAllViews();
        // With zero or one page no dots are shown and no listener is added.
        if (count <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            addView(createPointView());
        }
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The dot updates only once scrolling settles, not while the user drags.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectPoint(currentDataPosition());
                }
            }
        });
        selectPoint(currentDataPosition());
    }

    public void setViewPager(ViewPager pager) {
        // A pager without an adapter counts as zero pages and is hidden.
        count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        removeAllViews();
        if (count <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            addView(createPointView());
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        selectPoint(pager.getCurrentItem());
    }

    /**
     * Maps the pager's position to a data index. When the count reaches the pager's minimum loop
     * count, the position is shifted back one and wrapped: with 3 items, position 0 gives 2 and
     * position 4 gives 0. Below that minimum the position is used as is.
     */
    private int currentDataPosition() {
        int position = recyclerViewPager.getCurrentPosition();
        if (count >= recyclerViewPager.getMinLoopStartCount()) {
            position = ((position - 1) % count + count) % count;
        }
        return position;
    }

    private void selectPoint(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position) {
                setSelectorView(getChildAt(i));
            } else {
                setUnSelectorView(getChildAt(i));
            }
        }
    }
}
