/*
 * Answers account-related requests by building JsSdkEntity replies and posting them as JSON in
 * message code 200 on the shared handler. Login and comment input open other screens and wait for
 * their results through EventBus. The bridge registers itself by method name the first time each
 * flow is used, so afterLogin and contentInputed must keep those exact names. sendAccountInfo
 * builds the profile reply that login, getUserInfo, afterLogin and logout all end in, while
 * sendAccountSign sends signing data instead. Logout clears the local account only after the
 * server call succeeds.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.H5InputContentEntity;
import com.drabetro.cloud.entities.JsSdkAccountEntity;
import com.drabetro.cloud.entities.JsSdkContentInputEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

import app.push.vendor.PushManager;

public class JsSdkBridge {
    private Activity activity;
    private Handler handler;
    /**
     * Set once the contentInputed subscription exists, so repeated comment replies register only
     * once per instance.
     */
    private boolean registeredEvent;
    /**
     * Set once the afterLogin subscription exists, so repeated login requests register only once
     * per instance.
     */
    private boolean registeredLoginEvent;

    public JsSdkBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Only the two login types started by login() are answered; a login event of any other type
     * posts nothing.
     */
    public void afterLogin(LoginAccountEntity event) {
        if (event.loginType == LoginType.JSSDK_RELOGIN) {
            sendAccountInfo("reLogin");
        } else if (event.loginType == LoginType.JSSDK) {
            sendAccountInfo("userLogin");
        }
    }

    /**
     * state is true with profile data when an account is stored. With no account, state is true
     * only for method logout, where being logged out is the expected result, and false otherwise;
     * for example, userGetInfo while logged out sends state false and no data.
     */
    public void sendAccountInfo(String method) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod(method);
        AccountEntity entity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity jsSdkAccountEntity = new JsSdkAccountEntity();
        if (entity != null) {
            jsSdkAccountEntity.setState(true);
            JsSdkAccountEntity.JSAccount data = new JsSdkAccountEntity.JSAccount();
            data.setAvatar(entity.getThumb());
            data.setId(entity.getMemberid());
            data.setNickname(entity.getNickname());
            data.setPhone(entity.getMobile());
            data.setUnitName(TextUtils.isEmpty(entity.getUnit()) ? "" : entity.getUnit());
            jsSdkAccountEntity.setData(data);
        } else {
            if (method.equals("logout")) {
                jsSdkAccountEntity.setState(true);
            } else {
                jsSdkAccountEntity.setState(false);
            }
        }
        jsSdkEntity.setData(jsSdkAccountEntity);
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
     * holder is sent under extra placeholder and placeHolder under extra type; the typed text
     * comes back later through contentInputed.
     */
    public void openCommentReply(String holder, String placeHolder) {
        if (!registeredEvent) {
            EventBus.getDefault().register(this, "contentInputed", H5InputContentEntity.class);
            registeredEvent = true;
        }
        Intent intent = new Intent(activity, ReplyCommentActivity.class);
        intent.putExtra("placeholder", holder);
        intent.putExtra("type", placeHolder);
        activity.startActivity(intent);
    }

    /**
     * Called by EventBus with the text entered on the reply screen; it replies under method
     * openContentInput with state 1 and that text.
     */
    public void contentInputed(H5InputContentEntity content) {
        String text = content.getContent();
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("openContentInput");

        JsSdkContentInputEntity jsSdkContentInputEntity = new JsSdkContentInputEntity();
        jsSdkContentInputEntity.setState(1);
        JsSdkContentInputEntity.JsContentInput data = new JsSdkContentInputEntity.JsContentInput();
        data.setText(text);
        jsSdkContentInputEntity.setData(data);
        jsSdkEntity.setData(jsSdkContentInputEntity);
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
     * Needs both a stored account and its encode info; if either is missing, state is false and no
     * signing fields are sent.
     */
    public void sendAccountSign(String method) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod(method);
        AccountEntity entity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity jsSdkAccountEntity = new JsSdkAccountEntity();
        if (entity != null && entity.getEncodeInfo() != null) {
            jsSdkAccountEntity.setState(true);
            JsSdkAccountEntity.JSAccount data = new JsSdkAccountEntity.JSAccount();
            data.setUserid(entity.getMemberid());
            data.setTimestamp(entity.getEncodeInfo().getTimestamp());
            data.setNonce(entity.getEncodeInfo().getNonce());
            data.setSignature(entity.getEncodeInfo().getSign());
            jsSdkAccountEntity.setData(data);
        } else {
            jsSdkAccountEntity.setState(false);
        }
        jsSdkEntity.setData(jsSdkAccountEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getUserInfo() {
        sendAccountInfo("userGetInfo");
    }

    /**
     * With target false and an account already stored, it replies userLogin at once without
     * opening the login screen. Otherwise it subscribes afterLogin and opens login with type
     * JSSDK_RELOGIN when target is true or JSSDK when false, which afterLogin maps to reLogin or
     * userLogin.
     */
    public void login(boolean target) {
        AccountEntity entity = AccountUtils.getAccountEntity(activity);
        if (entity != null && !target) {
            sendAccountInfo("userLogin");
            return;
        }
        if (!registeredLoginEvent) {
            EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            registeredLoginEvent = true;
        }
        ActivityUtils.startLoginActivity(activity, target ? LoginType.JSSDK_RELOGIN : LoginType.JSSDK);
    }

    /**
     * Does nothing when not logged in, and posts nothing if the server request fails.
     */
    public void logout() {
        if (AccountUtils.isLogin(activity)) {
            CTMediaCloudRequest.getInstance().loginOut(AccountUtils.getMemberId(activity), BaseMemberEntity.class,  new CmsSubscriber<BaseMemberEntity>(activity) {
                @Override
                public void onSuccess(BaseMemberEntity entity) {
                    // On server success, the push alias binding is refreshed, every social
                    // platform holding a valid authorisation has its account removed, and then the
                    // local account is cleared.
                    PushManager.bindMemberAlias(activity);
                    try {
                        for (Platform platform : ShareSDK.getPlatformList()) {
                            if (platform.isAuthValid()) {
                                platform.removeAccount(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AccountUtils.clearAccount(activity);
                    // Runs after clearAccount, so the reply reflects the account state left after
                    // clearing; with no account stored, method logout yields state true.
                    sendAccountInfo("logout");
                }

                @Override
                public void onFailure(String message) {

                }
            });
        }
    }
}
