/*
 * Lists the device's images grouped by album, read from the MediaStore, and returns the album the
 * user taps. queryImageGroups reads paths and album names newest first and groups them, and the
 * adapter displays those groups. onItemClick copies the chosen group's paths and name into the
 * result Intent and closes. queryImages returns a flat newest-first list of all paths; the upload
 * picker also calls it for its initial list.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.GalleryGroupAdapter2;

/**
 * 图片相册列表（系统媒体库按相册分组）。点一个相册，结果为它的图片 "images"（路径，新的在前）和相册名 "name"。
 */
public class PicGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the groups shown in the list; onItemClick reads the tapped group back from it by
     * position.
     */
    private GalleryGroupAdapter2 adapter;

    /** 一个相册：名字、封面（第一张）和图片路径 */
    public static class ImageGroup {
        private final String name;
        /**
         * Filled in cursor order, so index 0 is the newest image of the album.
         */
        private final List<String> images = new ArrayList<>();

        public ImageGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getCoverPath() {
            // An album with no images returns an empty string instead of null.
            return images.isEmpty() ? "" : images.get(0);
        }

        /**
         * Returns the live list, not a copy; queryImageGroups appends to it directly.
         */
        public List<String> getImages() {
            return images;
        }
    }

    /** 媒体库中的全部图片，新的在前 */
    public static List<String> queryImages(Context context) {
        List<String> images = new ArrayList<>();
        // Only the DATA column (the file path) is requested, sorted by DATE_ADDED descending. A
        // null cursor yields an empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a path are dropped.
                    if (path != null) {
                        images.add(path);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                cursor.close();
            }
        }
        return images;
    }

    /** 媒体库中的图片按相册分组，相册按其最新一张的时间排列 */
    public static List<ImageGroup> queryImageGroups(Context context) {
        // LinkedHashMap keeps insertion order, and rows arrive newest first, so each album takes
        // its place at its newest image. For example, rows A1(Camera), B1(Screenshots), A2(Camera)
        // give [Camera: A1, A2] then [Screenshots: B1].
        Map<String, ImageGroup> groups = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucket = cursor.getString(1);
                    if (path == null) {
                        continue;
                    }
                    // A null bucket name is a valid LinkedHashMap key. All images without an album
                    // name therefore share one group, whose name is the empty string.
                    ImageGroup group = groups.get(bucket);
                    if (group == null) {
                        group = new ImageGroup(bucket == null ? "" : bucket);
                        groups.put(bucket, group);
                    }
                    group.getImages().add(path);
                }
            } finally {
                cursor.close();
            }
        }
        // Copies the groups into a list in the map's insertion order.
        return new ArrayList<>(groups.values());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_gallery;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.pic_upload_albums);
        ListView listView = findView(R.id.pic_gallery_list);
        adapter = new GalleryGroupAdapter2();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Runs the whole MediaStore query here and hands every group to the adapter at once.
        adapter.setData(this, queryImageGroups(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageGroup group = adapter.getItem(position);
        Intent data = new Intent();
        // The group's list is copied into a new ArrayList because putStringArrayListExtra takes an
        // ArrayList.
        data.putStringArrayListExtra("images", new ArrayList<>(group.getImages()));
        data.putExtra("name", group.getName());
        setResult(RESULT_OK, data);
        finish();
        AnimationUtil.setActivityAnimation(this, 1);
    }

    @Override
    public void onClick(View v) {
    }
}
