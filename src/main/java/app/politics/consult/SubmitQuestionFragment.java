/*
 * Collects a question's title, content, public-or-hidden choice and optional images, and keeps
 * questionData in step with the form after every edit, toggle, picker result and delete. The local
 * paths of the chosen images live in photoPaths, which the grid adapter and the image picker
 * share. Pressing next with a filled form uploads the images one at a time through FileUploader
 * and records each URL in uploadedUrls. Once every image has a URL, those URLs go into
 * questionData's dataInfo and the AskListener callback is told the form is done.
 */
package app.politics.consult;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.client.module.ask.listener.AskListener;
import app.upload.FileUploader;
import ask.news.adapters.FeedbackImageAdapter;

/**
 * 咨询（专题页里的问政）第二步“填写问题”：标题、内容、公开与否，可附图片。
 * 所填内容随输入写进 questionData（宿主在翻页时把它交给提交页）；“下一步”先把图片传到媒体云，
 * 图片地址写进 questionData 的 dataInfo 后，告诉宿主进入提交页。
 */
public class SubmitQuestionFragment extends BaseFragment implements TextWatcher,
        FeedbackImageAdapter.AddListener, FeedbackImageAdapter.DeleteListener {
    /**
     * Request code passed to the image picker and checked in onActivityResult to take back the
     * chosen paths.
     */
    private static final int REQUEST_PHOTOS = 104;
    /** 公开 */
    private static final String SECEDE_PUBLIC = "1";
    /** 不公开 */
    private static final String SECEDE_HIDDEN = "2";

    private AskListener callback;
    private ConsultUploadFileEntity questionData;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView editTypeText;
    private TextView editTypeIcon;
    private TextView nextButton;
    private FeedbackImageAdapter photoAdapter;
    /**
     * Local paths of the chosen images in display order. The same list object is given to the
     * adapter and the picker, so it is cleared and refilled, never replaced.
     */
    private final ArrayList<String> photoPaths = new ArrayList<>();
    /** 已传好的图片：本地路径 -> 地址 */
    private final Map<String, String> uploadedUrls = new LinkedHashMap<>();
    /**
     * Starts as public, which matches the label and icon set in initView. toggleSecede flips it
     * between "1" and "2".
     */
    private String secede = SECEDE_PUBLIC;
    private Dialog progressDialog;

    public void setCallback(AskListener callback) {
        this.callback = callback;
    }

    public ConsultUploadFileEntity getQuestionData() {
        return questionData;
    }

    /**
     * Writes the current form into the given object at once. Before initView has run,
     * fillQuestionData returns early, so the object is only filled on a later edit or next step.
     */
    public void setQuestionData(ConsultUploadFileEntity data) {
        this.questionData = data;
        fillQuestionData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_fill_question_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // One progress dialog is reused for the whole upload sequence in uploadPhotos.
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
    }

    @Override
    protected void initView(View view) {
        titleEdit = findView(R.id.et_title);
        titleEdit.addTextChangedListener(this);
        contentEdit = findView(R.id.et_content);
        contentEdit.addTextChangedListener(this);
        findView(R.id.ll_edit_type).setOnClickListener(this);
        editTypeText = findView(R.id.edit_type);
        editTypeIcon = findView(R.id.edit_type_icon);
        editTypeText.setText(R.string.public_problem);
        BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_public);

        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Three images per row.
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 3));
        // The adapter reads photoPaths directly, so changes to the list show up after
        // notifyDataSetChanged.
        photoAdapter = new FeedbackImageAdapter(currentActivity, photoPaths, true);
        photoAdapter.setAddListener(this);
        photoAdapter.setDeleteListener(this);
        recyclerView.setAdapter(photoAdapter);

        nextButton = findView(R.id.nextstep);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Sets the button's look for the initial, possibly empty, text before the user types
        // anything.
        updateNextButtonState();
    }

    /**
     * Both title and content must be non-blank after trimming. For example, a title of three
     * spaces counts as empty.
     */
    private boolean isFormFilled() {
        return !TextUtils.isEmpty(titleEdit.getText().toString().trim())
                && !TextUtils.isEmpty(contentEdit.getText().toString().trim());
    }

    /**
     * The background is cast to GradientDrawable, so the layout must give the button a shape
     * drawable. The button stays clickable in both looks, and onClick checks isFormFilled again.
     */
    private void updateNextButtonState() {
        if (isFormFilled()) {
            nextButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor("#EB5A5A"));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            DrawableUtils.setSolidColor((GradientDrawable) nextButton.getBackground(), Color.parseColor("#E6E6E6"));
        }
    }

    /** 把所填内容写进 questionData */
    private void fillQuestionData() {
        // titleEdit is null until initView has run, so a call from setQuestionData made earlier
        // leaves questionData untouched.
        if (questionData == null || titleEdit == null) {
            return;
        }
        questionData.setTitle(titleEdit.getText().toString().trim());
        questionData.setContent(contentEdit.getText().toString().trim());
        questionData.setSecede(secede);
        // Only images that already have a URL are written, in photoPaths order. With two photos of
        // which only the second is uploaded, dataInfo becomes a one-element JSON array holding
        // type "image" and that URL.
        List<Map<String, String>> files = new ArrayList<>();
        for (String path : photoPaths) {
            String url = uploadedUrls.get(path);
            if (url != null) {
                Map<String, String> file = new LinkedHashMap<>();
                file.put("type", "image");
                file.put("url", url);
                files.add(file);
            }
        }
        // An empty string, not an empty JSON array, marks a question with no uploaded images.
        questionData.setDataInfo(files.isEmpty() ? "" : JSON.toJSONString(files));
    }

    private void toggleSecede() {
        if (SECEDE_PUBLIC.equals(secede)) {
            secede = SECEDE_HIDDEN;
            editTypeText.setText(R.string.hide_problem);
            BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_no_public);
        } else {
            secede = SECEDE_PUBLIC;
            editTypeText.setText(R.string.public_problem);
            BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_public);
        }
        // Keeps questionData's secede value in step with the new choice.
        fillQuestionData();
    }

    /** 逐张上传还没传过的图片，全部传好后进入下一步 */
    private void uploadPhotos() {
        // Uploads run one at a time. Each success records its URL and calls uploadPhotos again,
        // which skips finished paths and starts the next, so the loop ends only when every path
        // has a URL.
        for (final String path : photoPaths) {
            if (uploadedUrls.containsKey(path)) {
                continue;
            }
            progressDialog.show();
            FileUploader.upload(currentActivity, "image", path, path, true, new FileUploader.UploadCallback() {
                @Override
                public void onProgress(long total, long current, boolean done, String localPath) {
                }

                // On failure the sequence stops. URLs already saved stay in uploadedUrls, so
                // pressing next again resumes at the failed image. The toast shows the 1-based
                // position, for example 3 for the third image.
                @Override
                public void onFailure() {
                    progressDialog.dismiss();
                    ToastUtils.show(currentActivity, String.format(getString(R.string.image_attach_upload_fail),
                            photoPaths.indexOf(path) + 1));
                }

                @Override
                public void onSuccess(FileEntity fileEntity) {
                    uploadedUrls.put(path, fileEntity.getUrl());
                    uploadPhotos();
                }
            }, 0);
            // Returns right after starting one upload; the remaining paths are handled by the
            // re-entry from onSuccess.
            return;
        }
        // Reached once no path is left to upload, including when there are no images at all, so
        // the form moves on without any upload.
        progressDialog.dismiss();
        goNext();
    }

    private void goNext() {
        // Creates questionData when none was set, so the final fill and the callback always have
        // an object to work with.
        if (questionData == null) {
            questionData = new ConsultUploadFileEntity();
        }
        fillQuestionData();
        if (callback != null) {
            // Called only after every chosen image's URL has been written into questionData.
            callback.onFormStateChanged(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_edit_type) {
            toggleSecede();
        } else if (id == R.id.nextstep && isFormFilled()) {
            uploadPhotos();
        }
    }

    @Override
    public void onAdd() {
        // The current photoPaths go to the picker, and its result comes back in onActivityResult
        // under REQUEST_PHOTOS.
        ActivityUtils.startAskSelectImageActivity(this, photoPaths, REQUEST_PHOTOS);
    }

    @Override
    public void onDelete(int position) {
        // Reads photoPaths.get(position), so this must run while the entry is still in the list.
        // questionData is then refilled without that image's URL.
        uploadedUrls.remove(photoPaths.get(position));
        fillQuestionData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTOS && resultCode == Activity.RESULT_OK && data != null) {
            // The picker result replaces the whole list. uploadedUrls is kept, so re-chosen images
            // are not uploaded again, and dropped ones are simply left out of dataInfo.
            photoPaths.clear();
            photoPaths.addAll(data.getStringArrayListExtra("selectPhotos"));
            photoAdapter.notifyDataSetChanged();
            fillQuestionData();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in either field, so the button look and questionData follow the
        // text as it changes.
        updateNextButtonState();
        fillQuestionData();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
