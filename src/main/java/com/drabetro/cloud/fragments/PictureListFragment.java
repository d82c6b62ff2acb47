/*
 * Shows a grid of picture paths and lets the hosting activity handle selection. setPictures stores
 * both lists by reference. If the view already exists it rebinds the adapter at once; otherwise
 * afterViewInit binds it once initView has created the adapter. The selected list is shared with
 * the host, so after changing it the host calls refresh to redraw the cells.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PictureListAdapter;

/**
 * 图片格子，每张右上角可勾选。勾选交给所在页面（实现 {@link PictureSelectListener}），
 * 它改已选列表，格子随后刷新。
 */
public class PictureListFragment extends BaseFragment {
    private List<String> pictures = new ArrayList<>();
    /**
     * This is the same list object passed to setPictures, so changes the host makes to it appear
     * once refresh is called.
     */
    private List<String> selectedPictures = new ArrayList<>();
    private PictureListAdapter adapter;
    private View emptyView;

    /** 第 position 张图片的勾选被点了 */
    public interface PictureSelectListener {
        void onPictureSelected(int position);
    }

    /**
     * @param pictures 要显示的图片路径
     * @param selected 已选的图片路径（与所在页面共用）
     */
    public void setPictures(List<String> pictures, List<String> selected) {
        this.pictures = pictures;
        this.selectedPictures = selected;
        // Before initView runs, the adapter is null, so the lists are only stored here and
        // afterViewInit binds them later.
        if (adapter != null) {
            showPictures();
        }
    }

    /** 已选变化后刷新格子 */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        GridView gridView = findView(R.id.picture_list_grid);
        emptyView = findView(R.id.picture_list_empty);
        adapter = new PictureListAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        showPictures();
    }

    private void showPictures() {
        // The activity is passed as the select listener only when it implements
        // PictureSelectListener; otherwise the adapter gets null.
        PictureSelectListener listener = currentActivity instanceof PictureSelectListener
                ? (PictureSelectListener) currentActivity : null;
        adapter.setPictures(currentActivity, pictures, selectedPictures, listener);
        // The empty view is shown for a null list as well as an empty one, and hidden as soon as
        // there is at least one path.
        emptyView.setVisibility(pictures == null || pictures.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
    }
}
