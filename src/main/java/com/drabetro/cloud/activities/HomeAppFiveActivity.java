/*
 * Builds the home screen from a start configuration: a grid of bottom menus, each showing its
 * pages in a tabbed ViewPager, with a splash ad view covering everything at first. On creation it
 * uses any cached configuration, then requests splash data and the client list in parallel. Once
 * the client-list request has completed, whether it succeeded or failed, it requests the current
 * client's menus and one other client's menus as a backup. A changeMenu intent swaps the backup
 * in. The extras outside_menuEntity and ask jump to a particular page once menus are shown. A
 * font-size event recreates the activity.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.cjy.splashad.AdListener;
import com.drabetro.cloud.cjy.splashad.SplashAdView;
import com.drabetro.cloud.entities.ChangeFontSizeEntity;
import com.drabetro.cloud.entities.ClientsInfoEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MenuAdapter;
import app.adapter.MenuPagerAdapter2;
import app.misc.AppActiveTracker;
import de.greenrobot.event.EventBus;

/**
 * 首页：启动配置中的底部菜单，每个菜单的栏目由 MenuPagerAdapter2 分页展示；启动时先盖上开屏广告，广告结束后露出首页。
 * 启动时取客户端列表，再取当前客户端的菜单和另一客户端的菜单（备份，切换首页时换上）；底部右侧「我的」进入用户页；
 * 关怀版开关后页面重建
 */
