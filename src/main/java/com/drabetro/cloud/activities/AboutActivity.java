/*
 * Shows the about screen: a titled header, the app's version text, and two entries that open
 * UserAgreementPrivacyActivity.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.util.AppUtil;

/**
 * 关于我们：应用名称、版本，用户协议与隐私政策
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.about_title_view);
        titleView.setTitle("关于我们");
        TextView versionText = findView(R.id.about_version);
        // The version shown is whatever string AppUtil.getAppCodeName returns for this context,
        // prefixed with the word for version.
        versionText.setText("版本 " + AppUtil.getAppCodeName(this));
        findView(R.id.about_user_agreement).setOnClickListener(this);
        findView(R.id.about_privacy).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Both entries open the same activity and differ only in the int extra "title": 1 for the user
     * agreement and 2 for the privacy policy. Clicks on any other view start nothing, though the
     * Intent is still built.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, UserAgreementPrivacyActivity.class);
        switch (v.getId()) {
            case R.id.about_user_agreement:
                intent.putExtra("title", 1);
                startActivity(intent);
                break;
            case R.id.about_privacy:
                intent.putExtra("title", 2);
                startActivity(intent);
                break;
        }
    }
}
