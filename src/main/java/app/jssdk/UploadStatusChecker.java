/*
 * Asks the media cloud service for the processing state of an upload by id and reports it to a web
 * page bridge. The result is wrapped as a JSON message with method "transStatusQuery" and posted
 * as what 200 to the caller's handler.
 */
package app.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkUploadQueryEntity;
import com.drabetro.cloud.entities.UploadQueryEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class UploadStatusChecker {
    private Activity activity;
    private Handler handler;

    public UploadStatusChecker(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Wraps the entity, which may be null, as the message data; a serialization failure is only
     * printed, so no message is sent in that case.
     */
    private void sendQueryResult(final JsSdkUploadQueryEntity entity) {
        JsSdkEntity<JsSdkUploadQueryEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("transStatusQuery");
        jsSdkEntity.setData(entity);
        try {
            String jsonStr = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = jsonStr;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryUploadStatus(final String id) {
        CTMediaCloudRequest.getInstance().uploadQuery(id,
                UploadQueryEntity.class,
                new CmsBackgroundSubscriber<UploadQueryEntity>(activity) {
                    @Override
                    public void onSuccess(UploadQueryEntity entity) {
                        // A null response and a failed request are reported the same way, as a
                        // message with null data, so the page cannot tell them apart.
                        if (entity != null) {
                            JsSdkUploadQueryEntity resultEntity = new JsSdkUploadQueryEntity();
                            resultEntity.setId(id);
                            resultEntity.setStatus(entity.getState());
                            sendQueryResult(resultEntity);
                        } else {
                            sendQueryResult(null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        sendQueryResult(null);
                    }
                });
    }
}
