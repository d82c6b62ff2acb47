/*
 * Gets one or more videos, either by launching the system camera or by browsing the media store.
 * In browse mode, afterViewInit groups all videos by album into GalleryGroup objects shown in a
 * list. Tapping an album fills the grid, and tapping a video either returns it at once or toggles
 * it in selectedVideos. Each exit with videos goes through returnVideos, which gives the list to a
 * calling activity or the first video to the handler from ActivityUtils, then finishes. The grid
 * adapter checks selectedVideos through indexOf to draw each selection mark.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.BaseListAdapter;
import app.adapter.GalleryGroupAdapter;

/**
 * 取视频：isRecord 为 true 时用系统相机录一段；否则从媒体库按相册选（isMultiple 可多选，
 * "list" 为已选的视频，结果中保留）。调用方另带的 "mediaIndexes"、"isOriginal" 这里不用。
 * 以 startActivityForResult 打开时结果为 "list"（VideoEntity 列表）；网页打开时（无结果接收方）
 * 把第一个视频发给网页桥接的 Handler（what 204，obj 为 VideoEntity）上传。
 */
public class VideoUploadActivity extends BaseActivity {
    private static final int REQUEST_RECORD = 1;
    /** 网页桥接上传视频的消息 */
    private static final int MSG_UPLOAD_VIDEO = 204;

    private boolean isRecord;
    private boolean isMultiple;
    /**
     * Holds the videos passed in through "list" plus the user's toggles. Entries are matched by
     * path, not by object identity.
     */
    private final ArrayList<VideoEntity> selectedVideos = new ArrayList<>();

    private TitleView titleView;
    private ListView groupListView;
    private GridView videoGridView;
    private TextView emptyView;
    private TextView doneButton;
    private GalleryGroupAdapter groupAdapter;
    private VideoGridAdapter videoAdapter;

    /** 一个视频相册：名字、视频和封面（第一个视频的缩略图） */
    public static class GalleryGroup {
        private final String name;
        private final List<VideoEntity> imageList = new ArrayList<>();
        /**
         * Set by queryVideoGroups from the first video seen in the album. It may be null if no
         * thumbnail could be made.
         */
        private Bitmap cover;

        public GalleryGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<VideoEntity> getImageList() {
            return imageList;
        }

