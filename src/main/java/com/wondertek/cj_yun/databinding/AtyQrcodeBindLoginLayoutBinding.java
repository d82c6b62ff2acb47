/*
 * Binds the QR-code bind/login layout to a ScanLoginViewModel. The constructor looks up the eight
 * views once, and setViewModel wires data in both directions. Text typed into the account and
 * password boxes is pushed into the view model's observable fields. Property callbacks on the view
 * model's status, colour and enabled fields push changes back onto panel visibility, icon tint and
 * button state. A later setViewModel call first detaches the listeners from the previous model,
 * then runs each callback once so the views show the new model's current values at once.
 */
package com.wondertek.cj_yun.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.cj.yun.chibi.R;

import app.scan.viewmodel.ScanLoginViewModel;
import app.ui.binding.ViewAdapters;

/**
 * 布局 aty_qrcode_bind_login_layout 的绑定类（变量 viewModel: ScanLoginViewModel）：
 * statusColor 为 1 显示登录成功、为 0 显示绑定表单；账号、密码与输入框双向绑定；
 * 图标按 themeColor / accountTextColor / passwordTextColor 着色，按钮按 loginEnabled 切换状态。
 */
public class AtyQrcodeBindLoginLayoutBinding extends ViewDataBinding {
    /**
     * View handles are looked up by id once, in the constructor; a handle is null if the inflated
     * root has no view with that id.
     */
    public final View llScanLoginSuccess;
    public final ImageView ivScanLoginSuccess;
    public final View llScanLoginBind;
    public final ImageView ivScanLoginAccount;
    public final EditText etScanLoginAccount;
    public final ImageView ivScanLoginPassword;
    public final EditText etScanLoginPassword;
    public final Button btnScanLoginBind;

    /**
     * Null until setViewModel is first called; the callbacks below dereference it, and they are
     * registered only after it is set.
     */
    private ScanLoginViewModel viewModel;
    /**
     * A new pair of watchers is created for each view model, so unbind can remove exactly the
     * instances that were added for the previous one.
     */
    private TextWatcher accountTextChanged;
    private TextWatcher passwordTextChanged;

