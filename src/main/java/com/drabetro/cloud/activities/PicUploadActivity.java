/*
 * Picks images in one of two modes, chosen by the "isCamera" extra. In camera mode, afterViewInit
 * launches the system camera with a FileProvider URI into a new file; on success that single path
 * is returned. Otherwise all MediaStore images are listed in a PictureListFragment and
 * onPictureSelected toggles selections up to max. PicGalleryActivity can replace the shown list
 * with one album, and the done button returns selectedPhotos. selectedPhotos is shared with the
 * fragment and keeps its contents across album switches.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.PictureListFragment;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 取图片：isCamera 为 true 时用系统相机拍一张；否则从媒体库选至多 max 张（可切换相册，已选的 "selectPhotos" 带入）。
 * 结果为 "selectPhotos"（路径列表）。
 */
public class PicUploadActivity extends BaseFragmentActivity implements PictureListFragment.PictureSelectListener {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private boolean isCamera;
    /**
     * Upper limit on selected photos; it is 9 when the caller gives none.
     */
    private int max;
    /**
     * initData copies the caller's list, so toggles change this screen's own list.
     */
    private ArrayList<String> selectedPhotos;
    /**
     * The list currently shown by the fragment. Positions from onPictureSelected index into it, so
     * it must be replaced together with the fragment's list.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Set in openCamera and read in onActivityResult to check that the camera wrote the file.
     */
    private String cameraPath;

    private TitleView titleView;
    private TextView doneButton;
    private PictureListFragment pictureFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_upload;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isCamera = getIntent().getBooleanExtra("isCamera", false);
        max = getIntent().getIntExtra("max", 9);
        selectedPhotos = getIntent().getStringArrayListExtra("selectPhotos");
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        } else {
            selectedPhotos = new ArrayList<>(selectedPhotos);
        }
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.pic_upload_title);
        doneButton = findView(R.id.pic_upload_done);
        doneButton.setOnClickListener(this);
        findView(R.id.pic_upload_albums).setOnClickListener(this);
        // Called here so the button shows the initial count, and is disabled when nothing was
        // preselected.
        updateDoneButton();
    }

    @Override
    protected void afterViewInit() {
        // Camera mode creates no list fragment; the screen only waits for the camera result.
        if (isCamera) {
            openCamera();
            return;
        }
        pictures = PicGalleryActivity.queryImages(this);
        pictureFragment = new PictureListFragment();
        pictureFragment.setPictures(pictures, selectedPhotos);
        // commitAllowingStateLoss lets the add go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.pic_upload_content, pictureFragment)
                .commitAllowingStateLoss();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles the capture intent, the user is told and the screen closes without a
        // result.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(R.string.pic_upload_no_camera);
            finish();
            return;
        }
        // The file is named by the current millisecond under the image folder, and missing parent
        // folders are created first.
        File file = new File(FileUtlis.IMAGE_FLODER_PATH + System.currentTimeMillis() + ".jpg");
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        cameraPath = file.getPath();
        // The camera app receives a content URI from this app's FileProvider (authority
        // packageName + ".fileprovider") with read and write grants, not a file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onPictureSelected(int position) {
        String picture = pictures.get(position);
        // Tapping a selected picture deselects it. With max 9 and 9 already selected, a tenth tap
        // only shows the limit toast.
        if (selectedPhotos.contains(picture)) {
            // remove(Object) removes by equality, because picture is a String, not an index.
            selectedPhotos.remove(picture);
        } else if (selectedPhotos.size() >= max) {
            showToast(getString(R.string.pic_upload_max, max));
        } else {
            selectedPhotos.add(picture);
        }
        updateDoneButton();
    }

    private void updateDoneButton() {
        // Shows the selected count against max. The button is disabled while nothing is selected,
        // so it cannot return an empty list.
        doneButton.setText(getString(R.string.pic_upload_done, selectedPhotos.size(), max));
        doneButton.setEnabled(!selectedPhotos.isEmpty());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pic_upload_done) {
            returnPhotos(selectedPhotos);
        } else if (id == R.id.pic_upload_albums) {
            startActivityForResult(new Intent(this, PicGalleryActivity.class), REQUEST_ALBUM);
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            // Only a file that exists is returned. Any other outcome closes with the default
            // canceled result.
            if (resultCode == RESULT_OK && new File(cameraPath).exists()) {
                MediaUtils.afterCamera(this, cameraPath);
                ArrayList<String> photos = new ArrayList<>();
                photos.add(cameraPath);
                returnPhotos(photos);
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            List<String> images = data.getStringArrayListExtra("images");
            // A null list becomes empty. The fragment gets the same selectedPhotos, so picks made
            // in other albums stay selected.
            pictures = images == null ? new ArrayList<String>() : images;
            titleView.setTitle(data.getStringExtra("name"));
            pictureFragment.setPictures(pictures, selectedPhotos);
        }
    }

    private void returnPhotos(ArrayList<String> photos) {
        Intent data = new Intent();
        // The result key matches the input key, so a caller can pass the result back in to restore
        // the selection.
        data.putStringArrayListExtra("selectPhotos", photos);
        setResult(RESULT_OK, data);
        finish();
        AnimationUtil.setActivityAnimation(this, 1);
    }
}
