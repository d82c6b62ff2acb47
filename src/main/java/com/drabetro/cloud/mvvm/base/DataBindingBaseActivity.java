/*
 * Base for activities whose layout is inflated through data binding: setContentView stores the
 * generated binding in binding, and initData hands off to the subclass's bindData. The other base
 * hooks are left empty.
 */
package com.drabetro.cloud.mvvm.base;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabetro.cloud.base.BaseFragmentActivity;

public abstract class DataBindingBaseActivity<T extends ViewDataBinding> extends BaseFragmentActivity {
    protected T binding;

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setContentView() {
        this.binding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bindData();
    }

    public abstract void bindData();
}
