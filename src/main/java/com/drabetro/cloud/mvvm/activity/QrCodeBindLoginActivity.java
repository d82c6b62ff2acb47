/*
 * Shows the QR-code bind/login screen. start() puts a status code and the scanned QR string into
 * the Intent. The first bindData call and each onNewIntent pass the Intent to initFromIntent,
 * which builds a fresh ScanLoginViewModel on the binding and gives it the code as statusColor and
 * the string as login token.
 */
package com.drabetro.cloud.mvvm.activity;

import android.content.Context;
import android.content.Intent;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.mvvm.base.DataBindingBaseActivity;
import com.wondertek.cj_yun.databinding.AtyQrcodeBindLoginLayoutBinding;

import app.scan.viewmodel.ScanLoginViewModel;

public class QrCodeBindLoginActivity extends DataBindingBaseActivity<AtyQrcodeBindLoginLayoutBinding> {

    public static void start(Context context, int code, String qrCodeStr) {
        Intent intent = new Intent(context, QrCodeBindLoginActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("qrCodeStr", qrCodeStr);
        context.startActivity(intent);
    }

    @Override
    public void bindData() {
        initFromIntent(getIntent());
    }

    private void initFromIntent(Intent intent) {
        int code;
        String qrCodeStr = null;
        if (intent != null) {
            // Missing extras give code 0 and a null QR string.
            code = intent.getIntExtra("code", 0);
            qrCodeStr = intent.getStringExtra("qrCodeStr");
        } else {
            code = 0;
        }

        ScanLoginViewModel viewModel = new ScanLoginViewModel(this, binding);
        viewModel.statusColor.set(code);
        viewModel.setLoginToken(qrCodeStr);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a later start reaches this existing instance, its new extras are read and a new
        // view model replaces the old one.
        initFromIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qrcode_bind_login_layout;
    }
}
