/*
 * Lets a web page bridge have the user record or pick a video, then uploads a chosen video and
 * reports the outcome. selectVideo opens an option dialog that starts the video activity;
 * uploadVideo builds a thumbnail, uploads the file through FileUploader, drives a progress bar and
 * posts a JSON message with method "videoSelect" (what 200) to the caller's handler on failure or
 * success.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;

import app.upload.FileUploader;

public class VideoUploader {
    private Activity activity;
    private Handler handler;
    private boolean uploading;
    /**
     * Holds the thumbnail of the most recent uploadVideo call; onSuccess reads it when the upload
     * completes, not when it started.
     */
    private String thumbBase64;

    public VideoUploader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * A serialization failure is only printed, and no result reaches the handler in that case.
     */
    private void sendVideoResult(final JsSdkVideoEntity entity) {
        JsSdkEntity<JsSdkVideoEntity> videoSdkEntity = new JsSdkEntity<>();
        videoSdkEntity.setMethod("videoSelect");
        videoSdkEntity.setData(entity);
        try {
            String jsonStr = FastJsonTools.createJsonString(videoSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = jsonStr;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The thumbnail is made from a frame of the video at 800 by 600 and Base64-encoded; when no
     * frame can be read it stays an empty string and the success result carries "".
     */
    public void uploadVideo(final VideoEntity video, ProgressBar progressBar, int uploadType) {
        Bitmap bitmap = AppImageUtils.getVideoBitmap(video.getPath(), 800, 600);
        thumbBase64 = "";
        if (bitmap != null) {
            thumbBase64 = AppImageUtils.bitmapToBase64(bitmap);
        }
        FileUploader.upload(activity, "video", video.getPath(), video.getPath(), false, new FileUploader.UploadCallback() {
            @Override
            public void onFailure() {
                // A failure reports only the status "failed", with no id, URL, duration or
                // thumbnail.
                JsSdkVideoEntity entity = new JsSdkVideoEntity();
                entity.setStatus("failed");
                sendVideoResult(entity);
            }

            @Override
            public void onSuccess(FileEntity file) {
                JsSdkVideoEntity entity = new JsSdkVideoEntity();
                entity.setVideoDuration(video.getDuration());
                entity.setVideoId(file.getVid());
                entity.setVideoUrl(file.getUrl());
                entity.setStatus("complete");
                entity.setThumb(thumbBase64);
                sendVideoResult(entity);
            }

            @Override
            public void onProgress(long totalSize, long bytesWritten, boolean isDone, String tempPath) {
                // Converts bytes to a percentage with long arithmetic before the cast: 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                progressBar.setProgress((int) (bytesWritten * 100 / totalSize));
            }
        }, uploadType);
    }

    public void selectVideo() {
        // Shows a toast and opens no dialog while uploading is true.
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
            return;
        }
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_video),
                activity.getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int index) {
                        Intent intent = new Intent(activity, VideoUploadActivity.class);
                        // Option 0 records a new video and option 1 picks one from the gallery;
                        // any other index clears the intent so that nothing starts.
                        switch (index) {
                            case 0:
                                intent.putExtra("isRecord", true);
                                break;
                            case 1:
                                intent.putExtra("isRecord", false);
                                break;
                            default:
                                intent = null;
                                break;
                        }
                        if (intent != null) {
                            activity.startActivity(intent);
                            AnimationUtil.setActivityAnimation(activity, 0);
                        }
                    }
                });
    }
}