public class HomeAppFiveActivity extends HomeBaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GridView menuGrid;
    private SplashAdView splashAdView;
    private MenuAdapter menuAdapter;
    private MenuPagerAdapter2 pagerAdapter;
    private List<MenuEntity> menus;
    /**
     * Index into menus of the menu on screen. -1 means none yet; it lets requestMenus and
     * onNewIntent install a new menu list and makes showMenus fall back to the first menu.
     */
    private int currentMenu = -1;
    private OpenCmsClient startClient;
    private OpenCmsClient menuClient;
    private OpenCmsClient clientsClient;
    /**
     * Handles of the requests started here, kept so onDestroy can cancel them. backupClient holds
     * at most one request because requestMenus stops at the first other client.
     */
    private OpenCmsClient backupClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_app_five;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cached configuration lets menus appear before the network answers. It may be null,
        // leaving menus null until requestMenus succeeds.
        StartEntity startEntity = AppData.getInstance().getTempStartEntity();
        if (startEntity != null) {
            menus = startEntity.getMenus();
        }
        // Routes ChangeFontSizeEntity events to changeFontSize; onDestroy unregisters.
        EventBus.getDefault().register(this, "changeFontSize", ChangeFontSizeEntity.class);
    }

    @Override
    protected void initView() {
        tabLayout = findView(R.id.home_tabs);
        viewPager = findView(R.id.home_pager);
        menuGrid = findView(R.id.home_menus);
        splashAdView = findView(R.id.home_splash_ad);
        findView(R.id.home_mine).setOnClickListener(this);
        menuAdapter = new MenuAdapter();
        menuGrid.setAdapter(menuAdapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a bottom menu always opens its first page. If that menu is already
                // showing, showMenu only moves the pager back to page 0.
                showMenu(position, 0);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void afterViewInit() {
        if (menus != null && !menus.isEmpty()) {
            showMenus();
        }
        // Splash data is stored in AppData and starts the heartbeat. If the request fails the ad
        // cover is removed at once, so the home screen does not stay hidden.
        startClient = CTMediaCloudRequest.getInstance().requestSplashStartData(SplashStartEntity.class, new CmsSubscriber<SplashStartEntity>(this) {
            @Override
            public void onSuccess(SplashStartEntity entity) {
                AppData.getInstance().setSplashStartEntity(entity, HomeAppFiveActivity.this);
                AppActiveTracker.getInstance().startHeartbeat(true);
                if (savedInstanceState == null) {
                    showSplashAd(entity);
                } else {
                    // 页面重建（如开关关怀版）时不再展示开屏广告
                    hideSplashAd();
                }
            }

            @Override
            public void onFailure(String message) {
                hideSplashAd();
            }
        });
        // requestMenus runs on both success and failure, so menus are still fetched when the
        // client list cannot be loaded, using whatever client id and list AppData then returns.
        clientsClient = CTMediaCloudRequest.getInstance().requestClientsInfo(ClientsInfoEntity.class, new CmsSubscriber<ClientsInfoEntity>(this) {
            @Override
            public void onSuccess(ClientsInfoEntity entity) {
                AppData.getInstance().setClientsInfo(entity, HomeAppFiveActivity.this);
                requestMenus();
            }

            @Override
            public void onFailure(String message) {
                requestMenus();
            }
        });
    }

    /**
     * 当前客户端的菜单，以及另一客户端的菜单（备份）
     */
    private void requestMenus() {
        int clientId = AppData.getInstance().getClientId(this);
        menuClient = CTMediaCloudRequest.getInstance().requestStartData(clientId, StartEntity.class, new CmsSubscriber<StartEntity>(this) {
            @Override
            public void onSuccess(StartEntity entity) {
                AppData.getInstance().setStartEntity(entity, HomeAppFiveActivity.this);
                // Server menus replace the displayed ones only when nothing is shown yet. If
                // cached menus are already on screen, the new configuration is only stored in
                // AppData, where onNewIntent can pick it up.
                if (currentMenu == -1) {
                    menus = entity.getMenus();
                    showMenus();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
        // Takes the first client whose id differs from the current one and breaks, so at most one
        // backup request is made. No request is made if there is no other client.
        for (ClientsInfoEntity.Clients.ClientDataEntity client : AppData.getInstance().getClientsList()) {
            if (client.getId() != clientId) {
                backupClient = CTMediaCloudRequest.getInstance().requestStartData(client.getId(), StartEntity.class, new CmsSubscriber<StartEntity>(this) {
                    @Override
                    public void onSuccess(StartEntity entity) {
                        AppData.getInstance().setBackupStartEntity(entity, HomeAppFiveActivity.this);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_mine) {
            MineActivity.start(this);
        }
    }

    @Keep
    public void changeFontSize(ChangeFontSizeEntity entity) {
        recreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The swap happens only when a backup exists. The backup becomes the current configuration
        // and the old current one becomes the backup, so a second changeMenu swaps them back.
        if (intent.getBooleanExtra("changeMenu", false) && AppData.getInstance().getTempBackupStartEntity() != null) {
            // 换到另一客户端：它的菜单是备份的那份，与当前的互换
            StartEntity startEntity = AppData.getInstance().getTempStartEntity();
            AppData.getInstance().setStartEntity(AppData.getInstance().getTempBackupStartEntity(), this);
            AppData.getInstance().setBackupStartEntity(startEntity, this);
        }
        if (intent.getBooleanExtra("fromSplash", false) || intent.getBooleanExtra("changeMenu", false)) {
            // 切换了新闻/服务首页：菜单换成新的启动配置
            StartEntity startEntity = AppData.getInstance().getTempStartEntity();
            if (startEntity != null && startEntity.getMenus() != null) {
                menus = startEntity.getMenus();
                // Resetting to -1 makes showMenu rebuild the pager for the new list instead of
                // treating position 0 as already shown.
                currentMenu = -1;
            }
        }
        // Runs for every new intent, so outside_menuEntity or ask extras it carries are handled
        // even when the menu list is unchanged.
        showMenus();
    }

    @Override
    protected void onDestroy() {
        splashAdView.dismissAd();
        cancelApiRequest(startClient);
        cancelApiRequest(menuClient);
        cancelApiRequest(clientsClient);
        cancelApiRequest(backupClient);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 开屏广告：启动配置中有广告时随机展示一个，倒计时结束、跳过、点击或出错后隐藏
     */
    private void showSplashAd(SplashStartEntity entity) {
        SplashStartEntity.Launch launch = entity.getLaunch();
        // A missing launch block or an empty ad list hides the cover immediately.
        if (launch == null || launch.getAds() == null || launch.getAds().isEmpty()) {
            hideSplashAd();
            return;
        }
        // onSuccess does nothing, so the cover stays until onDismiss or onFailure hides it.
        splashAdView.showAd(launch.getAds(), new AdListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onDismiss() {
                hideSplashAd();
            }

            @Override
            public void onFailure(Throwable t) {
                hideSplashAd();
            }
        });
    }

    private void hideSplashAd() {
        splashAdView.dismissAd();
        // GONE removes the cover and reveals the home content underneath.
        splashAdView.setVisibility(View.GONE);
    }

    private void showMenus() {
        if (menus == null || menus.isEmpty()) {
            return;
        }
        menuAdapter.setData(this, menus);
        // One column per menu keeps all bottom menus on a single row; for example, five menus give
        // five columns.
        menuGrid.setNumColumns(menus.size());
        Intent intent = getIntent();
        MenuChildEntity outsideMenu = (MenuChildEntity) intent.getSerializableExtra("outside_menuEntity");
        if (outsideMenu != null) {
            // The extra is removed before it is acted on, so a later showMenus call, such as from
            // onNewIntent, does not jump to the same page again.
            intent.removeExtra("outside_menuEntity");
            if (openMenu(outsideMenu.getMenuid(), -1)) {
                return;
            }
        }
        if ("ask".equals(intent.getStringExtra("ask"))) {
            intent.removeExtra("ask");
            // First looks for a page with app id 10002, and tries 10015 only when none is found.
            if (openMenu(-1, 10002) || openMenu(-1, 10015)) {
                return;
            }
        }
        // With no jump target, the first menu's first page opens only if nothing is on screen, so
        // a menu already chosen is kept.
        if (currentMenu == -1) {
            showMenu(0, 0);
        }
    }

    /**
     * 打开 menuid（或 appid）对应的底部菜单及其栏目
     */
    private boolean openMenu(int menuId, int appId) {
        // Scans menus in order and each menu's pages in order, stopping at the first match.
        // Passing -1 turns a criterion off; for example, openMenu(-1, 10002) matches on app id
        // alone.
        for (int i = 0; i < menus.size(); i++) {
            List<MenuChildEntity> pages = getPages(menus.get(i));
            for (int j = 0; j < pages.size(); j++) {
                MenuChildEntity page = pages.get(j);
                if ((menuId != -1 && page.getMenuid() == menuId) || (appId != -1 && page.getAppid() == appId)) {
                    showMenu(i, j);
                    return true;
                }
            }
        }
        return false;
    }

    private void showMenu(int position, int page) {
        // The pager adapter is rebuilt only when switching to a different menu. For the same menu
        // only the page index changes.
        if (position != currentMenu) {
            currentMenu = position;
            MenuEntity menu = menus.get(position);
            List<MenuChildEntity> pages = getPages(menu);
            pagerAdapter = new MenuPagerAdapter2(getSupportFragmentManager(), pages, menu.getName(), null);
            pagerAdapter.setParentMenu(menu);
            viewPager.setAdapter(pagerAdapter);
            // Tabs are shown only when a menu has two or more pages.
            tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
            menuGrid.setItemChecked(position, true);
        }
        viewPager.setCurrentItem(page);
    }

    /**
     * 底部菜单的栏目：有子菜单时为子菜单，否则菜单自身是唯一的栏目
     */
    private List<MenuChildEntity> getPages(MenuEntity menu) {
        if (menu.getSubmenu() != null && !menu.getSubmenu().isEmpty()) {
            return menu.getSubmenu();
        }
        // A menu without submenus becomes a one-page list by copying its id, type, app id, name,
        // title and url into a new MenuChildEntity, so showMenu and openMenu handle every menu the
        // same way.
        MenuChildEntity page = new MenuChildEntity();
        page.setMenuid(menu.getMenuid());
        page.setType(menu.getType());
        page.setAppid(menu.getAppid());
        page.setName(menu.getName());
        page.setTitle(menu.getTitle());
        page.setUrl(menu.getUrl());
        List<MenuChildEntity> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }
}
