/*
 * Wraps a framework ListView in the pull-to-refresh base. Pull-down is allowed only when the list
 * cannot scroll further up, and pull-up only when it cannot scroll further down. A scroll that
 * comes to rest at the end of a list taller than the screen calls onScrolledToEnd, and the
 * load-more footer is added to or removed from the ListView itself.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** A framework {@link ListView} that refreshes when pulled down and loads more at its end. */
public class PullToRefreshListView extends PullToRefreshBases<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once the scroll has stopped. The canScrollVertically(-1) test means a
                // list short enough to fit on screen, which can scroll neither way, never triggers
                // loading more.
                if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp() && view.canScrollVertically(-1)) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOverScrollMode(OVER_SCROLL_NEVER);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    protected void setScrollFooter(View footer, boolean shown) {
        ListView listView = getRefreshableView();
        if (shown) {
            listView.addFooterView(footer, null, false);
        } else {
            listView.removeFooterView(footer);
        }
    }
}
