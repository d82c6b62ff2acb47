/*
 * Shows the logged-in account's avatar, nickname, mobile and unit, read from AccountUtils once the
 * views exist; with no stored account the page closes.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.views.TitleView;

/**
 * 账号信息：头像、昵称、手机号与所属单位
 */
public class EditAccountActivity extends BaseActivity {
    private ImageView avatarView;
    private TextView nicknameText;
    private TextView mobileText;
    private TextView unitText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_account;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.edit_account_title_view);
        titleView.setTitle("账号设置");
        avatarView = findView(R.id.edit_account_avatar);
        nicknameText = findView(R.id.edit_account_nickname);
        mobileText = findView(R.id.edit_account_mobile);
        unitText = findView(R.id.edit_account_unit);
    }

    @Override
    protected void afterViewInit() {
        AccountEntity account = AccountUtils.getAccountEntity(this);
        // No stored account means nothing to show, so the page closes.
        if (account == null) {
            finish();
            return;
        }
        // An empty thumb url falls back to the bundled head icon.
        if (TextUtils.isEmpty(account.getThumb())) {
            avatarView.setImageResource(R.drawable.icon_head);
        } else {
            imageLoader.displayImage(account.getThumb(), avatarView, ImageOptionsUtils.getHeadOptions());
        }
        nicknameText.setText("昵称：" + account.getNickname());
        mobileText.setText("手机号：" + account.getMobile());
        // The unit comes from its own AccountUtils call rather than from the account entity.
        unitText.setText("所属单位：" + AccountUtils.getAccountUnit(this));
    }

    @Override
    public void onClick(View v) {
    }
}
