/*
 * Handles photo selection, preview and upload for the web page and reports the upload result to it
 * as JSON through the handler. showUploadOptions opens PicUploadActivity for the camera or the
 * gallery with request code 60000. The selected paths are then passed to uploadPictures, which
 * starts one upload per path and counts down pendingCount. When the count reaches zero it calls
 * sendResult, which posts a "photoSelect" message with what = 200. The uploading flag is set when
 * uploads start and cleared in sendResult, and it blocks opening a new picker in the meantime.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;

import app.upload.FileUploader;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadHelper {
    private Activity activity;
    private Handler handler;

    private boolean uploading;
    /**
     * Images uploaded so far in the current batch; replaced by a new list at the start of each
     * uploadPictures call.
     */
    private List<JsSdkPictureEntity.Imgs> imgs;
    /**
     * Uploads of the current batch that have not yet reported success or failure.
     */
    private int pendingCount;

    /**
     * Location cached from the first successful lookup and reused for every later image, across
     * batches too, because it is never reset.
     */
    private JsSdkLocationEntity.JSLocation location;

    public PhotoUploadHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Status is "complete" with the image list when success is true, otherwise "failed" with no
     * images. Clearing uploading first allows a new selection even if serialization then fails and
     * nothing is posted.
     */
    private void sendResult(boolean success) {
        uploading = false;

        JsSdkEntity entity = new JsSdkEntity<>();
        entity.setMethod("photoSelect");
        JsSdkPictureEntity jsSdkPictureEntity = new JsSdkPictureEntity();
        if (success) {
            jsSdkPictureEntity.setStatus("complete");
            jsSdkPictureEntity.setImgs(imgs);
        } else {
            jsSdkPictureEntity.setStatus("failed");
        }
        entity.setData(jsSdkPictureEntity);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the gesture geometry under renamed keys: x as "left", y as "top" and marginLeft as
     * "distance".
     */
    public void openPhotoPreview(ArrayList<String> photos, int position, int x, int y, int width, int height, int marginLeft, NewItem newItem) {
        Intent intent = new Intent(activity, DetailPicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", photos);
        intent.putExtra("index", position);
        intent.putExtra("left", x);
        intent.putExtra("top", y);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("distance", marginLeft);
        intent.putExtra("newItem", newItem);
        activity.startActivity(intent);
    }

    /**
     * A second request while uploads are running only shows a toast.
     */
    public void showUploadOptions(int maxCount) {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_image));
            return;
        }

        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_camera), activity.getString(R.string.open_gallery),
                true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int index) {
                        Intent intent = new Intent(activity, PicUploadActivity.class);
                        // Option 0 selects the camera and option 1 the gallery. Any other index
                        // nulls the intent, so nothing is started.
                        switch (index) {
                            case 0:
                                intent.putExtra("isCamera", true);
                                break;
                            case 1:
                                intent.putExtra("isCamera", false);
                                break;
                            default:
                                intent = null;
                                break;
                        }
                        if (intent != null) {
                            intent.putExtra("max", maxCount);
                            activity.startActivityForResult(intent, 60000);
                            AnimationUtil.setActivityAnimation(activity, 0);
                        }
                    }
                });
    }

    /**
     * Every path's callback decrements pendingCount once, whether it succeeds or fails, so the
     * result is sent once, when the last callback arrives. Example: for 3 paths with 1 failure,
     * the count goes 3, 2, 1, 0 and sendResult(true) reports 2 images.
     */
    public void uploadPictures(List<String> paths, ProgressBar progressBar, int siteId) {
        uploading = true;
        imgs = new ArrayList<>();

        pendingCount = paths.size();

        for (String path : paths) {
            FileUploader.upload(activity, "image", path, path, false, new FileUploader.UploadCallback() {
                @Override
                public void onProgress(long current, long total, boolean indeterminate, String message) {
                    // Progress is the share of finished uploads. Example: with 1 of 4 images done,
                    // 1 * 100 / 4 gives 25.
                    progressBar.setProgress(imgs.size() * 100 / paths.size());
                }

                @Override
                public void onFailure() {
                    pendingCount--;
                    if (pendingCount == 0) {
                        // A batch where every upload failed is reported as "failed", because imgs
                        // is still empty.
                        sendResult(!imgs.isEmpty());
                    }
                }

                @Override
                public void onSuccess(FileEntity data) {
                    pendingCount--;
                    JsSdkPictureEntity.Imgs img = new JsSdkPictureEntity.Imgs();
                    img.setCreateAt(System.currentTimeMillis());
                    // Size is measured from the file identifier returned by the upload, not from
                    // the local path.
                    img.setSize(FileUtlis.getFileOrFilesSize(data.getFile_identifier(), 2));
                    img.setUrl(data.getUrl());
                    img.setId(data.getId());

                    // If no location is available yet, the image gets a null location and the next
                    // successful upload tries the lookup again.
                    if (location == null) {
                        TencentLocation locationObject = LocationUtils.getInstance().getLocation();
                        if (locationObject == null) {
                            img.setLocation(null);
                        } else {
                            location = new JsSdkLocationEntity.JSLocation();
                            location.setLatitude(locationObject.getLatitude());
                            location.setLongitude(locationObject.getLongitude());
                            location.setCountry(locationObject.getNation());
                            location.setArea(locationObject.getDistrict());
                            location.setCity(locationObject.getCity());
                            location.setAddress(locationObject.getAddress());
                            img.setLocation(location);
                        }
                    } else {
                        img.setLocation(location);
                    }

                    imgs.add(img);

                    if (pendingCount == 0) {
                        sendResult(!imgs.isEmpty());
                    }
                }
            }, siteId);
        }
    }

}
