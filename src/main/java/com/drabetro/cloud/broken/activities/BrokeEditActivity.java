/*
 * Two phases share this activity's state. While editing, the image picker, video picker and audio
 * recorder come back through onActivityResult. Images and the single video go into mediaIndexList
 * in grid order, and audio paths go into audioList. After every change, refreshMediaLists rebuilds
 * imageList and videoList from mediaIndexList, and updateSubmitButton checks the form again. On
 * submit, a queue is built in a fixed order and uploaded one file at a time. Each result fills
 * attachments, thumbUrl or videoUrl, and only after the last file does sendReport run. Subclasses
 * change behaviour through bindViews, bindListeners, initRecyclerView and the protected checks.
 */
package com.drabetro.cloud.broken.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.BrokePublish;
import com.drabetro.cloud.broken.views.BrokenAudioView;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.tencent.map.geolocation.TencentLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.feedback.images.FeedbackImagesAdapter;
import app.upload.FileUploader;
import de.greenrobot.event.EventBus;
import rx.Subscriber;

/**
 * 写爆料：标题、内容、栏目，图片和视频（格子里预览、删除），录音，匿名，位置；
 * 发送时先逐个上传附件，再经 {@link #sendReport2} 提交（sendReport）。
 * 表单爆料 {@link BrokeFormEditActivity} 换用自己的布局、媒体列表和必填项。
 * <p>
 * 进入时带 menuEntity（栏目，首项为“最新”）、pos、menuItem（当前栏目）、isFromNewsList、alwaysAudit。
 */
