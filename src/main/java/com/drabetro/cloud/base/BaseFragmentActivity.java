/*
 * The first setContentView(int) call ignores its argument and runs an overridable no-argument hook
 * instead; later calls pass straight through.
 */
package com.drabetro.cloud.base;

/**
 * 带 Fragment 的页面基类：允许子类换用其他方式设置布局（如数据绑定）
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    private boolean contentViewSet;

    /**
     * BaseActivity 创建时以 getLayoutId() 设置布局，这里改为交给 setContentView()
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!contentViewSet) {
            // The flag is set before the hook runs, so a hook that itself calls
            // setContentView(int) reaches the superclass instead of looping back here.
            contentViewSet = true;
            setContentView();
            return;
        }
        super.setContentView(layoutResID);
    }

    /**
     * 设置页面布局，子类可改用数据绑定等方式
     */
    protected void setContentView() {
        super.setContentView(getLayoutId());
    }

    @Override
    public void closeKeyboard() {
        super.closeKeyboard();
    }
}
