/*
 * Lets callers reach the page a multi-page container is currently showing.
 */
package com.drabetro.cloud.fragments;

import com.drabetro.cloud.base.BaseFragment;

/**
 * 内含多个栏目页的容器（如二级菜单页 {@link SubmenuFragment}），可取得正在显示的栏目页。
 */
public interface NewsContainers {

    BaseFragment getCurrentFragment();
}
