/*
 * Reports device facts in JsSdkEntity replies posted as JSON in message 200 on the shared handler.
 * It covers device identity and site, a capability and permission summary, and the current screen
 * brightness. Each method builds its own entity and sends it on its own, and no state is kept
 * between calls.
 */
package app.jssdk;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.cjy.changeareas.AreaChangeChecker;
import com.drabetro.cloud.entities.JsSdkDeviceAuthEntity;
import com.drabetro.cloud.entities.JsSdkDeviceEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.PhoneInfoUtils;

import app.misc.PermissionHelper;

public class JsSdkDeviceBridge {
    private Activity activity;
    private Handler handler;

    public JsSdkDeviceBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendDeviceInfo() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        JsSdkDeviceEntity data = new JsSdkDeviceEntity();
        data.setName(PhoneInfoUtils.getModel());
        data.setOs("android");
        data.setType("Android");
        data.setVersion(PhoneInfoUtils.getSystemVerison());
        // sign carries the device ID from DeviceUtils.
        data.setSign(DeviceUtils.getDeviceId(activity));
        //JSSDK版本
        data.setJssdkVersion("1.0.0");
        //设置站点ID
        data.setSiteId(AreaChangeChecker.getSiteId(activity));
        jsSdkEntity.setMethod("deviceGetInfo");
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

    /**
     * Permission checks use the activity passed in, not the held one. state is always true, and
     * storage needs both read and write permission. photo mirrors storage, suitableForElderly is
     * read from AppData, and the remaining capability flags are fixed at true.
     */
    public void sendDeviceAuth(Activity activity) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        JsSdkDeviceAuthEntity jsSdkDeviceAuthEntity = new JsSdkDeviceAuthEntity();
        jsSdkDeviceAuthEntity.setState(true);
        String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean storage = PermissionHelper.hasPermissions(activity, storagePermissions);
        boolean camera = PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.CAMERA});
        boolean location = PermissionHelper.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        JsSdkDeviceAuthEntity.JsSdkDeviceAuth data = new JsSdkDeviceAuthEntity.JsSdkDeviceAuth();
        data.setStorage(storage);
        data.setCamera(camera);
        data.setLocation(location);
        data.setPhoto(storage);
        data.setUploadByAppFn(true);
        data.setPlayaudio(true);
        data.setIsshort(true);
        data.setDownloadVideo(true);
        data.setWebviewIdApi(true);
        data.setAsyncGetLocation(true);
        data.setSuitableForElderly(AppData.getInstance().getIsCarefulVersion(activity));
        jsSdkDeviceAuthEntity.setData(data);
        jsSdkEntity.setMethod("getDeviceAuth");
        jsSdkEntity.setData(jsSdkDeviceAuthEntity);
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

    /**
     * Reads the system brightness setting and scales it to 0.0–1.0 by dividing by 255, so 128
     * becomes about 0.502; if the setting is not found, current stays 0 and 0.0 is sent.
     */
    public void sendBrightness() {
        int current = 0;
        try {
            current = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        JsSdkEntity jsSdkentity = new JsSdkEntity();
        JsSdkDeviceEntity entity = new JsSdkDeviceEntity();
        float brightness = current / 255.0f;
        entity.setBrightness(brightness);
        // The method name is all lower case, devicebrightness, unlike the other device replies.
        jsSdkentity.setMethod("devicebrightness");
        jsSdkentity.setData(entity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkentity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
