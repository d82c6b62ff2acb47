/*
 * Uses an existing list of views as pager pages, leaving all page handling to
 * ViewListPagerAdapter.
 */
package app.cloud.views.adapter;

import android.view.View;

import java.util.List;

import app.adapter.ViewListPagerAdapter;

/**
 * 以现成的 View 为页的 PagerAdapter（分页的图标格子）。
 */
public class PagesAdapter extends ViewListPagerAdapter {
    public PagesAdapter(List<? extends View> pages) {
        super(pages);
    }
}
