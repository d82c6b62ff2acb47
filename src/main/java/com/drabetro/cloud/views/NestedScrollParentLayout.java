/*
 * Claims vertical nested scrolling from its descendants whenever the child with id recyclerView
 * can still scroll up or down, and otherwise falls back to FrameLayout's default answer. The
 * RecyclerView is looked up on the first nested-scroll start and then cached.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;

public class NestedScrollParentLayout extends FrameLayout {

    private RecyclerView recyclerView;

    public NestedScrollParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recyclerView);
        }
        if (nestedScrollAxes == View.SCROLL_AXIS_VERTICAL
                && (recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1))) {
            return true;
        } else {
            return super.onStartNestedScroll(child, target, nestedScrollAxes);
        }
    }
}
