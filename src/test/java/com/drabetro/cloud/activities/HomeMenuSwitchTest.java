/*
 * Each test starts the home screen against the local server and drives it the way a user or
 * another screen would: clicking a cell of the bottom-menu GridView, selecting a tab, or
 * delivering a new intent to the running home. It then reads the tab strip, the pager's current
 * page and the grid's checked position. The start configuration held in AppData outlives a test,
 * and choosing a default home in settings changes it. For that reason it is captured before each
 * test and written back after. startHome brings the server up before the activity is built, and
 * settle follows every action so the asynchronous loads have landed before anything is asserted.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.changjiangahao.activity.HotRankListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.ASkCompleteActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.start.Launcher;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.adapter.MenuPagerAdapter2;
import app.ask.deptselect.AskPoliticsFragment;
import app.ralrofen.fragment.RalroFenContainerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom menus switch the home's channels; the callers' extras and a module's "more" open what they name. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuSwitchTest {
    /**
     * The start configuration as it stood when the test began; restoreTheStartConfiguration writes
     * it back together with backup.
     */
    private StartEntity start;
    private StartEntity backup;

    /**
     * Runs before every test, so each test restores the configuration it began with, not one an
     * earlier test left behind.
     */
    @Before
    public void keepTheStartConfiguration() {
        start = AppData.getInstance().getTempStartEntity();
        backup = AppData.getInstance().getTempBackupStartEntity();
    }

    /** The app keeps the start configuration in memory: the next test starts on the home it started on. */
    @After
    public void restoreTheStartConfiguration() {
        AppData.getInstance().setStartEntity(start, RuntimeEnvironment.getApplication());
        AppData.getInstance().setBackupStartEntity(backup, RuntimeEnvironment.getApplication());
    }

    /**
     * The server is started first because setup already begins loading the home's menus. The
     * controller is returned rather than the activity so that tests can hand later intents to the
     * same home with newIntent.
     */
    private static ActivityController<HomeAppFiveActivity> startHome() throws Exception {
        Launcher.startServer();
        ActivityController<HomeAppFiveActivity> home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup();
        Launcher.settle(home.get());
        return home;
    }

    /**
     * Asks the pager's adapter for the title of the page currently shown. String.valueOf turns a
     * null title into the text "null" instead of throwing.
     */
    private static String currentChannel(Activity home) {
        ViewPager pager = home.findViewById(R.id.home_pager);
        return String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void clickingABottomMenuShowsItsChannels() throws Exception {
        Activity home = startHome().get();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Seven tabs are the channels of the first bottom menu as the server's start configuration
        // lists them, the first being the recommended channel.
        assertEquals(7, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        GridView menus = home.findViewById(R.id.home_menus);
        // performItemClick is given the child view, its position and the adapter's item id, the
        // same three values a real tap passes to the grid's item click listener. Position 1 is the
        // second menu.
        menus.performItemClick(menus.getChildAt(1), 1, menus.getAdapter().getItemId(1));
        Launcher.settle(home);

        // The tab strip is rebuilt for the second menu, so the count drops from 7 to 4. Position 0
        // now holds the ask-politics channel, and its fragment type is checked through the pager
        // adapter.
        assertEquals(4, tabs.getTabCount());
        assertEquals("问政", tabs.getTabAt(0).getText().toString());
        assertEquals("爆料", tabs.getTabAt(1).getText().toString());
        ViewPager pager = home.findViewById(R.id.home_pager);
        assertTrue(((MenuPagerAdapter2) pager.getAdapter()).getItem(0) instanceof AskPoliticsFragment);
        // The grid's checked position shows the menu cell itself is marked as selected, not only
        // that its channels are displayed.
        assertEquals(1, menus.getCheckedItemPosition());
    }

    @Test
    public void theDefaultHomeChosenInSettingsSwitchesToTheOtherClientsMenus() throws Exception {
        // Walks the real navigation from the mine tile to the settings row, the default-home row
        // and the chooser. Each screen is built from the intent the previous screen started, so a
        // changed route breaks the chain at that step.
        ActivityController<HomeAppFiveActivity> home = startHome();
        home.get().findViewById(R.id.home_mine).performClick();
        Activity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        Launcher.settle(mine);
        Launcher.tap(mine.findViewById(R.id.ll_setting));
        Activity settings = Robolectric.buildActivity(NewSettingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(Launcher.screen(settings), Launcher.screen(settings).contains("默认首页"));
        Launcher.tap(settings.findViewById(R.id.ll_default_home));
        Activity chooser = Robolectric.buildActivity(HomeMenuShowSelectActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        Launcher.tap(chooser.findViewById(R.id.ll_service_page));
        Launcher.tap(chooser.findViewById(R.id.tv_confirm));

        // The chooser's confirm starts the home again. Handing that intent to the existing
        // controller is how the running home receives it, so the menus are rebuilt in place.
        home.newIntent(shadowOf(chooser).getNextStartedActivity());
        Launcher.settle(home.get());
        GridView menus = home.get().findViewById(R.id.home_menus);
        // With the service page chosen, the grid holds two menus with the service menu first, and
        // the second tab of the new channel set is the mall.
        assertEquals(2, menus.getAdapter().getCount());
        assertEquals("服务", ((MenuEntity) menus.getAdapter().getItem(0)).getName());
        assertEquals("问政", ((MenuEntity) menus.getAdapter().getItem(1)).getName());
        TabLayout tabs = home.get().findViewById(R.id.home_tabs);
        assertEquals("商城", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void aChannelLeftAndReturnedToShowsItsListAgain() throws Exception {
        Activity home = startHome().get();
        GridView menus = home.findViewById(R.id.home_menus);
        // Switches to the third menu and back to the first, so the first menu's list has to be
        // shown again after being left, not only on first creation.
        for (int menu : new int[]{2, 0}) {
            menus.performItemClick(menus.getChildAt(menu), menu, menus.getAdapter().getItemId(menu));
            Launcher.settle(home);
        }
        String screen = Launcher.screen(home);
        assertTrue(screen, screen.contains("赤壁青砖茶入选省级非遗保护名录"));
    }

    @Test
    public void theHotsModulesMoreOpensTheHotRanking() throws Exception {
        Activity home = startHome().get();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(5).select(); // 精选
        Launcher.settle(home);
        ViewPager pager = home.findViewById(R.id.home_pager);
        // Collects every view in the sixth page's fragment whose text is the hots title. The first
        // match's parent is taken as the module header that holds the category_more button.
        ArrayList<View> titles = new ArrayList<>(); // the hots module's header
        ((MenuPagerAdapter2) pager.getAdapter()).getItem(5).getView().findViewsWithText(titles, "热榜", View.FIND_VIEWS_WITH_TEXT);
        ((View) titles.get(0).getParent()).findViewById(R.id.category_more).performClick();
        // The started intent is read from the application's shadow rather than the home
        // activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotRankListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void outsideMenuAndAskExtrasOpenTheirMenu() throws Exception {
        ActivityController<HomeAppFiveActivity> home = startHome();
        GridView menus = home.get().findViewById(R.id.home_menus);

        // a module's "menu" link (ModuleHeaderView): the home opens the channel with that menu id
        MenuChildEntity outside = new MenuChildEntity();
        // Only the menu id is set on the entity. The test expects id 33 to select the third menu
        // (position 2) and its 两微 channel, whose page is a RalroFenContainerFragment.
        outside.setMenuid(33);
        Intent toMenu = new Intent(home.get(), HomeAppFiveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // outside_menuEntity is the extra the home reads from a new intent to decide which menu
        // and channel to open.
        toMenu.putExtra("outside_menuEntity", outside);
        home.newIntent(toMenu);
        Launcher.settle(home.get());
        assertEquals(2, menus.getCheckedItemPosition());
        assertEquals("两微", currentChannel(home.get()));
        ViewPager pager = home.get().findViewById(R.id.home_pager);
        assertTrue(((MenuPagerAdapter2) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof RalroFenContainerFragment);

        // back from a sent question: the home shows the ask-politics channel
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, standing for the screen shown after a question is sent. Its
        // back button is expected to start the home.
        Activity complete = Robolectric.buildActivity(ASkCompleteActivity.class).setup().get();
        complete.findViewById(R.id.title_left).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeAppFiveActivity.class.getName(), back.getComponent().getClassName());
        home.newIntent(back);
        Launcher.settle(home.get());
        // The intent from the completion screen selects position 1, the ask-politics menu, and
        // makes its channel the current page.
        assertEquals(1, menus.getCheckedItemPosition());
        assertEquals("问政", currentChannel(home.get()));
    }
}
