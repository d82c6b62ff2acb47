/*
 * Expandable list that draws a pinned group header over its rows and pushes it off the top as the
 * next group arrives. The header view is never added as a child: onMeasure measures it,
 * configureHeaderView lays it out and dispatchDraw paints it after the rows so it sits on top. On
 * each layout and each scroll, the first visible flat position is unpacked into group and child.
 * The adapter's getHeaderState then picks hidden, pinned or pushed-up. Taps released over the
 * visible header go to the adapter's onHeaderClick instead of the list.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表，当前分组的标题固定在顶部（像 iPhone 通讯录），下一组标题上来时把它顶上去。
 * 适配器实现 {@link HeaderAdapter}，用 {@link #setHeaderView(View)} 给出固定标题的视图。
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {
    /** 标题不显示 */
    private static final int HEADER_GONE = 0;
    /** 标题固定在顶部 */
    private static final int HEADER_VISIBLE = 1;
    /** 标题被下一组顶上去 */
    private static final int HEADER_PUSHED_UP = 2;

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private HeaderAdapter adapter;

    public IphoneTreeView(Context context) {
        this(context, null);
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own scroll listener; onScroll keeps the header in step with scrolling.
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement HeaderAdapter stores null here, which disables every
        // header path below.
        this.adapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured here with the list's own specs because the list does not manage it as a
            // child.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // In the packed position, group -1 means the first row belongs to no group, and the header
        // is then left as it is.
        long flatPos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
        int childPos = ExpandableListView.getPackedPositionChild(flatPos);
        if (headerView != null && adapter != null && groupPos >= 0) {
            configureHeaderView(groupPos, childPos);
        }
    }

    private void configureHeaderView(int groupPosition, int childPosition) {
        int state = adapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case HEADER_GONE:
                headerVisible = false;
                break;
            case HEADER_VISIBLE:
                adapter.configureHeader(headerView, groupPosition, childPosition, 255);
                // Lays out again only when the position or size has changed, which avoids layout
                // work on every scroll frame.
                if (headerView.getTop() != 0 || headerView.getWidth() != headerWidth
                        || headerView.getHeight() != headerHeight) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? 0 : firstView.getBottom();
                // For example, with headerHeight 100 and the first row's bottom at 40, y = -60, so
                // the header is placed 60px above the top. A bottom of 100 or more leaves y at 0.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // Alpha follows the visible part of the header: with the numbers above, 255 * 40 /
                // 100 = 102. A zero height skips the division and stays opaque.
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                adapter.configureHeader(headerView, groupPosition, childPosition, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            // Drawn after super so that it covers the first rows.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP at or above the header's bottom edge is caught; down and move events
        // still reach the list.
        if (headerVisible && headerView != null && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() <= headerView.getBottom() && adapter != null) {
            long flatPos = getExpandableListPosition(getFirstVisiblePosition());
            int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
            int childPos = ExpandableListView.getPackedPositionChild(flatPos);
            adapter.onHeaderClick(groupPos, childPos);
            // Returning true consumes the release, so the list underneath does not also treat it
            // as a click.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (headerView == null || adapter == null) {
            return;
        }
        // Uses firstVisibleItem from the callback, so the header matches the scroll being
        // reported.
        long flatPos = getExpandableListPosition(firstVisibleItem);
        int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
        int childPos = ExpandableListView.getPackedPositionChild(flatPos);
        if (groupPos >= 0) {
            configureHeaderView(groupPos, childPos);
            // Forces a redraw, since the header's position or alpha can change without a layout
            // pass.
            invalidate();
        }
    }

    /**
     * 分组列表的适配器提供固定标题的状态和内容。
     */
    public interface HeaderAdapter {
        /**
         * @return 0 不显示，1 固定在顶部，2 被下一组顶上去
         */
        int getHeaderState(int groupPos, int childPos);

        /**
         * alpha is 255 for a pinned header and scales down toward 0 while the header is being
         * pushed up.
         */
        void configureHeader(View header, int groupPos, int childPos, int alpha);

        /**
         * Receives the group and child of the first visible row when a tap is released over the
         * header.
         */
        void onHeaderClick(int groupPosition, int childPosition);

        /** 分组的展开状态记录 */
        int getGroupClickStatus(int groupPosition);
    }
}
