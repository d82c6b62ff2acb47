/*
 * Shows one of three fixed texts, chosen by the int extra "title". Only the cancel-account page
 * shows a confirm button. Clicking it asks again in a dialog, and on yes posts a
 * CancelAccountEntity on the default EventBus and closes the screen. The texts are built in code,
 * with the app name taken from resources.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.views.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 用户协议（title 1）、隐私政策（title 2）与注销账号（title 3）。
 * 确认注销后发出 CancelAccountEntity，“我的”页清除账号。
 */
public class UserAgreementPrivacyActivity extends BaseActivity {
    private static final int TYPE_AGREEMENT = 1;
    private static final int TYPE_PRIVACY = 2;
    private static final int TYPE_CANCEL_ACCOUNT = 3;

    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement_privacy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives the agreement page.
        type = getIntent().getIntExtra("title", TYPE_AGREEMENT);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.agreement_title_view);
        TextView contentText = findView(R.id.agreement_content);
        String appName = getString(R.string.app_name);
        // Any value other than 2 or 3 falls to the default branch and shows the agreement.
        switch (type) {
            case TYPE_PRIVACY:
                titleView.setTitle("隐私政策");
                contentText.setText(appName + "重视您的个人信息保护。我们仅在提供服务所必需时收集手机号、设备信息等，"
                        + "相机、相册、麦克风与位置权限只在您使用相应功能时申请，您可以在设置中随时关闭。");
                break;
            case TYPE_CANCEL_ACCOUNT:
                titleView.setTitle("注销账号");
                contentText.setText("注销后，您的账号信息、积分、等级与任务记录将被清除且无法恢复，"
                        + "已绑定的手机号可重新注册。请确认后再操作。");
                View confirmView = findView(R.id.agreement_confirm);
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setOnClickListener(this);
                break;
            default:
                titleView.setTitle("用户协议");
                contentText.setText("欢迎使用" + appName + "。使用本应用即表示您同意遵守国家法律法规，"
                        + "不发布违法违规内容；您发布的评论、问政与爆料内容须真实合法，平台有权对违规内容进行处理。");
                break;
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view given this listener, and only on the cancel page.
        if (v.getId() != R.id.agreement_confirm) {
            return;
        }
        DialogUtils.getInstance(this).createAlertDialog(null, "确定注销账号吗？", null, null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // The event carries cancel set to true. This screen only announces the
                        // choice and clears nothing itself.
                        CancelAccountEntity entity = new CancelAccountEntity();
                        entity.setCancel(true);
                        EventBus.getDefault().post(entity);
                        // Finishing after the post returns to the previous screen. Choosing no
                        // only closes the dialog and keeps this page open.
                        finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
