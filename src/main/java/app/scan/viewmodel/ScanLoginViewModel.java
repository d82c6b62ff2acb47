/*
 * Backs the scan-to-login binding screen through data binding. The constructor attaches the model
 * to the binding and sets the starting colors. The text watchers recompute whether login is
 * allowed, and the focus listeners switch each field's text color between the theme color and the
 * unfocused color. The click listener sends the account and password along with the stored token.
 * setLoginToken must be called before the button is pressed, since the token is read only on
 * click.
 */
package app.scan.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ObservableField;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.mvvm.model.ScanToLoginEngine;
import com.wondertek.cj_yun.databinding.AtyQrcodeBindLoginLayoutBinding;

public class ScanLoginViewModel {

    //绑定的登录token
    private String loginToken;

    /**
     * updateLoginEnabled reads these fields rather than the text the watchers receive, so it sees
     * whatever values they hold when onTextChanged fires.
     */
    public ObservableField<String> account = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();

    private int unfocusedColor;
    public ObservableField<Integer> themeColor = new ObservableField<>();
    public ObservableField<Integer> accountTextColor = new ObservableField<>();
    public ObservableField<Integer> passwordTextColor = new ObservableField<>();
    /**
     * Not set in the constructor, so it stays null until the first text change in either field.
     */
    public ObservableField<Boolean> loginEnabled = new ObservableField<>();
    public ObservableField<Integer> statusColor = new ObservableField<>();

    /**
     * Both field colors start at the unfocused color, matching the state before either field gains
     * focus.
     */
    public ScanLoginViewModel(Context context, AtyQrcodeBindLoginLayoutBinding binding) {
        binding.setViewModel(this);
        Resources resources = context.getResources();
        unfocusedColor = resources.getColor(R.color.color_dedede);
        themeColor.set(ActivityUtils.getThemeColor(context));

        accountTextColor.set(unfocusedColor);
        passwordTextColor.set(unfocusedColor);

    }

    public TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public View.OnFocusChangeListener accountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // themeColor is read at focus time, so it gives whatever value was last set on it,
            // normally the one from the constructor.
            accountTextColor.set(hasFocus ? themeColor.get() : unfocusedColor);
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            passwordTextColor.set(hasFocus ? themeColor.get() : unfocusedColor);
        }
    };

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new engine is made for each click, using the view's context and the current token.
            // If setLoginToken was never called, the token is null.
            ScanToLoginEngine engine = new ScanToLoginEngine(v.getContext(), loginToken);
            engine.bindAccount(account.get(), password.get());
        }
    };

    /**
     * Both fields must be non-empty. For example, account "a" with an empty password gives false.
     * TextUtils.isEmpty also treats null as empty.
     */
    private void updateLoginEnabled() {
        boolean isEml = !TextUtils.isEmpty(account.get());
        boolean isPwd = !TextUtils.isEmpty(password.get());
        loginEnabled.set(isEml && isPwd);
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