public class BrokeEditActivity extends BaseActivity implements View.OnFocusChangeListener, OnAddPhotoListener,
        FeedbackImagesAdapter.OnAddClickListener {
    /** {@link BrokeMediaIndex#getType()}：图片 */
    public static final int MEDIA_IMAGE = 1;
    /** {@link BrokeMediaIndex#getType()}：视频（FeedbackImagesAdapter 以 4 显示视频标记） */
    public static final int MEDIA_VIDEO = 4;

    /** 图片和视频合计最多几个（媒体格子最多显示 6 格） */
    private static final int MAX_MEDIA = 6;
    /**
     * Audio clips have their own limit and do not count toward MAX_MEDIA.
     */
    private static final int MAX_AUDIO = 3;

    private static final int REQUEST_VIDEO = 101;
    private static final int REQUEST_PICTURE = 104;
    private static final int REQUEST_AUDIO = 105;
    /**
     * The video preview returns the grid position of the video to delete under "position".
     */
    private static final int REQUEST_PREVIEW_VIDEO = 106;

    /** 图片、视频，按添加顺序；媒体列表显示的就是它 */
    protected ArrayList<BrokeMediaIndex> mediaIndexList = new ArrayList<>();
    /** 图片路径（由 mediaIndexList 得出） */
    protected ArrayList<String> imageList = new ArrayList<>();
    /** 视频（至多一个） */
    protected ArrayList<VideoEntity> videoList = new ArrayList<>();
    /** 录音文件 */
    protected ArrayList<String> audioList = new ArrayList<>();
    /**
     * Duration in seconds for each recorded file, keyed by path; onFileUploaded reads it when it
     * builds a sound attachment.
     */
    private final Map<String, Integer> audioDurations = new HashMap<>();

    protected EditText titleEditText;
    protected EditText contentEditText;
    protected View titleTipView;
    protected Spinner categorySpinner;
    protected TextView submitButton;
    private LinearLayout audioLayout;
    private TextView locationView;

    protected AccountEntity accountEntity;
    protected boolean isAnonymous;
    protected String longitude = "";
    /**
     * Empty strings mean no location is attached; switchLocation uses an empty longitude to tell
     * whether location is on.
     */
    protected String latitude = "";
    /** 上传后视频的地址 */
    protected String videoUrl = "";

    private BrokeMenuEntity menuEntity;
    private BrokeMenuItem menuItem;
    /**
     * The menu items in their order, without those whose id is "-1"; spinner positions index this
     * list.
     */
    private final List<BrokeMenuItem> categories = new ArrayList<>();

    private FeedbackImagesAdapter imagesAdapter;
    private Dialog progressDialog;
    /**
     * Rebuilt by each submit; uploadNext walks through it by index.
     */
    private List<UploadFileEntity> pendingFiles;
    /**
     * Only image and sound entries are added, in upload order; the video and its cover go into
     * separate fields.
     */
    private JSONArray attachments;
    /**
     * Set by onFileUploaded: the video cover's URL if one was uploaded, otherwise the first
     * image's URL, otherwise empty.
     */
    private String thumbUrl;
    private String videoThumbPath;

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit of the title or content checks the submit button again.
            updateSubmitButton();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.broke_edit_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when no one is logged in; submission is then stopped in checkInputValid.
        accountEntity = AccountUtils.getAccountEntity(this);
        menuEntity = (BrokeMenuEntity) getIntent().getSerializableExtra("menuEntity");
        menuItem = (BrokeMenuItem) getIntent().getSerializableExtra("menuItem");
        if (menuEntity != null && menuEntity.getList() != null) {
            for (BrokeMenuItem item : menuEntity.getList()) {
                if (!"-1".equals(item.getId())) {
                    categories.add(item);
                }
            }
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.broke_edit_page_title);
        titleEditText = findView(R.id.newsbrokeedit_title);
        titleTipView = findView(R.id.newsbrokeedit_title_tip);
        contentEditText = findView(R.id.newsbrokeedit_content);
        categorySpinner = findView(R.id.newsbrokeedit_category);
        submitButton = findView(R.id.newsbrokeedit_submit);
        audioLayout = findView(R.id.newsbrokeedit_audio_layout);
        locationView = findView(R.id.newsbrokeedit_location);
        CheckBox anonymousBox = findView(R.id.newsbrokeedit_anonymous);

        titleEditText.setOnFocusChangeListener(this);
        contentEditText.setOnFocusChangeListener(this);
        titleEditText.addTextChangedListener(textWatcher);
        contentEditText.addTextChangedListener(textWatcher);
        findView(R.id.newsbrokeedit_add_image).setOnClickListener(this);
        findView(R.id.newsbrokeedit_add_video).setOnClickListener(this);
        findView(R.id.newsbrokeedit_add_audio).setOnClickListener(this);
        locationView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        anonymousBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAnonymous = isChecked;
            }
        });
        // Categories are set up before the subclass hooks run, and afterViewInit makes the first
        // button check once all views exist.
        initCategories();

        bindViews();
        bindListeners();
        initRecyclerView();
    }

    @Override
    protected void afterViewInit() {
        updateSubmitButton();
    }

    private void initCategories() {
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < categories.size(); i++) {
            names.add(categories.get(i).getName());
            // Matched by id. If nothing matches, including a menuItem with id "-1", which was
            // filtered out, the first category is selected.
            if (menuItem != null && TextUtils.equals(menuItem.getId(), categories.get(i).getId())) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        // With no categories the spinner has no selection and reports position -1, which keeps
        // submit disabled.
        if (!names.isEmpty()) {
            categorySpinner.setSelection(selected);
        }
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateSubmitButton();
            }
        });
    }

    /** 子类找自己布局中的控件 */
    protected void bindViews() {
    }

    /** 子类给自己的控件加监听 */
    protected void bindListeners() {
    }

    /** 图片、视频的格子（三列，末尾一格为添加） */
    protected void initRecyclerView() {
        RecyclerView recyclerView = findView(R.id.newsbrokeedit_resource_layout);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesAdapter = new FeedbackImagesAdapter(this, mediaIndexList, true);
        imagesAdapter.setAddListener(this);
        imagesAdapter.setItemClickListener(this);
        // 格子里删掉的图片、视频也从各自的列表中去掉
        imagesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only whole-list notifications such as notifyDataSetChanged reach onChanged;
            // item-level calls such as notifyItemChanged go to the range callbacks and skip this
            // refresh.
            @Override
            public void onChanged() {
                refreshMediaLists();
                updateSubmitButton();
            }
        });
        recyclerView.setAdapter(imagesAdapter);
    }

    protected void onItemChanged(int position) {
        imagesAdapter.notifyItemChanged(position);
    }

    /**
     * Position-level removal would leave stale click positions, so the whole grid is refreshed;
     * the observer above then rebuilds the lists.
     */
    protected void onItemRemoved(int index) {
        // 格子的点击按绑定时的位置记录，删除后整体刷新
        imagesAdapter.notifyDataSetChanged();
    }

    protected void setMediaList(List<BrokeMediaIndex> mediaList) {
        // The cast needs an ArrayList; passing any other List type throws ClassCastException.
        imagesAdapter.setImages((ArrayList<BrokeMediaIndex>) mediaList);
    }

    protected BrokeMediaIndex getMediaIndex(int position) {
        return mediaIndexList.get(position);
    }

    @Override
    public void onAddClick() {
        addPictures();
    }

    @Override
    public void onItemClick(int position, View view) {
        // A position past the last media item is the add cell; that cell works through onAddClick,
        // so it is ignored here.
        if (position < mediaIndexList.size()) {
            previewMedia(getMediaIndex(position));
        }
    }

    /** 图片看大图；视频播放，可在播放页删除（结果 106） */
    protected void previewMedia(BrokeMediaIndex mediaIndex) {
        if (mediaIndex.getType() == MEDIA_VIDEO) {
            Intent intent = new Intent(this, NewsBrokeVideoActivity.class);
            // The position goes to the video page so the REQUEST_PREVIEW_VIDEO result can name the
            // item for removeMedia.
            intent.putExtra("position", mediaIndexList.indexOf(mediaIndex));
            intent.putExtra("path", mediaIndex.getPath());
            startActivityForResult(intent, REQUEST_PREVIEW_VIDEO);
        } else {
            Intent intent = new Intent(this, PicPreviewActivity.class);
            intent.putStringArrayListExtra("photoList", imageList);
            // The index within imageList, not within the grid; if the path is not found, the -1
            // becomes 0.
            intent.putExtra("index", Math.max(0, imageList.indexOf(mediaIndex.getPath())));
            startActivity(intent);
        }
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.newsbrokeedit_title) {
            // The title hint shows only while the title field has focus.
            titleTipView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newsbrokeedit_add_image) {
            addPictures();
        } else if (id == R.id.newsbrokeedit_add_video) {
            addVideo();
        } else if (id == R.id.newsbrokeedit_add_audio) {
            addAudio();
        } else if (id == R.id.newsbrokeedit_location) {
            switchLocation();
        } else if (id == R.id.newsbrokeedit_submit) {
            submit();
        }
    }

    private void addPictures() {
        // Free slots are passed to the picker as its limit; with 4 items, max is 2.
        final int max = MAX_MEDIA - mediaIndexList.size();
        if (max <= 0) {
            showToast(getString(R.string.broke_edit_media_full, MAX_MEDIA));
            return;
        }
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_camera),
                getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int index) {
                        Intent intent = new Intent(BrokeEditActivity.this, PicUploadActivity.class);
                        // Option 0 is the camera and option 1 is the gallery.
                        intent.putExtra("isCamera", index == 0);
                        intent.putExtra("max", max);
                        startActivityForResult(intent, REQUEST_PICTURE);
                        AnimationUtil.setActivityAnimation(BrokeEditActivity.this, 0);
                    }
                });
    }

    private void addVideo() {
        // Only one video is allowed.
        if (!videoList.isEmpty()) {
            showToast(R.string.broke_edit_one_video);
            return;
        }
        if (mediaIndexList.size() >= MAX_MEDIA) {
            showToast(getString(R.string.broke_edit_media_full, MAX_MEDIA));
            return;
        }
        DialogUtils.getInstance(this).showAlertDialogOption(getString(R.string.open_video),
                getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int index) {
                        Intent intent = new Intent(BrokeEditActivity.this, VideoUploadActivity.class);
                        intent.putExtra("isRecord", index == 0);
                        intent.putExtra("list", videoList);
                        intent.putExtra("isMultiple", false);
                        startActivityForResult(intent, REQUEST_VIDEO);
                        AnimationUtil.setActivityAnimation(BrokeEditActivity.this, 0);
                    }
                });
    }

    private void addAudio() {
        if (audioList.size() >= MAX_AUDIO) {
            showToast(getString(R.string.broke_edit_audio_full, MAX_AUDIO));
            return;
        }
        startActivityForResult(new Intent(this, BrokeAudioRecordActivity.class), REQUEST_AUDIO);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing and also skips the refresh at the end.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICTURE:
                ArrayList<String> photos = data.getStringArrayListExtra("selectPhotos");
                if (photos != null) {
                    for (String photo : photos) {
                        // Skips paths already present and stops at MAX_MEDIA even if the picker
                        // returned more. With 5 items and 3 new photos, only the first photo is
                        // added.
                        if (!imageList.contains(photo) && mediaIndexList.size() < MAX_MEDIA) {
                            addMedia(photo, MEDIA_IMAGE);
                            imageList.add(photo);
                        }
                    }
                    setMediaList(mediaIndexList);
                }
                break;
            case REQUEST_VIDEO:
                ArrayList<VideoEntity> videos = (ArrayList<VideoEntity>) data.getSerializableExtra("list");
                if (videos != null && !videos.isEmpty()) {
                    videoList.clear();
                    // Only the first returned video is kept.
                    videoList.add(videos.get(0));
                    addMedia(videos.get(0).getPath(), MEDIA_VIDEO);
                    setMediaList(mediaIndexList);
                }
                break;
            case REQUEST_AUDIO:
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    addAudioView(path, data.getIntExtra("duration", 0));
                }
                break;
            case REQUEST_PREVIEW_VIDEO:
                // A missing extra gives -1, which removeMedia ignores.
                removeMedia(data.getIntExtra("position", -1));
                break;
            default:
                break;
        }
        // Every accepted result rebuilds the derived lists and checks the button again.
        refreshMediaLists();
        updateSubmitButton();
    }

    /** 去掉第 position 个图片或视频（预览页或格子的删除） */
    protected void removeMedia(int position) {
        // Out-of-range positions are ignored, but the lists are still rebuilt below.
        if (position >= 0 && position < mediaIndexList.size()) {
            mediaIndexList.remove(position);
            onItemRemoved(position);
        }
        refreshMediaLists();
        updateSubmitButton();
    }

    private void addMedia(String path, int type) {
        BrokeMediaIndex mediaIndex = new BrokeMediaIndex();
        mediaIndex.setPath(path);
        mediaIndex.setType(type);
        mediaIndexList.add(mediaIndex);
    }

    /** imageList、videoList 跟上 mediaIndexList（删除之后） */
    private void refreshMediaLists() {
        // imageList comes straight from the grid, while videoList holds VideoEntity objects that
        // cannot be rebuilt from paths alone, so it is filtered to the videos still in the grid.
        imageList.clear();
        List<String> videoPaths = new ArrayList<>();
        for (BrokeMediaIndex mediaIndex : mediaIndexList) {
            if (mediaIndex.getType() == MEDIA_VIDEO) {
                videoPaths.add(mediaIndex.getPath());
            } else {
                imageList.add(mediaIndex.getPath());
            }
        }
        // The loop runs backwards so a removal does not shift the entries still to be checked.
        for (int i = videoList.size() - 1; i >= 0; i--) {
            if (!videoPaths.contains(videoList.get(i).getPath())) {
                videoList.remove(i);
            }
        }
    }

    private void addAudioView(final String path, int duration) {
        audioList.add(path);
        audioDurations.put(path, duration);
        final LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final BrokenAudioView audioView = new BrokenAudioView(this);
        audioView.setAudio(path, duration);
        // Zero width with weight 1 gives the player all the row width left after the delete label.
        row.addView(audioView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView deleteView = new TextView(this);
        deleteView.setText(R.string.delete);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        deleteView.setPadding(padding, padding, padding, padding);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before the row is removed, and the path leaves both
                // audioList and audioDurations, so the clip is neither uploaded nor counted by
                // updateSubmitButton.
                audioView.releaseAudio();
                audioLayout.removeView(row);
                audioList.remove(path);
                audioDurations.remove(path);
                updateSubmitButton();
            }
        });
        row.addView(deleteView);
        audioLayout.addView(row);
    }

    /** 点一下取当前位置附在爆料上，再点一下取消 */
    private void switchLocation() {
        // A second tap clears the coordinates and restores the default label.
        if (!TextUtils.isEmpty(longitude)) {
            longitude = "";
            latitude = "";
            locationView.setText(R.string.broke_edit_location);
            return;
        }
        LocationUtils.getInstance().setOnLocationChangedListener(new LocationUtils.LocationChangedListener() {
            @Override
            public void locationChanged(TencentLocation location) {
                // With no fix, the coordinates stay empty and the report is sent without a
                // location.
                if (location == null) {
                    showToast(R.string.broke_edit_no_location);
                    return;
                }
                // Coordinates are kept as decimal strings, the form sendReport2 passes on.
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                locationView.setText(location.getAddress());
            }
        });
        // The result arrives later through the listener set above, which must be registered before
        // this request.
        LocationUtils.getInstance().location(this);
    }

    /** 标题必填；没有内容时至少要有一个附件；要选栏目 */
    protected void updateSubmitButton() {
        // For example, the title "Fire" with empty content and one audio clip enables the button,
        // while the same title with no content and no media disables it.
        if (TextUtils.isEmpty(titleEditText.getText().toString().trim())
                || (isAppealIncomplete() && imageList.isEmpty() && videoList.isEmpty() && audioList.isEmpty())
                || categorySpinner.getSelectedItemPosition() == -1) {
            submitButton.setEnabled(false);
            // Half opacity marks the button as disabled.
            submitButton.setAlpha(0.5f);
        } else {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1f);
        }
    }

    /** 必填的文字有没填的 */
    protected boolean isInputEmpty() {
        // A title that is only whitespace counts as empty; subclasses can widen this to their own
        // required fields.
        return titleEditText.getText() == null || titleEditText.getText().toString().trim().length() == 0;
    }

    /** 正文没写 */
    protected boolean isAppealIncomplete() {
        return TextUtils.isEmpty(contentEditText.getText().toString().trim());
    }

    /** 提交前的检查，不通过时已提示 */
    protected boolean checkInputValid() {
        // Without an account the login screen opens and submission stops; the user has to tap
        // submit again after logging in.
        if (accountEntity == null) {
            ActivityUtils.startLoginActivity(this, LoginType.ADDNEWSBROKE);
            return false;
        }
        if (categorySpinner.getSelectedItemPosition() == -1) {
            showToast(R.string.broke_edit_select_category);
            return false;
        }
        return true;
    }

    private void submit() {
        if (isInputEmpty()) {
            showToast(R.string.input_info_notice);
            return;
        }
        if (!checkInputValid()) {
            return;
        }
        // Queue order is images, then the video, then its cover, then audio, and each entry
        // records its place in the queue. For example, 2 images, a video with a cover and 1 clip
        // take places 0 to 4.
        pendingFiles = new ArrayList<>();
        for (String image : imageList) {
            pendingFiles.add(new UploadFileEntity(image, "image", pendingFiles.size()));
        }
        videoThumbPath = null;
        if (!videoList.isEmpty()) {
            String videoPath = videoList.get(0).getPath();
            pendingFiles.add(new UploadFileEntity(videoPath, "video", pendingFiles.size()));
            // If the cover cannot be made, the video is sent without one.
            videoThumbPath = saveVideoThumb(videoPath);
            if (videoThumbPath != null) {
                pendingFiles.add(new UploadFileEntity(videoThumbPath, "image", pendingFiles.size()));
            }
        }
        for (String audio : audioList) {
            pendingFiles.add(new UploadFileEntity(audio, "sound", pendingFiles.size()));
        }
        attachments = new JSONArray();
        // Results are reset for each attempt, so a retry after a failed upload does not mix in
        // URLs from the earlier attempt.
        thumbUrl = "";
        videoUrl = "";
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(getString(R.string.broke_edit_sending));
        progressDialog.show();
        // Disabled until afterSubmit calls updateSubmitButton, so a second tap cannot start a
        // second upload chain.
        submitButton.setEnabled(false);
        uploadNext(0);
    }

    /** 视频的第一帧存成图片，作为爆料的封面 */
    private String saveVideoThumb(String videoPath) {
        Bitmap bitmap = AppImageUtils.getVideoBitmap(videoPath, 800, 600);
        // No frame means no cover file and no cover entry in the queue.
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), "broke_thumb_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, stored in the internal cache.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private void uploadNext(final int index) {
        // Past the last file, every upload has succeeded and the report is sent.
        if (index >= pendingFiles.size()) {
            sendReport();
            return;
        }
        final UploadFileEntity file = pendingFiles.get(index);
        // Uploads run strictly one after another: the next file starts only from onSuccess, so
        // results arrive in queue order.
        FileUploader.upload(this, file.getType(), file.getPath(), file.getPath(), "image".equals(file.getType()),
                new FileUploader.UploadCallback() {
                    @Override
                    public void onProgress(long total, long current, boolean done, String path) {
                    }

                    @Override
                    public void onFailure() {
                        // One failure ends the whole chain and later files are not uploaded; the
                        // message numbers the file from 1, so the third file shows "3".
                        afterSubmit();
                        showToast(getString(R.string.image_attach_upload_fail, String.valueOf(index + 1)));
                    }

                    @Override
                    public void onSuccess(FileEntity fileEntity) {
                        onFileUploaded(file, fileEntity);
                        uploadNext(index + 1);
                    }
                }, TemplateManager.getApiVersion(this));
    }

    private void onFileUploaded(UploadFileEntity file, FileEntity uploaded) {
        // The video URL goes to its own request field, not into attachments.
        if ("video".equals(file.getType())) {
            videoUrl = uploaded.getUrl();
            return;
        }
        // The cover is recognised by its path; its URL then becomes the report's cover.
        if (file.getPath().equals(videoThumbPath)) {
            thumbUrl = uploaded.getUrl();
            return;
        }
        JSONObject attachment = new JSONObject();
        attachment.put("type", file.getType());
        attachment.put("url", uploaded.getUrl());
        if ("sound".equals(file.getType())) {
            Integer duration = audioDurations.get(file.getPath());
            // A clip without a stored duration is sent with 0.
            attachment.put("duration", duration == null ? 0 : duration);
        } else if (TextUtils.isEmpty(thumbUrl)) {
            thumbUrl = uploaded.getUrl();
        }
        attachments.add(attachment);
    }

    private void sendReport() {
        // With no image or sound attachments, an empty string is sent instead of "[]".
        String post = attachments.isEmpty() ? "" : attachments.toJSONString();
        sendReport2(post, thumbUrl, new CmsSubscriber<BrokePublish>(this) {
            @Override
            public void onSuccess(BrokePublish brokePublish) {
                afterSubmit();
                showToast(R.string.broke_edit_success);
                // Other screens listening on EventBus learn that a report was added.
                EventBus.getDefault().post(ContentEditEnum.BROKE_ADD);
                finish();
                AnimationUtil.setActivityAnimation(BrokeEditActivity.this, 1);
            }

            @Override
            public void onFailure(String message) {
                afterSubmit();
                showToast(TextUtils.isEmpty(message) ? getString(R.string.broke_edit_failed) : message);
            }
        });
    }

    private void afterSubmit() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Puts the button back in line with the form after a success or a failure.
        updateSubmitButton();
    }

    /**
     * 提交爆料
     *
     * @param post  附件（图片、录音）的 JSON 数组
     * @param thumb 封面
     */
    protected void sendReport2(String post, String thumb, Subscriber subscriber) {
        // The title is trimmed but the content is sent as typed. The six empty strings are fixed,
        // and anonymity is sent as "1" or "0". accountEntity is non-null here because
        // checkInputValid ran first.
        CTMediaCloudRequest.getInstance().sendReport(titleEditText.getText().toString().trim(), "", "", "", "", "", "",
                accountEntity.getMemberid(), contentEditText.getText().toString(), longitude, latitude,
                isAnonymous ? "1" : "0", post, videoUrl, thumb, BrokePublish.class, subscriber);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each audio row's first child is its player; playback pauses when the screen is left.
        for (int i = 0; i < audioLayout.getChildCount(); i++) {
            View row = audioLayout.getChildAt(i);
            if (row instanceof LinearLayout && ((LinearLayout) row).getChildAt(0) instanceof BrokenAudioView) {
                ((BrokenAudioView) ((LinearLayout) row).getChildAt(0)).pauseAudio();
            }
        }
    }
}
