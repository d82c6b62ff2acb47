package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.start.Launcher;

import app.adapter.MenuPagerAdapter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The politics special from the home (推荐): its header and tags; its 问政 tab asks for sign-in, then leads to the question. */
@RunWith(RobolectricTestRunner.class)
public class NewsSpecialActivityTest {

    @Test
    public void politicsSpecialFromTheHomeAsksForSignInThenLeadsToTheQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Launcher.launch();
        AccountUtils.clearAccount(app); // the preferences helper outlives a test's application
        waitFor(() -> home.findViewById(R.id.home_splash_ad).getVisibility() == View.GONE);
        ViewPager channels = home.findViewById(R.id.home_pager);
        View recommended = ((MenuPagerAdapter2) channels.getAdapter()).getItem(channels.getCurrentItem()).getView(); // 推荐
        RecyclerView list = ((PullToRefreshRecyclerView) recommended.findViewById(R.id.newslistview)).getRefreshableView();
        list.scrollToPosition(11);
        Launcher.settle(home);
        RecyclerView specials = list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.horiziontal_recycler_view);
        Launcher.tap(specials.getChildAt(0));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsSpecialActivity.class.getName(), intent.getComponent().getClassName());

        NewsSpecialActivity special = Robolectric.buildActivity(NewsSpecialActivity.class, intent).setup().get();
        GridView tags = special.findViewById(R.id.category_gridview);
        waitFor(() -> tags.getChildCount() == 2);
        Launcher.settle(special);
        String screen = Launcher.screen(special);
        assertTrue(screen, screen.contains("您的身边事，部门来答复") && screen.contains("最新") && screen.contains("市政务服务中心推出“一窗通办”"));

        Launcher.tap(tags.getChildAt(1)); // 问政
        Launcher.settle(special);
        Intent login = shadowOf(special).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.login_phone_edit)).setText("13931000001");
        ((EditText) signIn.findViewById(R.id.login_password_edit)).setText("secret");
        signIn.findViewById(R.id.login_submit).performClick();
        waitFor(signIn::isFinishing);

        ViewPager pager = special.findViewById(R.id.viewPager);
        View window = special.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Launcher.waitForFrames(() -> { // the pager scrolls to the tab as it is drawn
            window.draw(canvas);
            return pager.getScrollX() == pager.getWidth();
        });
        View next = special.findViewById(R.id.nextstep);
        waitFor(next::isEnabled); // the statement came
        Launcher.tap(next);
        assertEquals(AskQuestionActivity.class.getName(), shadowOf(special).getNextStartedActivity().getComponent().getClassName());
    }
}
