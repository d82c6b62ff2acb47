/*
 * Pages through a prepared list of views, each page one department grid, leaving all paging to
 * ViewListPagerAdapter.
 */
package app.cloud.ui.adapter;

import android.view.View;

import java.util.List;

import app.adapter.ViewListPagerAdapter;

/**
 * 部门模块的分页：每页是一个部门格子列表。
 */
public class DepartmentPagerAdapter extends ViewListPagerAdapter {
    public DepartmentPagerAdapter(List<? extends View> pages) {
        super(pages);
    }
}
