/*
 * Builds a bare MenuChildEntity holding only the menu_id argument and then loads like
 * CommonNewsFragment.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.MenuChildEntity;

/**
 * 类型为 media 的栏目：只带菜单 id（参数 menu_id），按该菜单取内容列表，见 {@link CommonNewsFragment}。
 */
public class MediaFragment extends CommonNewsFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Replaces any entity that super read from the arguments.
        menuEntity = new MenuChildEntity();
        if (getArguments() != null) {
            // A missing key gives menu id 0.
            menuEntity.setMenuid(getArguments().getInt("menu_id"));
        }
        // Recomputed because super built the key from the entity it read, which may differ or be
        // null.
        cacheKey = "news_list_" + menuEntity.getMenuid();
    }
}
