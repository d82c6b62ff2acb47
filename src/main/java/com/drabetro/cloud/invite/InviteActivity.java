/*
 * Shows the logged-in member's id as an invite code and lets the user share an invite. The title
 * comes from the "name" extra, with a fixed title when that is empty. onResume refreshes the code
 * text on every return, so the code appears after the user logs in from this screen. When logged
 * out, any click opens the login screen. When logged in, the share button builds a
 * NewsDetailEntity whose title, summary and link contain the code, and opens the share dialog.
 */
package com.drabetro.cloud.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;

import app.misc.ShareDialogHelper;

/**
 * 邀请好友：我的邀请码（会员 id），分享邀请
 */
public class InviteActivity extends BaseActivity {
    private TextView codeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.invite_title_view);
        String name = getIntent().getStringExtra("name");
        titleView.setTitle(TextUtils.isEmpty(name) ? "邀请好友" : name);
        codeText = findView(R.id.invite_code);
        codeText.setOnClickListener(this);
        findView(R.id.invite_share).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check is in onResume rather than initView, so returning from the login screen
        // replaces the prompt with the code.
        if (AccountUtils.isLogin(this)) {
            codeText.setText(AccountUtils.getMemberId(this));
        } else {
            codeText.setText(R.string.please_login);
        }
    }

    @Override
    public void onClick(View v) {
        // This covers the code text too: clicking it opens login while logged out and does nothing
        // once logged in.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            return;
        }
        if (v.getId() == R.id.invite_share) {
            String code = AccountUtils.getMemberId(this);
            NewsDetailEntity share = new NewsDetailEntity();
            share.setTitle("邀请你一起使用" + getString(R.string.app_name));
            share.setSummary("注册时填写我的邀请码：" + code);
            share.setShare_url("http://console.portal.example/invite/?code=" + code);
            ShareDialogHelper.showShareDialog(this, share);
        }
    }
}
