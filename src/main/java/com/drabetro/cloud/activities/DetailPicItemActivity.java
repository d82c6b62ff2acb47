/*
 * Loads a gallery through ContentRequester and pages through its images, with a caption area
 * showing title, position and description. afterViewInit starts the load, and onGalleryLoaded or
 * onGalleryFailure reports back. A successful load swaps the image list into the adapter, and
 * onPageSelected keeps the caption in step with the page.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.OpenCmsClient;

import java.util.ArrayList;
import java.util.List;

import app.adapter.GalleryPagerAdapter;
import app.misc.ContentRequester;

/**
 * 组图详情：经 ContentRequester 取组图（requestGalleryData），逐张翻看，下方显示标题、第几张和图片说明；
 * 点一下图片显示或隐藏说明。
 * <p>
 * 参数：newItem（要打开的组图）
 */
public class DetailPicItemActivity extends BaseActivity implements ContentRequester.GalleryCallback,
        ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private View infoLayout;
    private TextView titleView;
    private TextView indexView;
    private TextView descView;
    private LoadingView loadingView;
    private GalleryPagerAdapter adapter;
    /**
     * Starts empty and is shared with the adapter; a successful load replaces it, and showInfo
     * reads it.
     */
    private List<GalleryDeailEntity.GalleryImages> images = new ArrayList<>();
    private NewItem newItem;
    private String title;
    private OpenCmsClient galleryClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_pic_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // An empty item stands in so later getters and the request do not meet null.
        if (newItem == null) {
            newItem = new NewItem();
        }
        title = newItem.getTitle();
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.pic_item_pager);
        infoLayout = findView(R.id.pic_item_info);
        titleView = findView(R.id.pic_item_title);
        indexView = findView(R.id.pic_item_index);
        descView = findView(R.id.pic_item_desc);
        loadingView = findView(R.id.pic_item_loading);
        findView(R.id.pic_item_back).setOnClickListener(this);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadGallery();
            }
        });
        adapter = new GalleryPagerAdapter(images, this, newItem.getPageSource());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadGallery();
    }

    /**
     * A null client is treated as nothing to request and shows no data straight away; otherwise a
     * callback ends the loading.
     */
    private void loadGallery() {
        loadingView.startLoading();
        galleryClient = ContentRequester.getInstance().loadGalleryContent(this, newItem, this);
        if (galleryClient == null) {
            loadingView.showNoData();
        }
    }

    @Override
    public void onGalleryLoaded(GalleryDeailEntity entity) {
        // A missing or empty image list shows no data, so showInfo only ever runs with at least
        // one image.
        if (entity == null || entity.getImages() == null || entity.getImages().isEmpty()) {
            loadingView.showNoData();
            return;
        }
        loadingView.stopLoading();
        // The server title wins when present; otherwise the list item's title stays.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            title = entity.getTitle();
        }
        images = entity.getImages();
        adapter.setImages(images);
        // Setting page 0 when the pager is already there fires no page change, so the caption for
        // page 0 is shown by hand.
        viewPager.setCurrentItem(0);
        showInfo(0);
    }

    @Override
    public void onGalleryFailure(String s) {
        loadingView.showFailed();
    }

    private void showInfo(int position) {
        titleView.setText(title);
        // Position is zero-based, so position 0 of 5 images shows "1/5".
        indexView.setText((position + 1) + "/" + images.size());
        descView.setText(images.get(position).getDescription());
    }

    /**
     * 点一下图片：显示或隐藏标题与说明
     */
    public void onImageTap() {
        infoLayout.setVisibility(infoLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        showInfo(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pic_item_back) {
            finishActi(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        // The running request is cancelled so no callback reaches a destroyed page.
        cancelApiRequest(galleryClient);
        super.onDestroy();
    }
}
