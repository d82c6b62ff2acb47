/*
 * Shows one menu entry on a page of its own. The MenuEntity from the intent is copied into a
 * one-item page list and given to MenuPagerAdapter2, and the adapter's first fragment is added to
 * the server container. initData must run before afterViewInit, because afterViewInit reads
 * menuEntity.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MenuPagerAdapter2;

/**
 * 应用类菜单（问政、互动、直播流、扫码等）的独立页面：按 MenuPagerAdapter2 的对应关系建出菜单的页面并显示。
 * <p>
 * 参数：MenuEntity
 */
public class ServerActivity extends BaseFragmentActivity {
    private MenuEntity menuEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra becomes an empty MenuEntity, so the later getters are called on an
        // object and never on null.
        menuEntity = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        if (menuEntity == null) {
            menuEntity = new MenuEntity();
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so adding another would stack a second copy in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.server_container) != null) {
            return;
        }
        MenuChildEntity page = new MenuChildEntity();
        page.setMenuid(menuEntity.getMenuid());
        page.setType(menuEntity.getType());
        page.setAppid(menuEntity.getAppid());
        page.setName(menuEntity.getName());
        page.setTitle(menuEntity.getTitle());
        page.setUrl(menuEntity.getUrl());
        List<MenuChildEntity> pages = new ArrayList<>();
        pages.add(page);
        MenuPagerAdapter2 adapter = new MenuPagerAdapter2(getSupportFragmentManager(), pages,
                menuEntity.getPageSource(), null);
        adapter.setParentMenu(menuEntity);
        // If no page was built, the container stays empty.
        if (adapter.getCount() == 0) {
            return;
        }
        BaseFragment fragment = adapter.getItem(0);
        getSupportFragmentManager().beginTransaction().add(R.id.server_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
    }
}
