/*
 * Changes only the pager adapter of SubmenuFragment, building MenuFragmentPagerAdapter over this
 * menu's submenus.
 */
package com.drabetro.cloud.fragments;

import app.adapter.MenuFragmentPagerAdapter;
import app.adapter.MenuPagerAdapter2;

/**
 * 一个菜单的栏目容器，栏目页由 MenuFragmentPagerAdapter 生成（其余同 {@link SubmenuFragment}）。
 */
public class MenuContainerFragment extends SubmenuFragment {

    @Override
    protected MenuPagerAdapter2 createPagerAdapter() {
        // changeViewByLink is passed on only when it implements this listener; otherwise the
        // adapter gets null.
        MenuSelectListener listener = changeViewByLink instanceof MenuSelectListener ? (MenuSelectListener) changeViewByLink : null;
        return new MenuFragmentPagerAdapter(getChildFragmentManager(), menuEntity.getSubmenu(), pageSource, listener, showTopData);
    }

    /**
     * 容器中的链接切换菜单时的回调
     */
    public interface MenuSelectListener extends PostFragment.MenuSelectListener {
    }
}