        public Bitmap getCover() {
            return cover;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isRecord = getIntent().getBooleanExtra("isRecord", false);
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        List<VideoEntity> list = (List<VideoEntity>) getIntent().getSerializableExtra("list");
        if (list != null) {
            selectedVideos.addAll(list);
        }
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.video_upload_title);
        groupListView = findView(R.id.video_upload_groups);
        videoGridView = findView(R.id.video_upload_grid);
        emptyView = findView(R.id.video_upload_empty);
        doneButton = findView(R.id.video_upload_done);
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        groupAdapter = new GalleryGroupAdapter();
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(groupAdapter.getItem(position));
            }
        });
        videoAdapter = new VideoGridAdapter();
        videoGridView.setAdapter(videoAdapter);
        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onVideoClick(videoAdapter.getItem(position));
            }
        });
        updateDoneButton();
    }

    @Override
    protected void afterViewInit() {
        // Record mode skips the album list entirely, and the camera result decides what is
        // returned.
        if (isRecord) {
            startRecord();
            return;
        }
        List<GalleryGroup> groups = queryVideoGroups(this);
        groupAdapter.setData(this, groups);
        // An empty media store shows the empty text instead of the album list.
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        groupListView.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 媒体库中的视频按相册分组，新的在前 */
    private static List<GalleryGroup> queryVideoGroups(Context context) {
        // Insertion order is kept. Because rows are sorted newest first, albums appear in the
        // order of their newest video, and each album lists its videos newest first.
        Map<String, GalleryGroup> groups = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a file path are dropped.
                    if (path == null) {
                        continue;
                    }
                    String bucket = cursor.getString(1);
                    GalleryGroup group = groups.get(bucket);
                    if (group == null) {
                        // Videos with no album name share the null key and get an empty display
                        // name.
                        group = new GalleryGroup(bucket == null ? "" : bucket);
                        // The cover is the thumbnail of the album's newest video, since that is
                        // the first row seen for the bucket.
                        group.cover = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                        groups.put(bucket, group);
                    }
                    VideoEntity video = new VideoEntity();
                    video.setPath(path);
                    // Duration arrives in milliseconds and is truncated to whole seconds, so 95400
                    // becomes 95.
                    video.setDuration((int) (cursor.getLong(2) / 1000));
                    group.getImageList().add(video);
                }
            } finally {
                // Closing in finally means an exception while reading rows still releases the
                // cursor.
                cursor.close();
            }
        }
        return new ArrayList<>(groups.values());
    }

    private void showGroup(GalleryGroup group) {
        titleView.setTitle(group.getName());
        videoAdapter.setData(this, group.getImageList());
        groupListView.setVisibility(View.GONE);
        videoGridView.setVisibility(View.VISIBLE);
    }

    private void onVideoClick(VideoEntity video) {
        // Single mode returns the tapped video right away and leaves selectedVideos untouched.
        if (!isMultiple) {
            ArrayList<VideoEntity> result = new ArrayList<>();
            result.add(video);
            returnVideos(result);
            return;
        }
        // Toggles by path. Tapping a video already in the list removes it, including one passed in
        // through "list".
        int index = indexOf(video.getPath());
        if (index >= 0) {
            selectedVideos.remove(index);
        } else {
            selectedVideos.add(video);
        }
        // Redraws the grid so every cell checks its selection mark again.
        videoAdapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private int indexOf(String path) {
        for (int i = 0; i < selectedVideos.size(); i++) {
            // Entries with a null path never match.
            if (selectedVideos.get(i).getPath() != null && selectedVideos.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private void updateDoneButton() {
        doneButton.setText(getString(R.string.video_upload_done, selectedVideos.size()));
        // The string resource receives the count. Done stays disabled while nothing is selected.
        doneButton.setEnabled(!selectedVideos.isEmpty());
    }

    private void startRecord() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no app can handle the capture intent, the screen shows a toast and closes without a
        // result.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(R.string.pic_upload_no_camera);
            finish();
            return;
        }
        // Caps recording at 60 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        // A cancelled capture, missing data or an unreadable result all end in finish with no
        // result set.
        VideoEntity video = resultCode == RESULT_OK && data != null ? readRecordedVideo(data.getData()) : null;
        if (video == null) {
            finish();
            return;
        }
        ArrayList<VideoEntity> result = new ArrayList<>();
        result.add(video);
        returnVideos(result);
    }

    /** 相机录好的视频（媒体库中的地址）对应的文件和时长 */
    private VideoEntity readRecordedVideo(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI gives its path directly, and the duration is left unset.
        if ("file".equals(uri.getScheme())) {
            VideoEntity video = new VideoEntity();
            video.setPath(uri.getPath());
            return video;
        }
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result, or a row without a path, counts as no video.
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            VideoEntity video = new VideoEntity();
            video.setPath(cursor.getString(0));
            video.setDuration((int) (cursor.getLong(1) / 1000));
            return video;
        } finally {
            cursor.close();
        }
    }

    private void returnVideos(ArrayList<VideoEntity> videos) {
        // This is non-null only when the screen was started with startActivityForResult. In that
        // case the whole list goes back as "list".
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("list", videos);
            setResult(RESULT_OK, data);
        } else if (ActivityUtils.getAudioCallbackHandler() != null && !videos.isEmpty()) {
            // Without a caller, the first video goes to this handler, but only if one is
            // registered and the list is not empty. Otherwise the screen closes without sending
            // anything.
            Handler handler = ActivityUtils.getAudioCallbackHandler();
            Message message = handler.obtainMessage(MSG_UPLOAD_VIDEO);
            message.obj = videos.get(0);
            handler.sendMessage(message);
        }
        finish();
        // Applies the closing transition after finish.
        AnimationUtil.setActivityAnimation(this, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_upload_done) {
            // Passes a copy, so the result is separate from the field that this screen keeps
            // changing.
            returnVideos(new ArrayList<>(selectedVideos));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while an album's grid is open returns to the album list and restores the title,
        // instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && videoGridView.getVisibility() == View.VISIBLE) {
            videoGridView.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            titleView.setTitle(R.string.video_upload_title);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 一个相册中的视频：缩略图、时长、是否已选 */
    private class VideoGridAdapter extends BaseListAdapter<VideoEntity> {
        /**
         * Caches thumbnails by path for the life of the adapter. A failed thumbnail is stored as
         * null, so containsKey stops repeat attempts and the default image is shown.
         */
        private final Map<String, Bitmap> thumbs = new HashMap<>();

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adp_video_item, parent, false);
            }
            VideoEntity video = items.get(position);
            ImageView imageView = convertView.findViewById(R.id.item_video_image);
            if (!thumbs.containsKey(video.getPath())) {
                thumbs.put(video.getPath(), ThumbnailUtils.createVideoThumbnail(video.getPath(),
                        MediaStore.Images.Thumbnails.MINI_KIND));
            }
            Bitmap thumb = thumbs.get(video.getPath());
            if (thumb != null) {
                imageView.setImageBitmap(thumb);
            } else {
                imageView.setImageResource(AppData.getInstance().getDefaultId_4_3());
            }
            TextView durationView = convertView.findViewById(R.id.item_video_duration);
            // Minutes and seconds from whole seconds, so 95 shows as 01:35.
            durationView.setText(String.format("%02d:%02d", video.getDuration() / 60, video.getDuration() % 60));
            ImageView selectView = convertView.findViewById(R.id.item_video_select);
            // Selection marks appear only in multiple mode.
            selectView.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
            selectView.setImageResource(indexOf(video.getPath()) >= 0 ? R.drawable.picture_selected
                    : R.drawable.picture_no_selected);
            return convertView;
        }
    }
}
