/*
 * A BottomSheetBehavior that, on each layout of the sheet, walks the sheet's view tree and turns
 * nested scrolling off in every ViewPager page except the one showing. A nested-scrolling search
 * during layout then reaches only the list in the visible page. The sheet view is remembered from
 * from() or onLayoutChild, so updateScrollingChild can redo the marking and request a layout after
 * a page change.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 内含 ViewPager 的底部弹层：弹层跟随的是 ViewPager 当前页里的列表，而不是第一页的列表。
 * 换页后调用 {@link #updateScrollingChild()}。
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Set by from() and by every layout. While it is null, updateScrollingChild does nothing.
     */
    private V bottomSheet;

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 视图的弹层行为；视图还没有本类的行为时装上一个。
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws unless the view is a direct child of a CoordinatorLayout, which is the only case
        // where its params have this type.
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior<?> behavior = layoutParams.getBehavior();
        ViewPagerBottomSheetBehavior<V> result;
        // An existing instance of this class is reused, so repeated calls return the same
        // behavior. Any other behavior, including a plain BottomSheetBehavior, is replaced by a
        // new one with default settings.
        if (behavior instanceof ViewPagerBottomSheetBehavior) {
            result = (ViewPagerBottomSheetBehavior<V>) behavior;
        } else {
            result = new ViewPagerBottomSheetBehavior<>();
            layoutParams.setBehavior(result);
        }
        result.bottomSheet = view;
        return result;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        bottomSheet = child;
        // Marking happens before super lays out, so the flags are already set when the base
        // behavior runs.
        markCurrentPage(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * ViewPager 换页后重新确定跟随滚动的列表（当前页里的）。
     */
    public void updateScrollingChild() {
        if (bottomSheet != null) {
            markCurrentPage(bottomSheet);
            // requestLayout leads back to onLayoutChild, where the base class runs again with the
            // new flags.
            bottomSheet.requestLayout();
        }
    }

    /** 只让 ViewPager 当前页里的列表参与嵌套滚动，弹层布局时据此找到它 */
    private static void markCurrentPage(View view) {
        // For a pager, every direct page is set: only the current one is enabled. Recursion then
        // goes into the current page alone, so pagers nested inside it are marked too, while
        // hidden pages stay disabled throughout.
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            View current = currentPage(pager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                setNestedScrolling(page, page == current);
            }
            if (current != null) {
                markCurrentPage(current);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                markCurrentPage(group.getChildAt(i));
            }
        }
    }

    /**
     * Returns the non-decor child whose left edge equals the scroll position, which is the page
     * scrolled into view. Example: pages 1080 px wide with scrollX 1080 select the child at left
     * 1080. Failing that, it returns the child at index getCurrentItem(), or null when that index
     * is past the child count.
     */
    private static View currentPage(ViewPager pager) {
        int current = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!params.isDecor && child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        return current < pager.getChildCount() ? pager.getChildAt(current) : null;
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        // Only views that implement NestedScrollingChild are switched. Recursion still passes
        // through every group, so lists deep inside a page get the same flag.
        if (view instanceof androidx.core.view.NestedScrollingChild) {
            ViewCompat.setNestedScrollingEnabled(view, enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNestedScrolling(group.getChildAt(i), enabled);
            }
        }
    }
}
