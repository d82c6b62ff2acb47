/*
 * Robolectric tests of NewsSpecialActivity. Two tests start at the home screen via
 * Launcher.launch() and wait for the splash ad to be gone. They then take a channel page from
 * MenuPagerAdapter2, tap an item, capture the intent the home starts, and build the special from
 * that intent. The other two build it from politicsSpecial(): one checks that a recreate leaves a
 * single page in the container, the other that a pull after an offline failure reaches the server
 * again. Where a ViewPager must move to a page, the decor view is drawn into a bitmap-backed
 * canvas frame by frame until the pager's scrollX matches.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.google.android.material.tabs.TabLayout;

import app.adapter.MenuPagerAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The politics special from the home (推荐): its header and tags; its 问政 tab asks for sign-in, then leads to the question.
 *  The tag-list special from the 专题 channel: a tap on a tag shows that tag's list. */
@RunWith(RobolectricTestRunner.class)
public class NewsSpecialActivityTest {

    @Test
    public void politicsSpecialFromTheHomeAsksForSignInThenLeadsToTheQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Launcher.launch();
        // With no account present, the 问政 tab tapped below starts LoginActivity instead of the
        // question flow.
        AccountUtils.clearAccount(app); // the preferences helper outlives a test's application
        waitFor(() -> home.findViewById(R.id.home_splash_ad).getVisibility() == View.GONE);
        ViewPager channels = home.findViewById(R.id.home_pager);
        View recommended = ((MenuPagerAdapter2) channels.getAdapter()).getItem(channels.getCurrentItem()).getView(); // 推荐
        RecyclerView list = ((PullToRefreshRecyclerView) recommended.findViewById(R.id.newslistview)).getRefreshableView();
        // Position 11 of the 推荐 list holds the horizontal specials row.
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled there and settled first.
        list.scrollToPosition(11);
        Launcher.settle(home);
        RecyclerView specials = list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.horiziontal_recycler_view);
        Launcher.tap(specials.getChildAt(0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSpecialActivity.class.getName(), intent.getComponent().getClassName());

        NewsSpecialActivity special = Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();
        GridView tags = special.findViewById(R.id.category_gridview);
        // The grid is expected to hold two tags, and the one at index 1 is tapped below as 问政.
        waitFor(() -> tags.getChildCount() == 2);
        Launcher.settle(special);
        String screen = Launcher.screen(special);
        assertTrue(screen, screen.contains("您的身边事，部门来答复") && screen.contains("最新") && screen.contains("市政务服务中心推出“一窗通办”"));

        Launcher.tap(tags.getChildAt(1)); // 问政
        Launcher.settle(special);
        Intent login = shadowOf(special).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Signing in goes through the real login screen, built from the intent the special
        // started.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.login_phone_edit)).setText("13931000001");
        ((EditText) signIn.findViewById(R.id.login_password_edit)).setText("secret");
        signIn.findViewById(R.id.login_submit).performClick();
        // Waiting for isFinishing means the login screen closed itself after the submit, so the
        // special is back in front with an account.
        waitFor(signIn::isFinishing);

        ViewPager pager = special.findViewById(R.id.viewPager);
        View window = special.getWindow().getDecorView();
        // The canvas matches the decor view's size. Each window.draw gives the pager a frame in
        // which to advance its scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Launcher.waitForFrames(() -> { // the pager scrolls to the tab as it is drawn
            window.draw(canvas);
            // scrollX equal to one page width means page 1 is fully shown. For example, a 320 px
            // pager is done at scrollX 320.
            return pager.getScrollX() == pager.getWidth();
        });
        View next = special.findViewById(R.id.nextstep);
        waitFor(next::isEnabled); // the statement came
        Launcher.tap(next);
        assertEquals(AskQuestionActivity.class.getName(), shadowOf(special).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tagListSpecialFromTheSpecialsChannelShowsTheTappedTagsList() throws Exception {
        Activity home = Launcher.launch();
        waitFor(() -> home.findViewById(R.id.home_splash_ad).getVisibility() == View.GONE);
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        // A TabLayout's child 0 is its internal strip of tab views, so child 4 of that strip is
        // the fifth tab.
        Launcher.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(4)); // 专题, on its first submenu 要闻
        ViewPager channels = home.findViewById(R.id.home_pager);
        View homeWindow = home.getWindow().getDecorView();
        Canvas homeCanvas = new Canvas(Bitmap.createBitmap(homeWindow.getWidth(), homeWindow.getHeight(), Bitmap.Config.ARGB_8888));
        Launcher.waitForFrames(() -> { // the pager scrolls to the channel as it is drawn
            homeWindow.draw(homeCanvas);
            // The fifth page starts at 4 widths. With a 320 px pager the loop waits for scrollX
            // 1280.
            return channels.getScrollX() == 4 * channels.getWidth();
        });
        View specials = ((MenuPagerAdapter2) channels.getAdapter()).getItem(4).getView();
        RecyclerView list = ((PullToRefreshRecyclerView) specials.findViewById(R.id.newslistview)).getRefreshableView();
        // The item at adapter position 2 may bind only after the channel's data arrives, hence the
        // wait for its holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        Launcher.tap(list.findViewHolderForAdapterPosition(2).itemView); // 春游赤壁专题
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSpecialActivity.class.getName(), intent.getComponent().getClassName());

        NewsSpecialActivity special = Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();
        RecyclerView tagLists = special.findViewById(R.id.recyclerView);
        waitFor(() -> tagLists.getChildCount() > 0);
        // Idling 300 ms and then drawing once lets pending animations and the tag strip's scroll
        // finish. Without this, child 2 of layoutView might be tapped while it is still moving.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View window = special.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888))); // the tag strip ends its scroll
        Launcher.tap(((ViewGroup) special.findViewById(R.id.layoutView)).getChildAt(2)); // 平安出行
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS);
        Launcher.settle(special);
        // Only the first two rows of the tag list are described, which is enough to hold the
        // tapped tag's header and its first article.
        String shown = ScreenPrinter.describe(tagLists.getChildAt(0)) + ScreenPrinter.describe(tagLists.getChildAt(1));
        assertTrue(shown, shown.contains("平安出行") && shown.contains("赤壁至嘉鱼公路改造工程完工"));
    }

    /** The politics special (903) as a channel opens it. */
    private static Intent politicsSpecial() throws Exception {
        // The item is built with position 5 and id 903. Both tests below that use this intent
        // build the activity straight from it, without going through a channel screen.
        NewItem item = ContentTestSupport.item(5, "903", "问政专题：民生实事大家谈", null);
        item.setType("1");
        return ContentTestSupport.opened(item);
    }

    @Test
    public void aRecreatedSpecialShowsItsPageOnce() throws Exception {
        ActivityController<NewsSpecialActivity> controller = Robolectric.buildActivity(NewsSpecialActivity.class, politicsSpecial()).setup();
        Launcher.quiet();
        controller.recreate(); // a rotation
        Launcher.quiet();
        // Exactly one child means the recreated activity did not add its page again on top of the
        // one it restored.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void aPullAfterARefreshFailedOfflineLoadsTheSpecialAgain() throws Exception {
        NewsSpecialActivity special = Robolectric.buildActivity(NewsSpecialActivity.class, politicsSpecial()).setup().get();
        waitFor(() -> Launcher.screen(special).contains("市政务服务中心推出“一窗通办”"));
        Launcher.quiet();
        ConnectivityManager network = (ConnectivityManager) special.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the first pull see no connection, so that refresh fails.
        shadowOf(network).setActiveNetworkInfo(null);
        View page = special.findViewById(R.id.smartRefreshLayout);
        // The drag goes from (160,150) to (160,420), a 270 px pull straight down.
        Launcher.drag(page, 160, 150, 160, 420); // pull to refresh, offline: it fails
        shadowOf(network).setActiveNetworkInfo(online);
        // The count is read after the network is restored and before the second pull, so only
        // requests made by that pull can raise it.
        int asked = Launcher.server().requestsReceived();
        Launcher.drag(page, 160, 150, 160, 420); // and again, online
        Launcher.quiet();
        assertTrue("the pull asked the server nothing", Launcher.server().requestsReceived() > asked);
    }
}
