/*
 * Collects feedback text, up to six picked images and a contact string, then sends them in two
 * stages. submit checks the text, shows a progress dialog, disables the button and starts
 * uploadImage at index 0. Each upload success appends its URL to imageUrls and starts the next
 * index, so the URLs keep the order of the images list and only one upload runs at a time. After
 * the last image, sendFeedback posts everything with the report fields read from the intent in
 * initData. afterSubmit closes the dialog and re-enables the button when an upload fails or when
 * the request ends either way.
 */
package com.drabetro.cloud.feedback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import java.util.ArrayList;

import app.feedback.images.FeedbackImagesAdapter;
import app.upload.FileUploader;

/**
 * 意见反馈：文字、至多 6 张图片、联系方式，发送（sendFeedback）。
 * 从内容的分享面板进入时带 report_title、report_appid、report_contentid，随反馈一起发出。
 */
public class FeedBackHomeActivity extends BaseActivity implements FeedbackImagesAdapter.OnAddClickListener,
        OnAddPhotoListener {
    /**
     * Cap on attached images; it sets the picker's remaining count and is checked again when
     * results come back.
     */
    private static final int MAX_IMAGES = 6;
    /**
     * Request code that onActivityResult matches to pick out results from the picker.
     */
    private static final int REQUEST_PICTURE = 104;

    /**
     * These three come from the launching intent and may be null; they are passed to sendFeedback
     * unchanged.
     */
    private String reportTitle;
    private String reportAppId;
    private String reportContentId;

    private EditText contentEditText;
    private EditText contactEditText;
    private TextView submitButton;
    /**
     * The same list object is given to imagesAdapter in initView and again through setImages after
     * each pick.
     */
    private final ArrayList<BrokeMediaIndex> images = new ArrayList<>();
    private FeedbackImagesAdapter imagesAdapter;
    private Dialog progressDialog;
    /**
     * Replaced with an empty array on each submit, so URLs from an earlier failed attempt are not
     * sent again.
     */
    private JSONArray imageUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reportTitle = getIntent().getStringExtra("report_title");
        reportAppId = getIntent().getStringExtra("report_appid");
        reportContentId = getIntent().getStringExtra("report_contentid");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.feedback_title);
        TextView reportTitleView = findView(R.id.feedback_report_title);
        // The report line stays as the layout defines it unless a title was passed; with a title
        // it shows the formatted text and becomes visible.
        if (!TextUtils.isEmpty(reportTitle)) {
            reportTitleView.setText(getString(R.string.feedback_report_title, reportTitle));
            reportTitleView.setVisibility(View.VISIBLE);
        }
        contentEditText = findView(R.id.feedback_content);
        contactEditText = findView(R.id.feedback_contact);
        submitButton = findView(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        RecyclerView recyclerView = findView(R.id.feedback_images);
        recyclerView.setNestedScrollingEnabled(false);
        // Three images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesAdapter = new FeedbackImagesAdapter(this, images, true);
        imagesAdapter.setAddListener(this);
        imagesAdapter.setItemClickListener(this);
        recyclerView.setAdapter(imagesAdapter);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Opens PicUploadActivity limited to the free slots; its result comes back to onActivityResult
     * under REQUEST_PICTURE.
     */
    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, PicUploadActivity.class);
        intent.putExtra("isCamera", false);
        // Asks only for the free slots; for example, with 4 images attached it passes 6 - 4 = 2.
        intent.putExtra("max", MAX_IMAGES - images.size());
        startActivityForResult(intent, REQUEST_PICTURE);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Ignores positions at or past images.size(), since those have no image path to preview.
        if (position >= images.size()) {
            return;
        }
        // Passes every path plus the tapped index, not just the one tapped path.
        ArrayList<String> paths = new ArrayList<>();
        for (BrokeMediaIndex image : images) {
            paths.add(image.getPath());
        }
        Intent intent = new Intent(this, PicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", paths);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and a missing result intent.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> photos = data.getStringArrayListExtra("selectPhotos");
        if (photos == null) {
            return;
        }
        // The cap is checked again for each photo, so extra results are dropped; for example, with
        // 5 attached and 3 returned, only the first is added.
        for (String photo : photos) {
            if (images.size() < MAX_IMAGES) {
                BrokeMediaIndex image = new BrokeMediaIndex();
                image.setPath(photo);
                image.setType(BrokeEditActivity.MEDIA_IMAGE);
                images.add(image);
            }
        }
        // Hands the same list back so the grid refreshes.
        imagesAdapter.setImages(images);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_submit) {
            submit();
        }
    }

    private void submit() {
        // Text that is only whitespace counts as empty after trim; images and contact are
        // optional.
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            showToast(R.string.feedback_content_empty);
            return;
        }
        imageUrls = new JSONArray();
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(getString(R.string.broke_edit_sending));
        progressDialog.show();
        // Disabled so a second tap cannot start a parallel upload chain; afterSubmit enables it
        // again.
        submitButton.setEnabled(false);
        // With no images, index 0 already equals the size, so this goes straight to sendFeedback.
        uploadImage(0);
    }

    private void uploadImage(final int index) {
        // Once index passes the last image, every upload has succeeded, so the request is sent.
        if (index >= images.size()) {
            sendFeedback();
            return;
        }
        String path = images.get(index).getPath();
        // Uploads one image and waits for its callback before starting the next, so uploads never
        // overlap.
        FileUploader.upload(this, "image", path, path, true, new FileUploader.UploadCallback() {
            @Override
            public void onProgress(long total, long current, boolean done, String path) {
            }

            @Override
            public void onFailure() {
                // A failed image ends the chain, so later images are not uploaded and no feedback
                // is sent; the toast shows a 1-based number, for example index 2 reports image 3.
                afterSubmit();
                showToast(getString(R.string.image_attach_upload_fail, String.valueOf(index + 1)));
            }

            @Override
            public void onSuccess(FileEntity fileEntity) {
                // Appends in index order, because the next upload starts only from here.
                imageUrls.add(fileEntity.getUrl());
                uploadImage(index + 1);
            }
        }, TemplateManager.getApiVersion(this));
    }

    private void sendFeedback() {
        // Images go as a JSON array string, or as an empty string when none were attached; text
        // and contact are trimmed as in the empty check.
        CTMediaCloudRequest.getInstance().sendFeedback(AccountUtils.getMemberId(this),
                contentEditText.getText().toString().trim(), imageUrls.isEmpty() ? "" : imageUrls.toJSONString(),
                contactEditText.getText().toString().trim(), reportTitle, reportAppId, reportContentId, String.class,
                new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // Closes the dialog and re-enables the button before the activity
                        // finishes.
                        afterSubmit();
                        showToast(R.string.feedback_success);
                        finish();
                        AnimationUtil.setActivityAnimation(FeedBackHomeActivity.this, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        afterSubmit();
                        // Falls back to a fixed failure message when the returned message is
                        // empty.
                        showToast(TextUtils.isEmpty(message) ? getString(R.string.broke_edit_failed) : message);
                    }
                });
    }

    /**
     * Shared end step for an upload failure and for both request outcomes; it leaves images and
     * imageUrls as they are, so the user can submit again.
     */
    private void afterSubmit() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        submitButton.setEnabled(true);
    }
}
