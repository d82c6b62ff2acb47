/*
 * Lets a caller open the audio recorder screen and upload a recorded file, then reports the upload
 * outcome as a JSON message on the shared handler. uploadAudio drives FileUploader, and its
 * callbacks fill a JsSdkAudioEntity and pass it to sendAudioResult. sendAudioResult wraps the
 * entity under method audioRecord and posts it as message code 200. openAudioRecorder does not
 * open the recorder while the uploading flag is set.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkAudioEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;

import app.upload.FileUploader;

public class JsSdkAudioBridge {
    private Activity activity;
    private Handler handler;
    /**
     * When true, openAudioRecorder shows a toast instead of opening the recorder.
     */
    private boolean uploading;

    public JsSdkAudioBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Serialises the result under method audioRecord and posts the JSON as message 200; a
     * serialisation error is printed and nothing is posted.
     */
    private void sendAudioResult(JsSdkAudioEntity data) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("audioRecord");
        jsSdkEntity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAudioRecorder() {
        if(uploading){
            ToastUtils.show(activity, activity.getString(R.string.uploading_audio));
            return;
        }
        Intent intent = new Intent(activity, BrokeAudioRecordActivity.class);
        activity.startActivity(intent);
        // Applies the activity transition with mode 0 to the launch just started.
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    public void uploadAudio(String uriStr, int duration, ProgressBar progressBar, int size) {
        // The same uriStr is passed for both path arguments, and size is forwarded as the last
        // argument of the upload call.
        FileUploader.uploadFile(activity, "sound", uriStr, uriStr, false, new FileUploader.UploadCallback() {
            @Override
            public void onProgress(long total, long progress, boolean done, String field) {
                // Percentage as an int: progress is multiplied by 100 before dividing by total, so
                // 512 of 2048 bytes gives 25 instead of truncating to 0 first.
                int state = (int) ((progress * 100) / total);
                progressBar.setProgress(state);
            }

            @Override
            public void onFailure() {
                JsSdkAudioEntity data = new JsSdkAudioEntity();
                data.setStatus("failed");
                sendAudioResult(data);
            }

            @Override
            public void onSuccess(FileEntity fileEntity) {
                JsSdkAudioEntity data = new JsSdkAudioEntity();
                // The duration comes from the caller, not from the server response; the id and url
                // come from the returned file entity.
                data.setAudioDuration(duration);
                data.setAudioId(fileEntity.getVid());
                data.setAudioUrl(fileEntity.getUrl());
                data.setStatus("complete");
                sendAudioResult(data);
            }
        }, size);
    }
}
