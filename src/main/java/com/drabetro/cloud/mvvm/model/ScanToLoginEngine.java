package com.drabetro.cloud.mvvm.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.mvvm.activity.QrCodeBindLoginActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ScanToLoginEngine {
    /**
     * Weak, so pending network callbacks do not keep the Activity alive.
     */
    private WeakReference<Context> contextRef;
    private Map<String, String> params = new HashMap<>();
    /**
     * Counts logins made in a row with freshly fetched tokens; a login with the saved token resets
     * it to 0.
     */
    private int retryCount;
    /**
     * Holds the raw scanned URL, which is passed on as qrCodeStr; it is a different value from the
     * server token stored under KEY_SCAN_TOKEN.
     */
    private String token;

    public ScanToLoginEngine(Context context, String url) {
        this.contextRef = new WeakReference<>(context);
        this.token = url;
        parseParams(url);

        // When a BaseFragmentActivity context is destroyed, the registration made in startLogin is
        // removed; the isRegistered check covers the case where the user was already logged in and
        // nothing was registered.
        if (context instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) context;
            activity.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (EventBus.getDefault().isRegistered(ScanToLoginEngine.this)) {
                        EventBus.getDefault().unregister(ScanToLoginEngine.this);
                    }
                }
            });
        }
    }

    private void requestToken() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        String savedToken = xmlUtils.getKeyStringValue("KEY_SCAN_TOKEN", null);
        if (!TextUtils.isEmpty(savedToken)) {
            // Passing fromNetwork false resets retryCount.
            loginToCloud2(savedToken, false);
            return;
        }

        String memberId = AccountUtils.getMemberId(context);
        CTMediaCloudRequest.getInstance().getLoginToken(memberId, String.class, new CmsBackgroundSubscriber<String>(context) {
            @Override
            public void onSuccess(String content) {
                // Reads the token from a reply shaped like {"data":{"gettoken":...}}.
                JSONObject jsonObject = JSON.parseObject(content);
                jsonObject = jsonObject.getJSONObject("data");
                String token = jsonObject.getString("gettoken");

                // The token is saved before logging in, so a later requestToken and bindAccount
                // can reuse it.
                xmlUtils.saveKey("KEY_SCAN_TOKEN", token);

                loginToCloud2(token, true);
            }

            @Override
            public void onFailure(String message) {
                Context context = contextRef.get();
                if (context != null) {
                    ToastUtils.show(context, R.string.login_error_scan_again);
                }
            }
        });
    }

    public static boolean isScanLoginUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("cmscloudQRCodeForLogin://");
    }

    private void loginToCloud2(final String token, final boolean fromNetwork) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Count only attempts made with a freshly fetched token
        if (fromNetwork) {
            retryCount++;
        } else {
            retryCount = 0;
        }

        String memberId = AccountUtils.getMemberId(context);
        // The pubkey parameter is sent as the uuid argument.
        String uuid = params.get("pubkey");
        String iv = params.get("iv");
        String loginCookie = params.get("login_cookie");
        CTMediaCloudRequest.getInstance().loginToCloud(memberId, uuid, iv, loginCookie, token, String.class,
                new CmsBackgroundSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String content) {
                        Context context = contextRef.get();
                        if (context == null) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(content);
                        jsonObject = jsonObject.getJSONObject("data");
                        jsonObject = jsonObject.getJSONObject("codelogin");

                        String code = jsonObject.getString("code");
                        String codeMsg = jsonObject.getString("message");
                        // Reply codes: 10000 opens the bind screen with status 1, 20001 fetches a
                        // new token, 20002 opens the bind screen with status 0, 20003 shows the
                        // message; any other code does nothing.
                        if ("10000".equals(code)) {
                            QrCodeBindLoginActivity.start(context, 1, ScanToLoginEngine.this.token);
                        } else if ("20001".equals(code)) {
                            // Trace: the saved-token attempt sets the count to 0, and each
                            // fresh-token attempt adds 1 before its request. Attempts counted 0 to
                            // 10 fetch again on 20001, so the 11th fresh attempt, counted 11,
                            // shows codeMsg instead.
                            if (retryCount <= 10) {
                                // The key is removed first; otherwise requestToken would find the
                                // rejected token still saved and send it again.
                                XmlUtils.getInstance(context).removeKey("KEY_SCAN_TOKEN");
                                requestToken();
                            } else {
                                ToastUtils.show(context, codeMsg);
                            }
                        } else if ("20002".equals(code)) {
                            QrCodeBindLoginActivity.start(context, 0, ScanToLoginEngine.this.token);
                        } else if ("20003".equals(code)) {
                            ToastUtils.show(context, codeMsg);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Context context = contextRef.get();
                        if (context != null) {
                            ToastUtils.show(context, message);
                        }
                    }
                });
    }

    private void parseParams(String url) {
        url = url.replace("cmscloudQRCodeForLogin://", "");
        String[] splits = url.split("&");
        for (String split : splits) {
            int index = split.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = split.substring(0, index).trim();
            String value = split.substring(index + 1).trim();
            params.put(key, value);
        }
    }

    @Keep
    public void afterLogin(LoginAccountEntity accountEntity) {
        // Only a successful SCAN_LOGIN continues the flow; any other login event is ignored, and
        // the registration stays until destroy.
        if (accountEntity.loginType == LoginType.SCAN_LOGIN && accountEntity.isSuccess) {
            requestToken();
        }
    }

    public void bindAccount(String loginName, String password) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        Dialog dialog = DialogUtils.getInstance(context).createProgressDialog(null);
        dialog.show();

        String memberId = AccountUtils.getMemberId(context);
        XmlUtils xmlUtils = XmlUtils.getInstance(context);
        // Uses "" as the default here, while the other reads of the key default to null.
        String token = xmlUtils.getKeyStringValue("KEY_SCAN_TOKEN", "");
        OpenCmsClient cmsClient = CTMediaCloudRequest.getInstance().bindCloudAccount(memberId, token,
                loginName, password, String.class, new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String content) {
                        Context context = contextRef.get();
                        if (context == null) {
                            return;
                        }

                        dialog.dismiss();

                        JSONObject jsonObject = JSON.parseObject(content);
                        jsonObject = jsonObject.getJSONObject("data");
                        jsonObject = jsonObject.getJSONObject("accountbind");

                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        // On 10000 it logs in again with the saved token, with fromNetwork false
                        // so retries reset, and then closes the current Activity; 20001 fetches a
                        // new token, and 20002 and 20003 show the server's message.
                        if ("10000".equals(code)) {
                            ToastUtils.show(context, R.string.bind_success);

                            String token = xmlUtils.getKeyStringValue("KEY_SCAN_TOKEN", null);
                            loginToCloud2(token, false);

                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else if ("20001".equals(code)) {
                            requestToken();
                        } else if ("20002".equals(code)) {
                            ToastUtils.show(context, message);
                        } else if ("20003".equals(code)) {
                            ToastUtils.show(context, message);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dialog.dismiss();
                        ToastUtils.show(context, message);
                    }
                });

        // Ties the dialog and request to the Activity: when it is destroyed, the dialog is
        // dismissed and the cmsClient requests are cancelled.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    dialog.dismiss();
                    cmsClient.cancelRequests();
                }
            });
        }
    }

    public void startLogin() {
        Context context = contextRef.get();
        // Does nothing when the URL gave no key=value parameters.
        if (context == null || params.isEmpty()) {
            return;
        }

        if (ActivityUtils.isLogin(context)) {
            requestToken();
        } else {
            // Registers before opening the login screen so the login result reaches afterLogin;
            // the cast below requires an Activity context.
            EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            ActivityUtils.startLoginActivity((Activity) context, LoginType.SCAN_LOGIN);
        }
    }
}
