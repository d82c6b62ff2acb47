/*
 * Exercises OfficalAccountDetailActivity and nearby pages against the server Launcher starts:
 * reaching an account from the 长江号 home tab, its category tabs and their lists, the education
 * search, an unknown account id, and following. The static helpers signIn, openAccount, tab and
 * signOut are also called from OfficalNewsDetailActivityTest and PlatformQaHomeActivityTest, so
 * changing them changes those tests too. Tests that depend on sign-in set it first. Results are
 * read as text through ScreenPrinter.describe, or as intents taken from the Robolectric queues of
 * started activities.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.EducationGroupsActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.changjiangahao.fragment.ChangJiangHaoFragment;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.platform.PlatformHomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An official account's page: opened from the Changjiang-hao tab, its category tabs, following it. */
@RunWith(RobolectricTestRunner.class)
public class OfficalAccountDetailActivityTest {

    /**
     * Signs in through Launcher with the given member id and a name made from "读者" plus that id,
     * so 8101 becomes 读者8101.
     */
    static void signIn(String memberId) {
        Launcher.signIn(RuntimeEnvironment.getApplication(), memberId, "读者" + memberId);
    }

    /**
     * Starts the server itself, so callers need no separate startServer; the activity goes through
     * setup (create, start, resume) and is passed to Launcher.settle before it is returned, so
     * callers read the page after that wait.
     */
    static Activity openAccount(String accountId) throws Exception {
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficalAccountDetailActivity.class)
                .putExtra("accountid", accountId);
        Activity activity = Robolectric.buildActivity(OfficalAccountDetailActivity.class, intent).setup().get();
        Launcher.settle(activity);
        return activity;
    }

    /**
     * Turns the pager to the given page and finds its list by matching that page's adapter title
     * against each fragment's categoryName argument, since the fragment manager can hold several
     * pages' fragments at once. Fragments without arguments are passed over; if none matches, an
     * AssertionError names the tab.
     */
    static PlatformHomeFragment tab(Activity activity, int position) throws Exception {
        ViewPager pager = activity.findViewById(R.id.platform_viewpager);
        pager.setCurrentItem(position);
        Launcher.settle(activity);
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlatformHomeFragment && fragment.getArguments() != null
                    && pager.getAdapter().getPageTitle(position).equals(fragment.getArguments().getString("categoryName"))) {
                return (PlatformHomeFragment) fragment;
            }
        }
        throw new AssertionError("no list for tab " + position);
    }

    /** The sign-in is kept by a process-wide singleton (XmlUtils), so each test sets it. */
    static void signOut() {
        // Clears the stored account on the application context, so follow buttons take the
        // signed-out path.
        AccountUtils.clearAccount(RuntimeEnvironment.getApplication());
    }

    @Test
    public void accountOpenedFromChangJiangHaoTabShowsServersCategoryTabs() throws Exception {
        // Signed out first, as an earlier test in the same process may have left a member signed
        // in.
        signOut();
        // The first home menu item is clicked before the tabs are used; tab index 3 is then
        // chosen.
        Activity home = Launcher.launch();
        ((GridView) home.findViewById(R.id.home_menus)).performItemClick(null, 0, 0);
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        tabs.getTabAt(3).select(); // 长江号, appid 308
        Launcher.settle(home);
        // Keeps the last ChangJiangHaoFragment among all fragments; if none is attached it stays
        // null, which the assert below reports.
        ChangJiangHaoFragment hub = null;
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChangJiangHaoFragment) {
                hub = (ChangJiangHaoFragment) fragment;
            }
        }
        assertNotNull(hub);
        // The ListView is searched for inside the view with id changjianghao_list, which may be a
        // wrapper rather than the list itself.
        ListView list = findList(hub.getView().findViewById(R.id.changjianghao_list));
        assertTrue(ScreenPrinter.describe(list), ScreenPrinter.describe(list).contains("赤壁发布"));
        // Header rows count as list positions, so the first data row is child and position
        // getHeaderViewsCount; with one header that is position 1.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfficalAccountDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("601", started.getStringExtra("accountid"));

        // Built from the very intent the list click produced, so the page gets the same extras,
        // accountid 601.
        Activity account = Robolectric.buildActivity(OfficalAccountDetailActivity.class, started).setup().get();
        Launcher.settle(account);
        String indicator = ScreenPrinter.describe(account.findViewById(R.id.indicator));
        assertTrue(indicator, indicator.contains("最新") && indicator.contains("全部") && indicator.contains("政务公开"));
        // Three pages, one for each category named in the indicator.
        assertEquals(3, ((ViewPager) account.findViewById(R.id.platform_viewpager)).getAdapter().getCount());
        String header = ScreenPrinter.describe(account.findViewById(R.id.official_account_view));
        assertTrue(header, header.contains("赤壁发布") && header.contains("+ 关注"));
        // isFaq 1: the Q&A entry is shown
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_qa).getVisibility());
        // its rows stand below the header and take a finger: the first opens its article
        RecyclerView rows = tab(account, 0).getView().findViewById(R.id.recycler_view);
        // The rows' top must be at or below the app bar's top plus its height, so the list is not
        // covered by the header; an app bar at y 0 that is 300 high needs the rows at y 300 or
        // lower.
        int[] headerAt = new int[2];
        int[] rowsAt = new int[2];
        account.findViewById(R.id.appBarLayout).getLocationInWindow(headerAt);
        rows.getLocationInWindow(rowsAt);
        assertTrue(rowsAt[1] >= headerAt[1] + account.findViewById(R.id.appBarLayout).getHeight());
        // Taps the first adapter row; the start it makes must open OfficalNewsDetailActivity for
        // content 701.
        Launcher.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent article = shadowOf(account).getNextStartedActivity();
        assertEquals(OfficalNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("701", article.getStringExtra("contentid"));
    }

    /**
     * Depth-first search giving the first ListView in child order, the view itself included; null
     * when the tree holds none, for example a leaf view that is not a list.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchingCategoryTabShowsThatCategorysList() throws Exception {
        // The first tab's list of account 601 shows the meeting article, which the 政务公开 tab must
        // not show below.
        Activity activity = openAccount("601");
        String newest = ScreenPrinter.describe(tab(activity, 0).getView());
        assertTrue(newest, newest.contains("赤壁市召开全市经济工作会议"));

        // Both arguments are checked, so the list of tab 2 is made for account 601's category 2
        // and not another account's.
        PlatformHomeFragment publicAffairs = tab(activity, 2);
        assertEquals("2", publicAffairs.getArguments().getString("categoryId"));
        assertEquals("601", publicAffairs.getArguments().getString("accountId"));
        String shown = ScreenPrinter.describe(publicAffairs.getView());
        assertTrue(shown, shown.contains("赤壁市2024年部门预算公开"));
        // The first tab's article missing here shows the list is filtered by category and does not
        // repeat the first tab.
        assertFalse(shown, shown.contains("赤壁市召开全市经济工作会议"));
    }

    @Test
    public void educationSearchFindsTheSchoolWhosePageIsItsOwn() throws Exception {
        Launcher.startServer();
        // Built with no extras; the server is started just before, since openAccount is not used
        // here.
        Activity groups = Robolectric.buildActivity(EducationGroupsActivity.class).setup().get();
        Launcher.settle(groups);
        EditText input = groups.findViewById(R.id.ios_search_input);
        // the search field stands above the schools, whose list takes the rest of the screen
        assertTrue(groups.findViewById(R.id.search_view).getBottom() <= groups.findViewById(R.id.lv_platform_content).getTop());
        Launcher.tap(input);
        input.setText("实验");
        // The search is fired as the keyboard's search action on the field, after the tap that
        // focuses it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Launcher.settle(groups);
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.lv_platform_content)).getRefreshableView();
        String shown = ScreenPrinter.describe(list);
        assertTrue(shown, shown.contains("赤壁市实验小学") && !shown.contains("赤壁市第一中学"));
        // Header rows come first, so the first school is at the header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent detail = shadowOf(groups).getNextStartedActivity();
        // The found school opens with accountid 802, and that intent is reused to build
        // EducationDetailActivity.
        assertEquals("802", detail.getStringExtra("accountid"));
        Activity school = Robolectric.buildActivity(EducationDetailActivity.class, detail).setup().get();
        Launcher.settle(school);
        String page = Launcher.screen(school);
        // The page must show the school's own name and 招生简章 but not the other school's name, so
        // the detail belongs to account 802 alone.
        assertTrue(page, page.contains("赤壁市实验小学") && page.contains("招生简章") && !page.contains("赤壁市第一中学"));
        // its name and 订阅 stand above its modules, whose list takes the rest of the screen
        assertTrue(school.findViewById(R.id.tv_subscribe).getBottom() <= school.findViewById(R.id.refreshView).getTop());
    }

    @Test
    public void anAccountNotHeldShowsNoOtherAccount() throws Exception {
        // an account the server doesn't hold: the page stays without an account, it shows no other one
        Activity unknown = openAccount("699");
        // The whole decor view is described, so a known account's name anywhere on screen fails;
        // 赤壁发布 and 赤壁公安 are the names the other tests show for accounts 601 and 603.
        String screen = ScreenPrinter.describe(unknown.getWindow().getDecorView());
        assertFalse(screen, screen.contains("赤壁发布") || screen.contains("赤壁公安"));
    }

    @Test
    public void followingTheAccountIsKeptNotAsASchoolAndUnfollowingTakesItBack() throws Exception {
        // not signed in: the follow button leads to the sign-in screen and nothing is followed
        signOut();
        // Opened while signed out; the click must start an activity whose class name contains
        // "Login", and the header must keep "+ 关注".
        Activity guest = openAccount("601");
        guest.findViewById(R.id.oa_attention).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
        assertTrue(ScreenPrinter.describe(guest.findViewById(R.id.official_account_view)).contains("+ 关注"));

        signIn("8101");
        Activity account = openAccount("603");
        account.findViewById(R.id.oa_attention).performClick();
        Launcher.settle(account);
        // The toast is read after settle, so the follow's answer has come back by then.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        String header = ScreenPrinter.describe(account.findViewById(R.id.official_account_view));
        assertTrue(header, header.contains("已关注"));

        // a newly opened page knows the follow; unfollowing there takes it back
        Activity again = openAccount("603");
        // A separate activity instance still shows 已关注, so the follow is read from the server and
        // not from the first page's state.
        assertTrue(ScreenPrinter.describe(again.findViewById(R.id.official_account_view)).contains("已关注"));
        again.findViewById(R.id.oa_attention).performClick();
        Launcher.settle(again);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // A third page opened after the unfollow shows "+ 关注" again, so member 8101's follow of
        // account 603 ends as it began.
        assertTrue(ScreenPrinter.describe(openAccount("603").findViewById(R.id.official_account_view)).contains("+ 关注"));
    }
}
