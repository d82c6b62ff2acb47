/*
 * Writes the push alias to the private "push_tokens" preferences under the key "alias": the member
 * id when logged in, otherwise an empty string. apply() saves asynchronously, and the alias is
 * also logged.
 */
package app.push.vendor;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.utils.LogUtils;

/**
 * 推送别名：登录、退出后把推送别名设为当前用户（未登录为空）。
 * 本版不带各厂商的推送服务，别名只记在本机。
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "push_tokens";

    public static void bindMemberAlias(Context context) {
        String alias = AccountUtils.isLogin(context) ? AccountUtils.getMemberId(context) : "";
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        LogUtils.log(TAG, "alias \"" + alias + "\" kept locally; no vendor push service in this build");
    }
}
