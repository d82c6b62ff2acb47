/*
 * Signs in with a phone number and password. login checks the input and calls the login request.
 * On a reply that has a member id, it saves the account, posts a LoginAccountEntity carrying the
 * LoginType read from the intent, and closes. The progress dialog is created in afterViewInit, so
 * login relies on the views being set up first. The one-key, WeChat, QQ and Weibo buttons only
 * show a toast.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import de.greenrobot.event.EventBus;

/**
 * 登录：手机号与密码登录媒体云账号，成功后保存账号并发出 LoginAccountEntity（带上打开登录页时的 LoginType）。
 * 第三方登录（一键登录、微信、QQ、微博）在本应用中不可用。
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private Dialog progressDialog;
    private LoginType loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginType = (LoginType) getIntent().getSerializableExtra("LoginType");
        if (loginType == null) {
            // DEFAULT_TYPE is used when the caller passed no LoginType.
            loginType = LoginType.DEFAULT_TYPE;
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.login_title_view);
        titleView.setTitle(R.string.login);
        phoneEdit = findView(R.id.login_phone_edit);
        passwordEdit = findView(R.id.login_password_edit);
        findView(R.id.login_submit).setOnClickListener(this);
        findView(R.id.login_one_key).setOnClickListener(this);
        findView(R.id.login_wechat).setOnClickListener(this);
        findView(R.id.login_qq).setOnClickListener(this);
        findView(R.id.login_weibo).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                login();
                break;
            case R.id.login_one_key:
            case R.id.login_wechat:
            case R.id.login_qq:
            case R.id.login_weibo:
                showToast("暂不支持该登录方式，请使用手机号登录");
                break;
        }
    }

    private void login() {
        // Both fields are trimmed before the checks, so a password made only of spaces counts as
        // empty and is never sent.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The phone is checked before the password, so only the first problem is reported.
        if (!StringUtils.isMobileNO(phone)) {
            showToast(R.string.input_valid_phonenum);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().login(phone, password, AccountEntity.class,
                new CmsSubscriber<AccountEntity>(this) {
                    @Override
                    public void onSuccess(AccountEntity account) {
                        progressDialog.dismiss();
                        // A reply without a member id is treated as a failed request: nothing is
                        // saved and the screen stays open.
                        if (account == null || TextUtils.isEmpty(account.getMemberid())) {
                            showToast(R.string.requestfail);
                            return;
                        }
                        AccountUtils.setAccountEntity(LoginActivity.this, account);
                        // Posted only after the account is saved, with the starting LoginType and
                        // true.
                        EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        // The server's message is shown when present, otherwise the generic
                        // request-failure text.
                        showToast(TextUtils.isEmpty(message) ? getString(R.string.requestfail) : message);
                    }
                });
    }
}
