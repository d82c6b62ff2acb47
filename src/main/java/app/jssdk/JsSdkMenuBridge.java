/*
 * Reports how deep the app's navigation stack is, as a getMenuLevel reply posted as JSON in
 * message 200 on the shared handler.
 */
package app.jssdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkAppEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.util.List;

public class JsSdkMenuBridge {
    private Activity activity;
    private Handler handler;

    public JsSdkMenuBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The menu level is the activity count of the first task from getAppTasks; for example, a home
     * screen with one detail screen on top gives 2. state is always true.
     */
    public void sendMenuLevel() {
        JsSdkEntity jsSdkEntity;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        int numOfActivities = appTasks.get(0).getTaskInfo().numActivities;
        jsSdkEntity = new JsSdkEntity();
        JsSdkAppEntity jsSdkAppEntity = new JsSdkAppEntity();
        jsSdkAppEntity.setState(true);
        JsSdkAppEntity.JsSdkMenuLevelEntity data = new JsSdkAppEntity.JsSdkMenuLevelEntity();
        data.setMenulevel(numOfActivities);
        jsSdkAppEntity.setData(data);
        jsSdkEntity.setMethod("getMenuLevel");
        jsSdkEntity.setData(jsSdkAppEntity);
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
}
