/*
 * Shows a full-screen, swipeable preview of a list of image URLs. initData reads the extras and
 * initView binds the views and the save button. afterViewInit attaches PreviewAdapter, moves to
 * the start page and shows the "n/total" counter, which onPageSelected keeps current. Each page is
 * a PhotoView loaded through ImageLoader, and tapping it closes the screen. The save button loads
 * the current image as a bitmap, writes it to the gallery as PNG and reports the outcome with a
 * toast.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.photoview.PhotoView;
import com.cmstopcloud.librarys.photoview.PhotoViewController;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片预览：左右翻看一组图片（可缩放），上方显示第几张，点一下图片关闭；可保存时下方有“保存”。
 * <p>
 * 参数：photoList（图片地址）、index（先显示第几张）、isShowDownload（是否可保存）、appid（来源内容类型）
 */
public class PicPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Never null after initData, because a missing extra becomes an empty list; the adapter and
     * counter can call size() directly.
     */
    protected ArrayList<String> photoList;
    /**
     * Requested start page; it is ignored when outside the list.
     */
    protected int index;
    private boolean isShowDownload;
    private ViewPager viewPager;
    private TextView indexView;
    private TextView downloadView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoList = getIntent().getStringArrayListExtra("photoList");
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        index = getIntent().getIntExtra("index", 0);
        isShowDownload = getIntent().getBooleanExtra("isShowDownload", false);
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.pic_preview_pager);
        indexView = findView(R.id.pic_preview_index);
        downloadView = findView(R.id.pic_preview_download);
        // GONE rather than INVISIBLE, so the button takes no space when saving is not offered.
        downloadView.setVisibility(isShowDownload ? View.VISIBLE : View.GONE);
        downloadView.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(this);
        // An out-of-range index, negative or for example 5 with 3 photos, leaves the pager on page
        // 0.
        if (index >= 0 && index < photoList.size()) {
            viewPager.setCurrentItem(index);
        }
        // Reads the pager's actual page, so the counter is right even when index was rejected.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // The position is shown one-based: page 0 of 3 displays "1/3". An empty list shows
        // nothing.
        indexView.setText(photoList.isEmpty() ? "" : (position + 1) + "/" + photoList.size());
    }

    /**
     * 把当前这张图保存到相册
     */
    private void savePicture() {
        // Guards get(getCurrentItem()), which would throw on an empty list.
        if (photoList.isEmpty()) {
            return;
        }
        // Loads the current image again through ImageLoader to obtain a Bitmap. The callbacks run
        // later, after this method has returned.
        ImageLoader.getInstance().loadImage(photoList.get(viewPager.getCurrentItem()), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap counts as a failure. The current time in milliseconds is passed as
                // the third argument, so each save gets a different value.
                boolean saved = loadedImage != null && ImageLoaderUtil.saveBitmapToGalleryAsPNG(PicPreviewActivity.this,
                        loadedImage, String.valueOf(System.currentTimeMillis()));
                showToast(saved ? R.string.save_success : R.string.save_fail);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showToast(R.string.save_fail);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the download view has this activity registered as its click listener here.
        if (v.getId() == R.id.pic_preview_download) {
            savePicture();
        }
    }

    @Override
    public void onPageSelected(int position) {
        showIndex(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds pages on demand from photoList. ViewPager keeps only the pages near the current one
     * and calls destroyItem for the others.
     */
    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Uses big-size image options. The load is asynchronous, so the page can appear before
            // its image.
            ImageLoader.getInstance().displayImage(photoList.get(position), photoView,
                    ImageOptionsUtils.getBigSizeImageOptions());
            photoView.setOnPhotoTapListener(new PhotoViewController.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A single tap anywhere on the image closes the preview.
                    finishActi(PicPreviewActivity.this, 1);
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem; without this, discarded pages would stay
            // inside the pager.
            container.removeView((View) object);
        }
    }
}