    /**
     * At most one panel is visible. Status 1 shows the success panel and 0 shows the bind form;
     * null or any other value hides both. Example: status 2 leaves both panels GONE.
     */
    private final Observable.OnPropertyChangedCallback statusChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            Integer status = viewModel.statusColor.get();
            llScanLoginSuccess.setVisibility(status != null && status == 1 ? View.VISIBLE : View.GONE);
            llScanLoginBind.setVisibility(status != null && status == 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * One instance is registered on three fields, so a change to any one colour re-tints all three
     * icons. A null colour leaves that icon's current tint as it is (see tint).
     */
    private final Observable.OnPropertyChangedCallback colorChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            tint(ivScanLoginSuccess, viewModel.themeColor);
            tint(ivScanLoginAccount, viewModel.accountTextColor);
            tint(ivScanLoginPassword, viewModel.passwordTextColor);
        }
    };

    /**
     * A null loginEnabled counts as disabled, because Boolean.TRUE.equals(null) is false.
     */
    private final Observable.OnPropertyChangedCallback enabledChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewAdapters.applyButtonState(btnScanLoginBind, Boolean.TRUE.equals(viewModel.loginEnabled.get()));
        }
    };

    protected AtyQrcodeBindLoginLayoutBinding(View root) {
        super(null, root, 6);
        llScanLoginSuccess = root.findViewById(R.id.ll_scan_login_success);
        ivScanLoginSuccess = root.findViewById(R.id.iv_scan_login_success);
        llScanLoginBind = root.findViewById(R.id.ll_scan_login_bind);
        ivScanLoginAccount = root.findViewById(R.id.iv_scan_login_account);
        etScanLoginAccount = root.findViewById(R.id.et_scan_login_account);
        ivScanLoginPassword = root.findViewById(R.id.iv_scan_login_password);
        etScanLoginPassword = root.findViewById(R.id.et_scan_login_password);
        btnScanLoginBind = root.findViewById(R.id.btn_scan_login_bind);
    }

    public static AtyQrcodeBindLoginLayoutBinding bind(View view) {
        return new AtyQrcodeBindLoginLayoutBinding(view);
    }

    /**
     * The new model must not be null, because its fields are dereferenced below without a check.
     */
    public void setViewModel(ScanLoginViewModel viewModel) {
        if (this.viewModel != null) {
            unbind(this.viewModel);
        }
        this.viewModel = viewModel;

        // 输入框 -> 账号、密码（先于 viewModel 的 TextWatcher 更新，它读取的是新值）
        accountTextChanged = textChanged(viewModel.account);
        passwordTextChanged = textChanged(viewModel.password);
        // Seeds the fields from whatever the boxes already contain, so a model attached after the
        // user has typed does not hold stale values.
        viewModel.account.set(etScanLoginAccount.getText().toString());
        viewModel.password.set(etScanLoginPassword.getText().toString());
        etScanLoginAccount.addTextChangedListener(accountTextChanged);
        etScanLoginAccount.addTextChangedListener(viewModel.accountWatcher);
        // Focus and click listeners are single-slot setters, so the next setViewModel replaces
        // them; that is why unbind does not remove them.
        etScanLoginAccount.setOnFocusChangeListener(viewModel.accountFocusListener);
        etScanLoginPassword.addTextChangedListener(passwordTextChanged);
        etScanLoginPassword.addTextChangedListener(viewModel.passwordWatcher);
        etScanLoginPassword.setOnFocusChangeListener(viewModel.passwordFocusListener);
        btnScanLoginBind.setOnClickListener(viewModel.loginClickListener);

        viewModel.statusColor.addOnPropertyChangedCallback(statusChanged);
        viewModel.themeColor.addOnPropertyChangedCallback(colorChanged);
        viewModel.accountTextColor.addOnPropertyChangedCallback(colorChanged);
        viewModel.passwordTextColor.addOnPropertyChangedCallback(colorChanged);
        viewModel.loginEnabled.addOnPropertyChangedCallback(enabledChanged);
        // Runs each callback once by hand, because the fields would otherwise only report later
        // changes. One colorChanged call covers all three colours, and the property id passed is
        // ignored.
        statusChanged.onPropertyChanged(viewModel.statusColor, 0);
        colorChanged.onPropertyChanged(viewModel.themeColor, 0);
        enabledChanged.onPropertyChanged(viewModel.loginEnabled, 0);
    }

    /**
     * Must receive the model that setViewModel wired, and must run before the watcher fields are
     * overwritten with new instances.
     */
    private void unbind(ScanLoginViewModel old) {
        etScanLoginAccount.removeTextChangedListener(accountTextChanged);
        etScanLoginAccount.removeTextChangedListener(old.accountWatcher);
        etScanLoginPassword.removeTextChangedListener(passwordTextChanged);
        etScanLoginPassword.removeTextChangedListener(old.passwordWatcher);
        old.statusColor.removeOnPropertyChangedCallback(statusChanged);
        old.themeColor.removeOnPropertyChangedCallback(colorChanged);
        old.accountTextColor.removeOnPropertyChangedCallback(colorChanged);
        old.passwordTextColor.removeOnPropertyChangedCallback(colorChanged);
        old.loginEnabled.removeOnPropertyChangedCallback(enabledChanged);
    }

    /**
     * Writes the whole current text into the field on every edit, so the field always equals the
     * box content; the before and after hooks do nothing.
     */
    private static TextWatcher textChanged(final ObservableField<String> field) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                field.set(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * A null colour skips tinting instead of unboxing null into an int.
     */
    private static void tint(ImageView imageView, ObservableField<Integer> color) {
        if (color.get() != null) {
            ViewAdapters.tintImage(imageView, color.get());
        }
    }
}
