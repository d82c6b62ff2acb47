/*
 * Collects a recipient name, a phone number and, for physical goods only, a delivery address,
 * checks them locally and then submits one points-goods exchange request. The intent extras read
 * in initData set the member, the goods, the statement text shown under the form and whether the
 * address field is visible. initView depends on type, so initData must run first. The progress
 * dialog made in afterViewInit is shown before the request and dismissed in both callbacks.
 * Success closes the screen, while failure keeps the form filled so the user can try again.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;

/**
 * 兑换商品：填写收货人、电话和地址（虚拟商品不填地址）后提交兑换
 */
public class GoodDetailAdressActivity extends BaseActivity {
    /** 实物商品，需要收货地址 */
    private static final int TYPE_REAL = 1;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private Dialog progressDialog;
    private String memberId;
    private String goodsId;
    private String statement;
    /**
     * Goods type from the intent. When the extra is absent it defaults to TYPE_REAL, so an address
     * is required unless the caller passes another value.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail_adress;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        memberId = getIntent().getStringExtra("bind_id");
        goodsId = getIntent().getStringExtra("good_id");
        statement = getIntent().getStringExtra("statement");
        type = getIntent().getIntExtra("type", TYPE_REAL);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.good_adress_title_view);
        titleView.setTitle("填写兑换信息");
        nameEdit = findView(R.id.good_adress_name);
        phoneEdit = findView(R.id.good_adress_phone);
        addressEdit = findView(R.id.good_adress_address);
        // Hiding the field only changes the display; exchange() checks type again, so text typed
        // into a hidden field is never sent.
        addressEdit.setVisibility(type == TYPE_REAL ? View.VISIBLE : View.GONE);
        TextView statementText = findView(R.id.good_adress_statement);
        statementText.setText(statement);
        findView(R.id.good_adress_submit).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.good_adress_submit) {
            exchange();
        }
    }

    private void exchange() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // For non-physical goods an empty string goes out as the address, whatever the hidden
        // field holds.
        String address = type == TYPE_REAL ? addressEdit.getText().toString().trim() : "";
        if (TextUtils.isEmpty(name)) {
            showToast("请填写收货人姓名");
            return;
        }
        // Checks run in the order name, phone, address, and the first one that fails shows its
        // toast and stops, so each tap shows at most one message.
        if (!StringUtils.isMobileNO(phone)) {
            showToast(R.string.input_valid_phonenum);
            return;
        }
        if (type == TYPE_REAL && TextUtils.isEmpty(address)) {
            showToast("请填写收货地址");
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().integarlGoodsExchange(memberId, goodsId, name, phone, address,
                ResultEntity.class, new CmsSubscriber<ResultEntity>(this) {
                    @Override
                    public void onSuccess(ResultEntity result) {
                        progressDialog.dismiss();
                        showToast("兑换成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        // A blank server message falls back to the generic request-failed string.
                        showToast(TextUtils.isEmpty(message) ? getString(R.string.requestfail) : message);
                    }
                });
    }
}
