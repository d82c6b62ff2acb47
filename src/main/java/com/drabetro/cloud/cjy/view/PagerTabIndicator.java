/*
 * Mirrors a ViewPager as a row of text tabs inside a horizontal scroller. setViewPager registers
 * this view as the pager's page listener and builds the tabs; notifyDataSetChanged must be called
 * again when the adapter's pages change. currentPosition is shared by updateTabs, which colours
 * the tabs, and onDraw, which draws the underline below that tab.
 */
package com.drabetro.cloud.cjy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over a ViewPager: one tab a page (its page title), a tap opens the page, the current page's tab
 * takes the selected text colour and a line under it in the indicator colour; scrolls to keep it in sight.
 */
public class PagerTabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Two density-independent pixels, converted to pixels once at construction.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int selectTextColor = Color.RED;
    /**
     * Colour of the unselected tabs; it has no setter.
     */
    private final int textColor = Color.DKGRAY;
    private int currentPosition;

    public PagerTabIndicator(Context context) {
        this(context, null);
    }

    public PagerTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Without this, the onDraw override that paints the underline could be skipped.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        // The underline starts in the same red as the selected text; setSelectTextColor does not
        // change it later.
        indicatorPaint.setColor(selectTextColor);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaching from the previous pager stops its page changes from moving this indicator.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each tab's listener opens its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab rather than a "null" label.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the index inside the new tab count: with 5 pages and current item 7 it becomes 4;
        // with no pages it becomes 0, and onDraw then finds no tab and draws nothing.
        currentPosition = Math.min(viewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1));
        updateTabs();
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        updateTabs();
    }

    public void setIndicatorStartColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setCurrentItem(int position) {
        // Only forwards to the pager; the tab colours change when the pager calls onPageSelected
        // back.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == currentPosition ? selectTextColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsLayout.getChildAt(currentPosition);
        if (tab != null) {
            // The tab's edges come from its place in the tab row, so the line matches that tab's
            // width and sits at the bottom of this view.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    /**
     * Left empty: the line jumps to the new tab on selection instead of following the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTabs();
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with a view width of 400, a tab at left 500 and width 100 scrolls
            // to 500 - 150 = 350.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
