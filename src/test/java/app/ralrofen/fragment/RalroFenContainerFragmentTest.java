/*
 * Opens the home screen, picks the third menu entry and then the third tab, and finds the
 * RalroFenContainerFragment in the activity's fragment manager. The first test checks for two
 * pages and the switch button, checks the Weibo page's text, then checks that the switch moves
 * both the pager and the container's tab index to 1 and shows the WeChat list. The second test
 * leaves the tab right after selecting it, before Launcher.settle runs. It records any uncaught
 * exception on the test thread through a temporary handler, then returns to the tab and checks
 * that the Weibo list still loads. page() finds a child fragment's view by its class.
 */
package app.ralrofen.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The WeChat/Weibo tab (menu appid 10018) under the home's "视听" menu. */
@RunWith(RobolectricTestRunner.class)
public class RalroFenContainerFragmentTest {

    @Test
    public void tabShowsWeiboListThenWeChatList() throws Exception {
        Activity home = Launcher.launch();
        ((GridView) home.findViewById(R.id.home_menus)).performItemClick(null, 2, 2);
        Launcher.settle(home);
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        tabs.getTabAt(2).select(); // 两微
        Launcher.settle(home);
        RalroFenContainerFragment container = null;
        // If more than one container were present, the loop keeps the last one.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RalroFenContainerFragment) {
                container = (RalroFenContainerFragment) fragment;
            }
        }
        assertNotNull(container);
        // showwb and showwx are both 1: two pages, Weibo first, and the switch button
        ViewPager pager = container.getView().findViewById(com.wondertek.cj_yun.R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(View.VISIBLE, container.getView().findViewById(com.wondertek.cj_yun.R.id.ralrofen_weibo_weixin).getVisibility());
        // ScreenPrinter's text of the page is also the assertion message, so a failure shows what
        // the page held.
        String weibo = ScreenPrinter.describe(page(container, WeiBoListFragment.class));
        assertTrue(weibo, weibo.contains("警方提醒：假期出游谨防旅游诈骗"));

        container.getView().findViewById(com.wondertek.cj_yun.R.id.ralrofen_weibo_weixin).performClick();
        Launcher.settle(home);
        assertEquals(1, pager.getCurrentItem());
        // The container's own tab index has to follow the pager, not only the visible page.
        assertEquals(1, container.getTabIndex());
        String weChat = ScreenPrinter.describe(page(container, WeChatListFragment.class));
        assertTrue(weChat, weChat.contains("2024-05-01 10:00") && weChat.contains("全市中小学开展防溺水安全教育"));
    }

    @Test
    public void leavingTheTabBeforeItsSettingsComeDoesNotCrash() throws Exception {
        Activity home = Launcher.launch();
        ((GridView) home.findViewById(R.id.home_menus)).performItemClick(null, 2, 2);
        Launcher.settle(home);
        // Saved so that the default handling can be put back once the crash window is over.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // A thread-safe list collects the exceptions, whichever thread reports them.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        tabs.getTabAt(2).select(); // 两微: its settings are asked for
        RalroFenContainerFragment container = null;
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RalroFenContainerFragment) {
                container = (RalroFenContainerFragment) fragment;
            }
        }
        // A non-null view shows that the tab's page was built; if no container was found, this
        // line fails with a null pointer.
        assertNotNull(container.getView());
        tabs.getTabAt(0).select(); // back to the first tab before they come: the page is let go
        // Picking another tab drops the container's view while the same instance stays in use, and
        // the second visit below uses it again.
        assertNull(container.getView());
        // The handler is put back only after Launcher.quiet, so anything that fails while quiet
        // runs still lands in crashes.
        Launcher.quiet();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertTrue(crashes.toString(), crashes.isEmpty());
        // on the tab again, it loads and shows the Weibo list
        tabs.getTabAt(2).select();
        Launcher.settle(home);
        String weibo = ScreenPrinter.describe(page(container, WeiBoListFragment.class));
        assertTrue(weibo, weibo.contains("警方提醒：假期出游谨防旅游诈骗"));
    }

    /**
     * Throws an AssertionError that names the missing class, instead of returning null.
     */
    private static View page(RalroFenContainerFragment container, Class<?> type) {
        for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
