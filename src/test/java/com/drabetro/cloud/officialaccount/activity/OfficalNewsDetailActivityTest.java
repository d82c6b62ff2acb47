/*
 * Exercises OfficalNewsDetailActivity: opened from the first list row of account 603, followed
 * there with the follow seen on the account page reopened from the article, the sign-in screen
 * when signed out, and the failure text for article 799. It reuses
 * OfficalAccountDetailActivityTest's static helpers to sign in, open an account and find a tab's
 * list. It signs in member 8102, not the 8101 that follows and unfollows 603 in that test, so each
 * test's follow of account 603 is made by a different member.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An official account's article, opened from the account's list; following the account from it; an article the
 * server doesn't hold. */
@RunWith(RobolectricTestRunner.class)
public class OfficalNewsDetailActivityTest {

    @Test
    public void articleOpenedFromAccountListShowsItsAccountAndFollows() throws Exception {
        // Signed in before the account page opens, so the follow made on the article is this
        // member's.
        OfficalAccountDetailActivityTest.signIn("8102");
        Activity account = OfficalAccountDetailActivityTest.openAccount("603");
        RecyclerView list = OfficalAccountDetailActivityTest.tab(account, 0).getView().findViewById(R.id.recycler_view);
        // The click's start lands in the application's queue, which is read next.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfficalNewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("721", started.getStringExtra("contentid"));
        // Besides contentid 721, the row passes its item as the Serializable extra newItem.
        assertNotNull(started.getSerializableExtra("newItem"));

        Activity article = Robolectric.buildActivity(OfficalNewsDetailActivity.class, started).setup().get();
        Launcher.settle(article);
        String screen = ScreenPrinter.describe(article.getWindow().getDecorView());
        assertTrue(screen, screen.contains("警方提醒：谨防假期旅游诈骗"));
        assertTrue(screen, screen.contains("赤壁公安"));
        assertTrue(screen, screen.contains("+ 关注"));
        // the page takes the height between the header and the bottom bar, which stands at the screen's foot
        View bar = article.findViewById(R.id.five_detail_news_bottom_view);
        // The bar's bottom equals its parent's height, so the bar ends at the parent's foot; a
        // parent 800 high needs a bar bottom of 800.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());

        article.findViewById(R.id.tv_attention).performClick();
        Launcher.settle(article);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ScreenPrinter.describe(article.findViewById(R.id.tv_attention)).contains("已关注"));
        // the follow is the server's: the account's page opened from the article shows it
        article.findViewById(R.id.rl_platform).performClick();
        Intent accountIntent = shadowOf(article).getNextStartedActivity();
        // The account row on the article opens accountid 603, the account just followed, and that
        // intent is reused to build the page.
        assertEquals("603", accountIntent.getStringExtra("accountid"));
        Activity reopened = Robolectric.buildActivity(OfficalAccountDetailActivity.class, accountIntent).setup().get();
        Launcher.settle(reopened);
        assertTrue(ScreenPrinter.describe(reopened.findViewById(R.id.official_account_view)).contains("已关注"));
    }

    @Test
    public void followingWithoutSigningInOpensSignIn() throws Exception {
        // Signed out, since the test above leaves 8102 signed in; the server is started here
        // because openAccount is not used.
        OfficalAccountDetailActivityTest.signOut();
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficalNewsDetailActivity.class)
                .putExtra("contentid", "701");
        // Built from an intent with contentid only and no newItem, as no list opened it.
        Activity article = Robolectric.buildActivity(OfficalNewsDetailActivity.class, intent).setup().get();
        Launcher.settle(article);
        article.findViewById(R.id.tv_attention).performClick();
        Launcher.settle(article);
        Intent next = shadowOf(article).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        // The button still shows "+ 关注", so no follow was made while signed out.
        assertTrue(ScreenPrinter.describe(article.findViewById(R.id.tv_attention)).contains("+ 关注"));
    }

    @Test
    public void articleTheServerDoesNotHoldShowsTheFailure() throws Exception {
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficalNewsDetailActivity.class)
                .putExtra("contentid", "799");
        // Content 799 is an article the server does not hold.
        Activity article = Robolectric.buildActivity(OfficalNewsDetailActivity.class, intent).setup().get();
        Launcher.settle(article);
        String screen = ScreenPrinter.describe(article.getWindow().getDecorView());
        // The failure text must show and account 601's name must not, so no other article's data
        // fills the page.
        assertTrue(screen, screen.contains("加载失败，点击重试"));
        assertFalse(screen, screen.contains("赤壁发布"));
    }
}
