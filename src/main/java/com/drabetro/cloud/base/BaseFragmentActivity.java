package com.drabetro.cloud.base;

/**
 * 带 Fragment 的页面基类：在 BaseActivity 之上给每个页面一个任务 id（网页可按 id 关闭页面），
 * 并允许子类换用其他方式设置布局（如数据绑定）
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    private final String activityTaskId = String.valueOf(System.identityHashCode(this));
    private boolean contentViewSet;

    /**
     * BaseActivity 创建时以 getLayoutId() 设置布局，这里改为交给 setContentView()
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!contentViewSet) {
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

    /**
     * 页面的任务 id
     */
    public String getActivityTaskId() {
        return activityTaskId;
    }

    @Override
    public void closeKeyboard() {
        super.closeKeyboard();
    }
}
