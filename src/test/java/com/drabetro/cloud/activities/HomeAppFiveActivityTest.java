package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.changjiangahao.fragment.ChangJiangHaoFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.App10010Fragment;
import com.drabetro.cloud.fragments.App1510Fragment;
import com.drabetro.cloud.fragments.App212Fragment;
import com.drabetro.cloud.fragments.App400Fragment;
import com.drabetro.cloud.fragments.CommonNewsFragment;
import com.drabetro.cloud.fragments.DefaultMenuFragment;
import com.drabetro.cloud.fragments.Individual2Fragment;
import com.drabetro.cloud.fragments.Individual3Fragment;
import com.drabetro.cloud.fragments.IndividualizationFragment;
import com.drabetro.cloud.fragments.LbsFragment;
import com.drabetro.cloud.fragments.MediaFragment;
import com.drabetro.cloud.fragments.PostFragment;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.drabetro.cloud.fragments.StreamFragment;
import com.drabetro.cloud.fragments.SubmenuFragment;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adapter.MenuPagerAdapter2;
import app.ask.deptselect.AskPoliticsFragment;
import app.norrilio.NorriLioFragment;
import app.ralrofen.fragment.RalroFenContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAppFiveActivityTest {

    @Test
    public void launcherShowsTheServersBottomMenus() throws Exception {
        // The menus come from the server, so the count of 4 and the first menu's name are server
        // data.
        Activity activity = Launcher.launch();
        assertTrue(activity instanceof HomeAppFiveActivity);
        GridView menus = activity.findViewById(R.id.home_menus);
        assertEquals(4, menus.getAdapter().getCount());
        assertEquals("新闻", ((MenuEntity) menus.getAdapter().getItem(0)).getName());
    }

    /** The channel page the home shows now. */
    private static Fragment currentPage(Activity home) {
        ViewPager pager = home.findViewById(R.id.home_pager);
        // Assumes the home pager's adapter is a MenuPagerAdapter2, and takes the fragment at the
        // pager's current position.
        return ((MenuPagerAdapter2) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void everyMenuKindOpensItsPageAndTheModulesShowTheirItems() throws Exception {
        Activity home = Launcher.launch();
        Launcher.settle(home);
        GridView menus = home.findViewById(R.id.home_menus);
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // Keyed by tab title. A title seen again under a later menu keeps its first position in
        // the map but takes the later class, so the expected list follows the first time each
        // title appears.
        Map<String, Class<?>> pages = new LinkedHashMap<>();
        for (int menu = 0; menu < menus.getAdapter().getCount(); menu++) {
            // Clicks go through the grid's child view at the same position, like a real tap.
            menus.performItemClick(menus.getChildAt(menu), menu, menus.getAdapter().getItemId(menu));
            Launcher.settle(home);
            for (int tab = 0; tab < tabs.getTabCount(); tab++) {
                tabs.getTabAt(tab).select();
                Launcher.settle(home);
                Fragment page = currentPage(home);
                // The page must be resumed and visible, not just created by the adapter.
                assertTrue(tabs.getTabAt(tab).getText() + " shows its page", page.isResumed() && page.getView().isShown());
                pages.put(tabs.getTabAt(tab).getText().toString(), page.getClass());
                String name = tabs.getTabAt(tab).getText().toString();
                // Modules are checked from list position 10 on.
                if (name.equals("推荐")) { // after its news (the slide is the list's header)
                    RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.newslistview)).getRefreshableView();
                    showsModules(home, list, 10, "DepartmentSlideView: 市文旅局", "HorizontalSpecialModuleView: 问政专题：民生实事大家谈",
                            "PlayletHorizontalView: #iv_cover", "PlayletVerticalView: #iv_cover", "ThreePageView: 要闻",
                            "OneLineTwoView: #imageView", "OneLineThreeView: 便民电话", "HomeTopView: 赤壁市召开全市经济工作会议",
                            "CjhMenusView: 政务公开", "ListCjhNewsView: 赤壁发布", "LinearLayout: 赤壁市新闻发布会");
                } else if (name.equals("精选")) {
                    RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.newslistview)).getRefreshableView();
                    // Under 精选, position 0 is excluded, so the modules start at 1.
                    showsModules(home, list, 1, "ListSlideNewsView: #indicator", "CjyNewsListView: 赤壁青砖茶入选省级非遗保护名录",
                            "HotsView: 赤壁古战场景区迎来客流高峰", "LeaderShowView: 全市中小学开展防溺水安全教育", "WelfareModuleView: 定制帆布袋",
                            "HotTagsView: 陆水湖", "HorizontalShortModuleView: 陆水湖的春天", "IconChannelModuleView: 视频",
                            "IconChannelNewModuleView: 专题", "HotRanksView: 赤壁至嘉鱼公路改造工程完工", "TwentyFourHotNewsView: 农技专家下乡指导春耕生产",
                            "Slide24NewsView: 赤壁市召开全市经济工作会议", "OnePhotoView: #thumb", "OnePhotoSlideView: 陆水湖畔春意浓 游客踏青赏花忙",
                            "RotateGallerySlideView: 赤壁青砖茶入选省级非遗保护名录", "WaterfallView: 赤壁古战场景区迎来客流高峰",
                            "DoubleColumnView: 全市中小学开展防溺水安全教育", "OneLineSeveralView: 赤壁至嘉鱼公路改造工程完工",
                            "OneLinesNView: 农技专家下乡指导春耕生产", "CtmediaIconView: 赤壁市第一中学");
                }
            }
        }
        // 22 classes, one per distinct tab title, in the order those titles first appeared across
        // all menus.
        assertEquals(Arrays.asList(DefaultMenuFragment.class, LbsFragment.class, DefaultMenuFragment.class, ChangJiangHaoFragment.class,
                SubmenuFragment.class, IndividualizationFragment.class, StreamFragment.class, AskPoliticsFragment.class,
                NorriLioFragment.class, AskPoliticsFragment.class, App212Fragment.class, ShortVideoFragment.class, App400Fragment.class,
                RalroFenContainerFragment.class, StreamFragment.class, StreamFragment.class, MediaFragment.class, PostFragment.class,
                App10010Fragment.class, App1510Fragment.class, Individual3Fragment.class, Individual2Fragment.class),
                new ArrayList<>(pages.values()));
    }

    /** Each {@code "View: text"} of {@code modules}, from list position {@code from} on: the module view shows that text. */
    private static void showsModules(Activity home, RecyclerView list, int from, String... modules) throws Exception {
        // Module i must sit at list position from + i, with no gaps.
        for (int i = 0; i < modules.length; i++) {
            // The holder is found only after scrolling and settling, or it may not be bound yet
            // and the lookup gives null.
            list.scrollToPosition(from + i);
            Launcher.settle(home);
            String module = ScreenPrinter.describe(list.findViewHolderForAdapterPosition(from + i).itemView);
            String[] expected = modules[i].split(": ");
            // The description must start with the view's simple name and a newline. The rest of
            // the spec, text or "#id", may appear anywhere after that.
            assertTrue(module, module.startsWith(expected[0] + "\n") && module.contains(expected[1]));
        }
    }

    @Test
    public void aDepartmentOfTheDepartmentModuleOpensItsPageWithItsRows() throws Exception {
        Activity home = Launcher.launch();
        Launcher.settle(home);
        RecyclerView list = ((PullToRefreshRecyclerView) currentPage(home).getView().findViewById(R.id.newslistview)).getRefreshableView();
        // Position 10 of the 推荐 list is the department slide module.
        list.scrollToPosition(10);
        Launcher.settle(home);
        ViewPager pages = list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.vp_content);
        ((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick(); // the first department
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DepartmentDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity department = Robolectric.buildActivity(DepartmentDetailActivity.class, intent).setup().get();
        Launcher.settle(department);
        String screen = Launcher.screen(department);
        assertTrue(screen, screen.contains("市文旅局") && screen.contains("简介") && screen.contains("赤壁青砖茶入选省级非遗保护名录"));

        // eleven departments: a swipe that starts on a name pages the module to the eleventh
        Launcher.waitFor(() -> home.findViewById(R.id.home_splash_ad).getVisibility() == View.GONE);
        // The drag starts at the centre of the fifth department's name and ends at x 10 on the
        // same row, so it is a swipe to the left.
        View name = ((ViewGroup) pages.getChildAt(0)).getChildAt(4).findViewById(R.id.tv_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        Launcher.drag(name, at[0] + name.getWidth() / 2, at[1] + name.getHeight() / 2, 10, at[1] + name.getHeight() / 2);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void splashAdFromTheStartConfigurationGivesWayToTheHome() throws Exception {
        Activity activity = Launcher.launch();
        View splash = activity.findViewById(R.id.home_splash_ad);
        // The deadline is 10 s of real time, with the main looper run every 50 ms. The assertion
        // then fails if the splash is still visible, so the test does not hang.
        long deadline = System.currentTimeMillis() + 10_000;
        while (splash.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, splash.getVisibility());
    }

    /** The text size of the first view on the screen that shows {@code text}. */
    private static float textSize(View view, String text) {
        // contentEquals compares against any CharSequence the view holds, styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((TextView) view).getTextSize();
        }
        // The search is depth-first in child order. A 0 result means no view shows the text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            float size = textSize(((ViewGroup) view).getChildAt(i), text);
            if (size > 0) {
                return size;
            }
        }
        return 0;
    }

    @Test
    public void mineEntryOpensTheUsersPageWhereLargeFontModeTurnsOnAndOff() throws Exception {
        Launcher.startServer();
        ActivityController<HomeAppFiveActivity> home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup();
        Launcher.settle(home.get());
        String title = "赤壁青砖茶入选省级非遗保护名录";
        float normal = textSize(home.get().getWindow().getDecorView(), title);
        home.get().findViewById(R.id.home_mine).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), intent.getComponent().getClassName());
        // The home is paused and stopped while the user's page is in front. That lets restart()
        // later bring it back as a real return would.
        home.pause().stop();

        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, intent).setup();
        Launcher.settle(mine.get());
        mine.get().findViewById(R.id.tv_careful_version).performClick();
        // Turning the mode on needs this dialog's confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Launcher.settle(mine.get());
        TextView careful = mine.get().findViewById(R.id.tv_careful_version);
        assertEquals("退出关怀版", careful.getText().toString());

        home.restart().start().resume(); // back to the home, rebuilt with the large font
        Launcher.settle(home.get());
        assertTrue(textSize(home.get().getWindow().getDecorView(), title) > normal);
        // Returning to the home does not bring the splash ad back.
        assertEquals(View.GONE, home.get().findViewById(R.id.home_splash_ad).getVisibility());

        // The same view is clicked again to turn the mode off. This path has no dialog to confirm.
        careful.performClick();
        Launcher.settle(mine.get());
        assertEquals("开启关怀版", ((TextView) mine.get().findViewById(R.id.tv_careful_version)).getText().toString());
    }
}
