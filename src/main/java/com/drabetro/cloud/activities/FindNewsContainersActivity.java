/*
 * Opens a menu on its own page: initData reads the menu and fills in a missing url and title from
 * the extras, initView turns the menu into pages and binds them to the pager and tabs through
 * MenuPagerAdapter2. A menu without submenus becomes one page built from its own fields, and the
 * tab bar is hidden when there is only one page.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.TitleView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MenuPagerAdapter2;

/**
 * 在新页面中打开一个菜单：标题栏下是菜单的栏目（有子菜单时每个子菜单一页），各栏目按 MenuPagerAdapter2
 * 的对应关系显示。
 * <p>
 * 参数：MenuEntity、shareSiteid（分享用的站点）、url、title
 */
public class FindNewsContainersActivity extends BaseFragmentActivity {
    private MenuEntity menuEntity;
    private String shareSiteid;
    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_news_containers;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        menuEntity = (MenuEntity) intent.getSerializableExtra("MenuEntity");
        // An empty menu stands in so later getters do not meet null.
        if (menuEntity == null) {
            menuEntity = new MenuEntity();
        }
        shareSiteid = intent.getStringExtra("shareSiteid");
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // The url extra is used only when the menu has none, and the menu name only when no title
        // extra was given.
        if (TextUtils.isEmpty(menuEntity.getUrl())) {
            menuEntity.setUrl(url);
        }
        if (TextUtils.isEmpty(title)) {
            title = menuEntity.getName();
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.find_news_title);
        titleView.setTitle(title);
        TabLayout tabLayout = findView(R.id.find_news_tabs);
        ViewPager viewPager = findView(R.id.find_news_pager);
        List<MenuChildEntity> pages = getPages();
        MenuPagerAdapter2 adapter = new MenuPagerAdapter2(getSupportFragmentManager(), pages,
                menuEntity.getPageSource(), null);
        adapter.setParentMenu(menuEntity);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A single page needs no tab bar.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * 菜单的栏目：有子菜单时为子菜单，否则菜单自身是唯一的栏目
     */
    private List<MenuChildEntity> getPages() {
        if (menuEntity.getSubmenu() != null && !menuEntity.getSubmenu().isEmpty()) {
            return menuEntity.getSubmenu();
        }
        MenuChildEntity page = new MenuChildEntity();
        page.setMenuid(menuEntity.getMenuid());
        page.setType(menuEntity.getType());
        page.setAppid(menuEntity.getAppid());
        page.setName(menuEntity.getName());
        page.setTitle(menuEntity.getTitle());
        page.setUrl(menuEntity.getUrl());
        // Only this built page gets the share site id; submenu pages keep whatever they carry.
        page.setSharesiteid(shareSiteid);
        List<MenuChildEntity> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    @Override
    public void onClick(View v) {
    }
}
