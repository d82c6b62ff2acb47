package com.drabetro.cloud.activities;

import com.drabetro.cloud.base.BaseFragmentActivity;

/**
 * 首页的基类：网页不能关闭首页，首页上的页面不显示关闭按钮
 */
public abstract class HomeBaseActivity extends BaseFragmentActivity {
}
