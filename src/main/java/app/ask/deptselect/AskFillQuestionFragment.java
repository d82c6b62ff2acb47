/*
 * Drives a question-entry form with a title, body text, a public or hidden choice and a grid of
 * selected photos and videos, and uploads those attachments before the flow moves on. Pressing
 * next runs prepareSubmit, which queues any paths not yet queued into pendingUploads and calls
 * startUpload. prepareVideoUpload then sets the videos aside and hands the images to
 * ImageCompressor together with uploadHandler. uploadHandler adds the videos back at the end of
 * the queue, so uploadNextImage sends the images first and uploadVideo sends the videos after
 * them. Each finished file becomes an AttachEntity, and the attachments and form fields are saved
 * to XmlUtils storage under fixed keys. Picker results come back through onActivityResult by
 * request code, and permission answers come back through permissionCallback.
 */
package app.ask.deptselect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.AttachEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.DepTypeEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.VideoTokenEntity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.google.gson.Gson;

import ask.news.adapters.FeedbackImageAdapter;
import app.client.module.ask.listener.AskListener;
import app.misc.ImageCompressor;
import app.misc.PermissionHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the grid adapter's add and delete listener: tapping the add cell opens the pick options,
 * and deleting a cell rebuilds the uploaded image attachments.
 */
public class AskFillQuestionFragment extends BaseFragment implements OnAddPhotoListener,
        FeedbackImageAdapter.AddListener, FeedbackImageAdapter.DeleteListener {
    private AskListener statusListener;
    private NextStepListener nextCallback;
    /**
     * Holds the video option chosen in the pick dialog; it is passed to the video picker both
     * directly and again after a permission grant.
     */
    private boolean pickOriginal;
    private ArrayList<FileEntity> fileEntities;
    private Dialog progressDialog;
    /**
     * Uploaded attachments in completion order, with type 1 for images and type 2 for videos;
     * serialized under pic_list and video_list.
     */
    private List<AttachEntity> attachEntities = new ArrayList<>();
    /**
     * Current video selection; picker result 101 replaces it and result 106 removes one entry by
     * position.
     */
    protected ArrayList<VideoEntity> videoEntities;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Filled asynchronously by fetchVideoToken together with uploadToken; both stay null if that
     * request fails or has not returned, and uploadVideo uses them as they are.
     */
    private String videoHost;
    private UploadCompleteListener uploadCallback;
    protected ArrayList<BrokeMediaIndex> mediaIndexes;
    /**
     * Last validity result, set by the text watcher and by onTabResumeFragment; prepareSubmit
     * reports this stored value rather than recomputing it.
     */
    public boolean canSubmit;
    private String uploadToken;
    /**
     * Remembers which picker to open when permissionCallback resumes after a permission request.
     */
    private boolean useCamera;
    private String zhuiWenType;
    private String areaId;
    /**
     * Set to 1 by the video options so that permissionCallback routes a denied request to the
     * video picker.
     */
    private int pickMode;
    /**
     * Name of the pending camera capture; result 103 rebuilds the full path from it, so it must
     * keep its value until that result arrives.
     */
    private String cameraFileName;
    private String proId;
    private String city;
    private Dialog loadingDialog;
    private int deptId;
    private LinearLayout editTypeLayout = null;
    /**
     * Set to this fragment in initData and passed to picker launches as the requesting fragment.
     */
    protected Fragment hostFragment;
    private String cityId;
    protected TextView editTypeIcon;
    protected TextView editTypeText;
    private FeedbackImageAdapter photoAdapter;
    protected RecyclerView recyclerView;
    /**
     * Paths already turned into upload entries; prepareSubmit skips these, so pressing next again
     * does not queue the same file twice.
     */
    private ArrayList<String> uploadedPaths;
    /**
     * Upload queue whose head is the file being sent; the head is removed only after that file
     * succeeds.
     */
    private ArrayList<UploadFileEntity> pendingUploads;
    private String askKey;
    protected EditText contentEdit;
    /**
     * Queue length captured in startUpload before videos are split out; used as the divisor for
     * image progress.
     */
    private int totalUploads;
    /**
     * Backing list of the grid adapter; each change here is followed by a notify call so the grid
     * stays in step with it.
     */
    protected ArrayList<String> photoPaths;
    private String area;
    private String deptName;
    protected EditText titleEdit;  private String deptType;

    private TextView nextStepButton;
    protected int hideState; // 0公开1不公开
    /**
     * Saved value for the visibility choice: 1 while hideState is 0, and 2 while it is 1.
     */
    private int secedeState = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_fill_question_fragment;
    }

    /**
     * Stores the whole attachment list, images included, as JSON under video_list, overwriting the
     * previous value.
     */
    private void saveVideoList(List<AttachEntity> attachEntities) {
        String json = new Gson().toJson(attachEntities);
        XmlUtils.getInstance(currentActivity).saveKey("video_list", json);
    }

    /**
     * Builds the progress dialog once and reuses it afterwards. The bar is sized to the display
     * width minus 100dp and runs from 0 to 100, and the dialog cannot be cancelled, so it stays up
     * until an upload callback dismisses it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            WindowManager wm = (WindowManager) currentActivity
                    .getSystemService(currentActivity.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.view_horizontalprogressdialog,
                    null);
            progressBar = (ProgressBar) view.findViewById(R.id.horizontal_progressbar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            params.width = (int) (display.getWidth() - getResources().getDimension(com.zt.player.R.dimen.DIMEN_100DP));  // 设置宽度
            progressBar.setLayoutParams(params);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressText = (TextView) view.findViewById(R.id.horizontal_progress_message);
            progressDialog = new Dialog(currentActivity, R.style.custom_dialog);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(view);
        }
        progressDialog.show();
    }

    /**
     * The choice is stored first because, when permissions are missing, the pick resumes later
     * from permissionCallback, which reads useCamera.
     */
    private void checkPermsAndPick(boolean pickCamera) {
        useCamera = pickCamera;
        if (PermissionHelper.checkPermissions(currentActivity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            launchPicker(pickCamera);
        }
    }

    private void launchPicker(boolean pickCamera) {
        if (pickCamera) {
            // A millisecond timestamp gives each capture its own file name; request 103 routes the
            // result back to onActivityResult.
            cameraFileName = System.currentTimeMillis() + ".jpg";
            MediaUtils.startCamera(hostFragment, 103, cameraFileName);
            return;
        }
        // Passes the current selection to the gallery; result 104 then replaces photoPaths with
        // the list that comes back.
        ActivityUtils.startAskSelectImageActivity(hostFragment, photoPaths, 104);
    }

    public void setStatusListener(AskListener listener) {
        this.statusListener = listener;
    }

    public void setNextCallback(NextStepListener callback) {
        this.nextCallback = callback;
    }

    public void setUploadCallback(UploadCompleteListener callback) {
        this.uploadCallback = callback;
    }

    /**
     * Options 0 and 1 pick a photo by camera or from the gallery. Options 2 and 3 open the video
     * picker and differ only in the pickOriginal flag; they also set pickMode so that a permission
     * round trip resumes the video picker.
     */
    protected void showPickOptions() {
        DialogUtils.getInstance(currentActivity).showAlertDialogOption(
                currentActivity.getString(R.string.open_camera),
                currentActivity.getString(R.string.open_gallery),
                true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int which) {
                        switch (which) {
                            case 0:
                                checkPermsAndPick(true);
                                break;
                            case 1:
                                checkPermsAndPick(false);
                                break;
                            case 2:
                                pickOriginal = false;
                                pickMode = 1;
                                PermissionHelper.openVideoPicker(hostFragment, videoEntities, mediaIndexes, pickOriginal, true);
                                break;
                            case 3:
                                pickOriginal = true;
                                pickMode = 1;
                                PermissionHelper.openVideoPicker(hostFragment, videoEntities, mediaIndexes, pickOriginal, true);
                                break;
                        }
                    }
                });
    }

    /**
     * Runs when the next button is pressed.
     */
    public void prepareSubmit() {
        // Each new path is queued with its position in photoPaths, so a failure can name the item.
        // Every entry starts as image, and prepareVideoUpload later pulls out the mp4 paths.
        // Example: photoPaths [a.jpg, b.mp4] with nothing uploaded yields the entries (a.jpg, 0)
        // and (b.mp4, 1).
        for (int i = 0; i < photoPaths.size(); i++) {
            if (!uploadedPaths.contains(photoPaths.get(i)))
            {
                pendingUploads.add(new UploadFileEntity(photoPaths.get(i), "image", i));
                uploadedPaths.add(photoPaths.get(i));
            }
        }
        if (pendingUploads != null && pendingUploads.size() > 0) {startUpload();}
        // Validation also saves the current form text. next is invoked here only when
        // pendingUploads is empty at this point; otherwise completion is announced through
        // uploadCallback once the upload chain empties the queue.
        if (isFormValid()) {
            if (statusListener != null) {statusListener.onFormStateChanged(canSubmit); }
            if (pendingUploads.size() == 0) {if (nextCallback != null) {nextCallback.next();}}
        }
    }

    /**
     * Searches from the end and ignores case, so only the last match is removed; the adapter is
     * told about that single position.
     */
    private void removeSelectedPhoto(String path) {
        int index = -1;
        for (int i = photoPaths.size() - 1; i >= 0; i--) {
            if (path.equalsIgnoreCase(photoPaths.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        photoPaths.remove(index);
        photoAdapter.notifyItemRemoved(index);
    }

    /**
     * Iterates over a snapshot and removes the first entry whose path matches exactly, returning
     * at once so the index into fileEntities is still valid.
     */
    private void removeFileByPath(String path) {
        List<FileEntity> fileList = new ArrayList<FileEntity>(fileEntities);
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getPath().equals(path)) {
                fileEntities.remove(i);
                return;
            }
        }
    }

    /**
     * uploadVideo needs both the token and the host; a failed request is ignored and leaves both
     * fields unchanged.
     */
    private void fetchVideoToken() {
        String askKey = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
        CTMediaCloudRequest.getInstance().videoToken(askKey, VideoTokenEntity.class,
                new CmsSubscriber<VideoTokenEntity>(currentActivity) {
                    @Override
                    public void onSuccess(VideoTokenEntity data) {
                        if (data != null && data.app != null) {
                            uploadToken = data.app.getToken();
                            videoHost = data.app.getVideo_host();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * With nothing queued it reports completion at once. Otherwise it records the total, resets
     * the dialog to 0% and passes the queue to prepareVideoUpload. The retry in the fail dialog
     * comes back here with the failed file still at the head.
     */
    public void startUpload() {
        if (pendingUploads == null || pendingUploads.size() == 0) {
            if (uploadCallback != null) {
                uploadCallback.onUploadComplete();
            }
            return;
        }
        totalUploads = pendingUploads.size();
        showProgressDialog();
        progressBar.setProgress(0);
        progressText.setText(getString(R.string.aleady_upload) + "0%");
        prepareVideoUpload();
    }

    @Override
    protected void afterViewInit() {
        // The watchers re-validate on every keystroke; registering permissionCallback lets the
        // requests made by checkPermsAndPick resume the pick.
        titleEdit.addTextChangedListener(new FormTextWatcher(titleEdit));
        contentEdit.addTextChangedListener(new FormTextWatcher(contentEdit));
        setPermissionCallback(permissionCallback);
        fetchVideoToken();
    }

    /**
     * Runs on the thread that created the fragment. Message 300 comes either straight from
     * prepareVideoUpload or through ImageCompressor, which is given this handler and that code.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 300) {
                // Moves each set-aside video back to the end of the queue as a video entry,
                // keeping its photoPaths index; taking it out of queuedVideoPaths means it is
                // added only once. Images therefore come before videos, and uploadVideo, which
                // only ever continues with uploadVideo, meets only video entries.
                for (int i = 0; i < photoPaths.size(); i++) {
                    String imagePath = photoPaths.get(i);
                    if (imagePath.contains("mp4") && queuedVideoPaths.remove(imagePath)) {
                        pendingUploads.add(new UploadFileEntity(photoPaths.get(i), "video", i));
                    }
                }
                uploadNextImage();
            }
        }
    };

    /**
     * Server URLs of uploaded images in order; onDelete rebuilds the image attachments from this
     * list.
     */
    List<String> uploadedUrls = new ArrayList<>();
    private String lastUploadUrl = "";
    /**
     * Video paths held aside while the images are prepared; uploadHandler moves them back into
     * pendingUploads.
     */
    private final List<String> queuedVideoPaths = new ArrayList<>();

    @Override
    public void onAdd() {
        showPickOptions();
    }

    /**
     * Receives the permissions that are still denied. An empty list means all were granted, so the
     * stored pick resumes. In video mode, a non-empty list goes to openVideoPickerAfterPermission.
     * Otherwise an explanation dialog may be shown.
     */
    BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
        @Override
        public void noPermission(List<String> permissions) {
            if (permissions.size() == 0) {
                launchPicker(useCamera);
            } else if (pickMode == 1) {
                PermissionHelper.openVideoPickerAfterPermission(hostFragment, videoEntities, mediaIndexes, pickOriginal, true);
            } else {
                // shouldShowRequestPermissionRationale returns false when the system will no
                // longer explain the request itself, so the app's own dialog is shown only in that
                // case.
                boolean showTip = !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permissions.get(0));
                if (!showTip) {
                    return;
                }
                ActivityUtils.showPermDialog(currentActivity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                    }
                });
            }
        }
    };

    /**
     * Called from prepareSubmit when the form is valid and nothing is left to upload.
     */
    public interface NextStepListener {
        void next();
    }

    /**
     * Expects a non-empty queue and sends its head. Each success removes the head and recurses, so
     * files go one at a time in queue order. A video head is handed to uploadVideo, which then
     * continues with the rest of the queue itself.
     */
    private void uploadNextImage() {
        if ("video".equals(pendingUploads.get(0).getType())) {
            uploadVideo(new File(pendingUploads.get(0).getPath()), uploadToken);
        } else {
            CTMediaCloudRequest.getInstance().uploadAskFile(askKey, "image",
                    pendingUploads.get(0).getPath(), TemplateManager.getApiVersion(currentActivity),
                    DepTypeEntity.class, new UploadSubscriber<DepTypeEntity>() {
                        @Override
                        public void onSuccess(DepTypeEntity depTypeEntity) {
                            // Every src in the response goes into uploadedUrls, but the attachment
                            // records only the last one.
                            List<DepTypeEntity> app = depTypeEntity.app;
                            for (int i = 0; i < app.size(); i++) {
                                DepTypeEntity checkInData = app.get(i);
                                lastUploadUrl = checkInData.src;
                                uploadedUrls.add(checkInData.src);
                            }
                            AttachEntity attachEntity = new AttachEntity();
                            attachEntity.setType(1);
                            attachEntity.setUrl(lastUploadUrl);
                            attachEntities.add(attachEntity);
                            // The head is removed only after success, so on failure it still names
                            // the failed file for showUploadFailDialog.
                            pendingUploads.remove(0);
                            if (pendingUploads.isEmpty()) {
                                String json = new Gson().toJson(attachEntities);
                                XmlUtils.getInstance(currentActivity).saveKey("pic_list", json);
                                if (uploadCallback != null) {
                                    uploadCallback.onUploadComplete();
                                }
                                progressDialog.dismiss();
                            } else {
                                uploadNextImage();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            progressDialog.dismiss();
                            // Drops the most recently recorded path, so a later prepareSubmit
                            // queues that path again.
                            uploadedPaths.remove(uploadedPaths.size() - 1);
                            showUploadFailDialog();
                        }

                        @Override
                        public void onLoading(long current, long total) {
                            // Adds the current file's share to the share of finished files.
                            // Example: totalUploads 4, pending 3, current 50 of total 100 gives
                            // 50*100/(100*4)=12 plus 1*100/4=25, so 37%. Each term is truncated by
                            // long and int division.
                            float percent = current * 100L / (total * totalUploads)
                                    + (totalUploads - pendingUploads.size()) * 100 / totalUploads;
                            progressBar.setProgress((int) percent);
                            progressText.setText(getString(R.string.aleady_upload) + (int) percent + "%");
                        }
                    });
        }
    }

    @Override
    protected boolean checkPerms(String[] perms) {
        // Before Android 6 permissions are granted at install, so this returns true. Otherwise, if
        // any permission is missing, it requests the whole set with code 100 and returns false,
        // and the answer arrives asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permList = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(currentActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                permList.add(perm);
            }
        }
        if (permList.size() > 0) {
            ActivityCompat.requestPermissions(currentActivity, perms, 100);
            return false;
        }
        return true;
    }

    /**
     * Uploads one file with the Qiniu SDK using the fetched token and no explicit key. On success
     * the head is dropped, the response hash is joined to videoHost to form a type 2 attachment,
     * the list is saved and the next entry is sent the same way. On failure the head stays in
     * place for the fail dialog.
     */
    private void uploadVideo(File file, String token) {
        new com.qiniu.android.storage.UploadManager().put(file, null, token, new com.qiniu.android.storage.UpCompletionHandler() {
            @Override
            public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    pendingUploads.remove(0);
                    // A response that cannot be parsed is only printed; the queue still advances,
                    // so that video gets no attachment.
                    try {
                        VideoEntity videoEntity = new Gson().fromJson(response.toString(), VideoEntity.class);
                        AttachEntity attachEntity = new AttachEntity();
                        attachEntity.setType(2);
                        attachEntity.setUrl(videoHost + "/" + videoEntity.hash);
                        attachEntities.add(attachEntity);
                        saveVideoList(attachEntities);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (pendingUploads.isEmpty()) {
                        if (uploadCallback != null) {
                            uploadCallback.onUploadComplete();
                        }
                        progressDialog.dismiss();
                    } else {
                        uploadVideo(new File(pendingUploads.get(0).getPath()), uploadToken);
                    }
                    Log.i("qiniu", "Upload Success");
                    Log.i("qiniu", attachEntities.toString());
                } else {
                    Log.i("qiniu", "Upload Fail");
                    progressDialog.dismiss();
                    showUploadFailDialog();
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, new com.qiniu.android.storage.UploadOptions(null, null, false, new com.qiniu.android.storage.UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent covers the current file only, from 0 to 1, so the bar starts again for
                // each video. Example: 0.4567 is formatted as 45.67 and shown as 45.
                DecimalFormat df = new DecimalFormat("0.00");
                double value = Double.parseDouble(df.format(percent * 100.0));
                progressBar.setProgress((int) value);
                progressText.setText(getString(R.string.aleady_upload) + (int) value + "%");
            }
        }, null));
    }

    /**
     * Acts only when the position falls within uploadedUrls and the grid item there is not an mp4.
     * It removes that URL, drops every type 1 attachment and adds one back for each remaining URL,
     * so videos are kept and images follow uploadedUrls order. Then pic_list is saved again. Grid
     * positions are used directly as indexes into uploadedUrls.
     */
    @Override
    public void onDelete(int position) {
        if (uploadedUrls != null && position < uploadedUrls.size() && !photoPaths.get(position).contains("mp4")) {
            uploadedUrls.remove(position);
            for (int i = attachEntities.size() - 1; i >= 0; i--) {
                if (attachEntities.get(i).getType() == 1) attachEntities.remove(i);
            }
            for (int i = 0; i < uploadedUrls.size(); i++) {
                String url = uploadedUrls.get(i);
                AttachEntity attachEntity = new AttachEntity();
                attachEntity.setType(1);
                attachEntity.setUrl(url);
                attachEntities.add(attachEntity);
            }
            String json = new Gson().toJson(attachEntities);
            XmlUtils.getInstance(currentActivity).saveKey("pic_list", json);
        }
    }

    /**
     * initView reads photoPaths and zhuiWenType, so this must run before it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        hostFragment = this;
        loadingDialog = DialogUtils.getInstance(currentActivity).createProgressDialog("");
        fileEntities = new ArrayList<>();
        videoEntities = new ArrayList<>();
        uploadedPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        pendingUploads = new ArrayList<>();
        //这个值是在提交的时候需要用到
        askKey = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
        if (getArguments() != null) {
            // Missing keys fall back to an empty string or "0"; city and deptype have no default
            // and may be null.
            zhuiWenType = getArguments().getString("zhuiwen", "");
            deptName = getArguments().getString("dept_name", "");
            deptId = getArguments().getInt("dept_id", 0);
            proId = getArguments().getString("proid", "");
            cityId = getArguments().getString("cityid", "0");
            areaId = getArguments().getString("areaid", "0");
            area = getArguments().getString("area", "0");
            city = getArguments().getString("city");
            deptType = getArguments().getString("deptype");
        }
        // For a follow-up the department and a combined area are saved. Example: proid 11, cityid
        // 22 and areaid 33 give 11|22|33.
        if (zhuiWenType.equals("zhuiwen")) {
            area = proId + "|" + cityId + "|" + areaId;
            XmlUtils.getInstance(currentActivity).saveKey("select_dept_id", deptId);
            XmlUtils.getInstance(currentActivity).saveKey("select_dept_name", deptName);
            XmlUtils.getInstance(currentActivity).saveKey("selectdep_area", area);
        }
    }

    @Override
    protected void initView(View rootView) {
        titleEdit = (EditText) findView(R.id.et_title);
        contentEdit = (EditText) findView(R.id.et_content);
        editTypeLayout = (LinearLayout) findView(R.id.ll_edit_type);
        editTypeLayout.setOnClickListener(this);
        editTypeText = (TextView) findView(R.id.edit_type);
        editTypeIcon = (TextView) findView(R.id.edit_type_icon);
        BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_public);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        // Shows three attachments per row; nested scrolling is turned off for the grid.
        GridLayoutManager manager = new GridLayoutManager(currentActivity, 3);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        // The adapter holds photoPaths itself, so the list is changed in place and never
        // reassigned.
        photoAdapter = new FeedbackImageAdapter(currentActivity, photoPaths, true);
        photoAdapter.setAddListener(this);
        photoAdapter.setDeleteListener(this);
        recyclerView.setAdapter(photoAdapter);
        nextStepButton = (TextView) findView(R.id.nextstep);
        nextStepButton.setOnClickListener(this);
        // Follow-up questions hide the visibility toggle.
        if ("zhuiwen".equals(zhuiWenType)) editTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;//-1

        switch (requestCode) {
            case 101:
                if (data == null) {
                    return;
                }
                // Code 101 replaces videoEntities with the picker's list and appends only the
                // paths the grid does not already show.
                videoEntities = data.getParcelableArrayListExtra("list");
                for (int i = 0; i < videoEntities.size(); i++) {
                    if (!photoPaths.contains(videoEntities.get(i).getPath())) {
                        photoPaths.add(videoEntities.get(i).getPath());
                    }
                }
                photoAdapter.notifyDataSetChanged();
                break;
            case 106:
                if (data == null) {
                    return;
                }
                // Code 106 removes the video at the returned position, default 0, from both
                // videoEntities and the grid.
                String videoPath = videoEntities.get(data.getIntExtra("position", 0)).getPath();
                videoEntities.remove(data.getIntExtra("position", 0));
                removeSelectedPhoto(videoPath);
                break;
            case 103:
                // Code 103 adds the captured file; cameraFileName must still hold the name set in
                // launchPicker.
                MediaUtils.afterCamera(currentActivity, FileUtlis.IMAGE_FLODER_PATH + cameraFileName);
                photoPaths.add(FileUtlis.IMAGE_FLODER_PATH + cameraFileName);
                photoAdapter.notifyDataSetChanged();
                break;
            case 104:
                // Code 104 replaces the whole selection; a copy of uploadedPaths is iterated while
                // matching files are removed from fileEntities.
                ArrayList<String> uploadedPathsCopy = new ArrayList<>(uploadedPaths);
                for (String uploadedPath : uploadedPathsCopy) {removeFileByPath(uploadedPath);}
                photoPaths.clear();
                photoPaths.addAll(data.getStringArrayListExtra("selectPhotos"));
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_edit_type) {
            togglePublicState();
        } else if (id == R.id.nextstep) {prepareSubmit();}
    }

    /**
     * Fired when the upload queue empties, or at once from startUpload when nothing was queued.
     */
    public interface UploadCompleteListener {
        void onUploadComplete();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (statusListener != null) {
            canSubmit=isFormValid();
            statusListener.onFormStateChanged(canSubmit);
    }
    }

    /**
     * Returns true only when both the trimmed title and the trimmed content are non-empty. Each
     * call also saves the title, content and secedeState, and it runs on every keystroke, so the
     * saved draft stays current.
     */
    public boolean isFormValid() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        XmlUtils.getInstance(currentActivity).saveKey("fill_tittle", titleEdit.getText().toString().trim());
        XmlUtils.getInstance(currentActivity).saveKey("fill_content", contentEdit.getText().toString().trim());
        XmlUtils.getInstance(currentActivity).saveKey("fill_secede", secedeState);
        return !(TextUtils.isEmpty(title) || TextUtils.isEmpty(content));
    }

    private class FormTextWatcher implements TextWatcher {
        private EditText editText;

        private FormTextWatcher(EditText tx) {
            this.editText = tx;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            String txt=s.toString();
            if (editText.getId() == R.id.et_title) {
                // The notice appears when the title reaches exactly 25 characters.
                if (txt.length() == 25) {
                    ToastUtils.show(currentActivity, R.string.text_size_notice);
                }
            }
            // The button background is cast to GradientDrawable to recolor it, so the layout must
            // give it one; text and fill switch between the incomplete and complete colors.
            if (isFormValid()==false) {//未输入完毕
                canSubmit=false;
                nextStepButton.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                GradientDrawable gradientDrawable= (GradientDrawable) nextStepButton.getBackground();
                DrawableUtils.setSolidColor(gradientDrawable, Color.parseColor("#E6E6E6"));
            }else{//输入完毕
                nextStepButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                GradientDrawable gradientDrawable= (GradientDrawable) nextStepButton.getBackground();
                DrawableUtils.setSolidColor(gradientDrawable, Color.parseColor("#EB5A5A"));
                canSubmit=true;
            }
            if (statusListener != null) {
                statusListener.onFormStateChanged(canSubmit);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            String txt=s.toString();
        }
    }

    /**
     * Switches between public and hidden. secedeState always equals hideState plus one and is
     * saved at once, so the choice persists without another validation.
     */
    protected void togglePublicState() {
        if (hideState == 0) {
            hideState = 1;
            secedeState = 2;
            XmlUtils.getInstance(currentActivity).saveKey("fill_secede", secedeState);
            editTypeText.setText(R.string.hide_problem);
            BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_no_public);
        } else { hideState = 0;
            secedeState = 1;
            XmlUtils.getInstance(currentActivity).saveKey("fill_secede", secedeState);
            editTypeText.setText(R.string.public_problem);
            BgTool.setTextColorAndIcon(currentActivity, editTypeIcon, R.string.text_icon_poa_public);
        }
    }

    /**
     * Names the failed item by its 1-based position in photoPaths; for example, index 2 is shown
     * as item 3. Continue reopens the progress dialog and restarts the queue from its head, which
     * is still the failed file.
     */
    private void showUploadFailDialog() {
        int failedIndex = pendingUploads.get(0).getIndex();
        String message = String.format(getString(R.string.image_attach_upload_fail), failedIndex + 1);

        Dialog dialog = DialogUtils.getInstance(currentActivity).createAlertDialog(
                null,
                message,
                getString(R.string.continue_to_upload),
                null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        showProgressDialog();
                        startUpload();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Moves every path containing mp4 out of the queue into queuedVideoPaths. i is stepped back
     * after each removal so that the entry shifted into that slot is not skipped. Remaining images
     * go to ImageCompressor with uploadHandler and code 300; with no images left, the message is
     * sent directly. Either way, uploadHandler adds the videos back and starts sending.
     */
    private void prepareVideoUpload() {
        for (int i = 0; i < pendingUploads.size(); i++) {
            String filePath = pendingUploads.get(i).getPath();
            if (filePath.contains("mp4")) {
                queuedVideoPaths.add(filePath);
                pendingUploads.remove(i);
                i--;
            }
        }
        if (pendingUploads != null && pendingUploads.size() > 0) {
            ImageCompressor.compressImagesAsync(currentActivity, pendingUploads, 300, uploadHandler);
        } else {
            uploadHandler.sendEmptyMessage(300);
        }
    }}
