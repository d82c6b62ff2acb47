/*
 * Opens the edit-profile and task-center screens only for a logged-in user; otherwise the user is
 * sent to the login screen with the JSSDK login type, and the method returns without opening the
 * target. The settings and AI screens open without a check. All four openers start their screen
 * through open.
 */
package app.misc;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.AIHelperActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.NewSettingActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.listener.LoginType;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 网页（JS 桥）打开的原生页面；要登录的先去登录。
 */
public class IntentHelper {

    public static void openEditUserProfile(Activity activity) {
        // The check has to come first, because the early return is what stops the target screen
        // from opening.
        if (!AccountUtils.isLogin(activity)) {
            ActivityUtils.startLoginActivity(activity, LoginType.JSSDK);
            return;
        }
        open(activity, new Intent(activity, EditAccountActivity.class));
    }

    public static void openSystemSetting(Activity activity) {
        open(activity, new Intent(activity, NewSettingActivity.class));
    }

    public static void openTaskCenter(Activity activity) {
        if (!AccountUtils.isLogin(activity)) {
            ActivityUtils.startLoginActivity(activity, LoginType.JSSDK);
            return;
        }
        open(activity, new Intent(activity, TaskCenterActivity.class));
    }

    public static void openAiRobot(Activity activity) {
        open(activity, new Intent(activity, AIHelperActivity.class));
    }

    /**
     * All four openers go through this helper, so every screen gets the same transition animation
     * after startActivity.
     */
    private static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
