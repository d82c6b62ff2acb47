/*
 * Checks daily sign-in on the mine page and the task center it opens. Each test starts the server
 * and clears any saved account. A test then signs in a member of its own, since the server keeps a
 * sign-in for the rest of the run. The mine page is opened and polled until its sign count has
 * text. A sign-in shows a dialog and updates both page and dialog to one day, and a second tap
 * does nothing. Reopening the page shows the server kept the sign-in and the points. Signed out,
 * the button opens the login screen. From the task center, the do-tasks button closes both the
 * center and the mine page.
 */
package com.drabetro.cloud.cjy.task.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.MineActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Daily sign-in on the user's page and the task center it opens. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {
    /**
     * One application object is shared by the setup, the sign-in helper and the started-activity
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Launcher.startServer();
        AccountUtils.clearAccount(app); // the preferences helper outlives a test's application
    }

    /**
     * Each member gets the display name "读者" plus the id.
     */
    private void signIn(String memberId) {
        Launcher.signIn(app, memberId, "读者" + memberId);
    }

    /**
     * Reads a TextView's text under root by id; this fails if the view is missing or is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The sign count is empty until the sign-in reply has been shown, so a non-empty count means
     * the page is ready to read.
     */
    private MineActivity openMineWithSignInfo() throws Exception {
        final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> text(mine.findViewById(R.id.mine_sign_view), R.id.mine_sign_count).length() > 0);
        return mine;
    }

    @Test
    public void signingInForTheDayIsKeptByTheServerCountsOnceAndShowsTheDaysPoints() throws Exception {
        signIn("7701"); // the server keeps this sign-in for the rest of the run
        MineActivity mine = openMineWithSignInfo();
        View sign = mine.findViewById(R.id.mine_sign_view);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_sign_view).getVisibility());
        // A member who has not signed in today shows zero days and a live button.
        assertEquals("已连续签到0天", text(sign, R.id.mine_sign_count));
        assertEquals("签到", text(sign, R.id.mine_sign_button));

        // The click shows the result dialog at once and updates the page's button and count in the
        // same step.
        sign.findViewById(R.id.mine_sign_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已连续签到1天", text(dialog.getWindow().getDecorView(), R.id.signInNumDayTV));
        // The dialog states the day's points, which include 5.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.integralNumTV).contains("5"));
        assertEquals("已签到", text(sign, R.id.mine_sign_button));
        assertEquals("已连续签到1天", text(sign, R.id.mine_sign_count));

        dialog.dismiss();
        sign.findViewById(R.id.mine_sign_button).performClick(); // already signed: nothing more
        // The latest dialog is still the same one, so the second tap opened none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("已连续签到1天", text(sign, R.id.mine_sign_count));

        // the server recorded it: the page opened again shows the day signed and its 5 points earned
        MineActivity reopened = openMineWithSignInfo();
        View again = reopened.findViewById(R.id.mine_sign_view);
        assertEquals("已签到", text(again, R.id.mine_sign_button));
        assertEquals("已连续签到1天", text(again, R.id.mine_sign_count));
        // The points view is filled by its own reply, so it is polled; its 25 includes the day's
        // 5.
        waitFor(() -> "我的积分：25".equals(text(reopened.getWindow().getDecorView(), R.id.tv_integral)));
    }

    @Test
    public void signedOutTheSignButtonAsksForSignIn() throws Exception {
        // setUp cleared the account, so this page is opened signed out.
        MineActivity mine = openMineWithSignInfo();
        mine.findViewById(R.id.mine_sign_button).performClick();
        // The login screen is started through the application, not the activity.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("签到", text(mine.findViewById(R.id.mine_sign_view), R.id.mine_sign_button));
        // A null latest dialog means no sign-in dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void taskCenterShowsPointsAndTasksAndGoingToDoThemClosesMine() throws Exception {
        signIn("7702");
        MineActivity mine = openMineWithSignInfo();
        // This entry on the mine page starts the task center.
        mine.findViewById(R.id.my_task_sign).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the very intent the mine page started.
        final TaskCenterActivity center = Robolectric.buildActivity(TaskCenterActivity.class, intent).setup().get();
        // Three replies fill this screen, so the test waits for the task list, the points and the
        // sign count together.
        waitFor(() -> ScreenPrinter.describe(center.getWindow().getDecorView()).contains("阅读一篇文章")
                && "我的积分：20".equals(text(center.getWindow().getDecorView(), R.id.task_center_integral))
                && text(center.findViewById(R.id.task_center_sign_view), R.id.mine_sign_count).length() > 0);
        assertTrue(text(center.findViewById(R.id.task_center_sign_view), R.id.mine_sign_count).startsWith("已连续签到"));

        // The do-tasks button finishes the task center and also the mine page under it.
        center.findViewById(R.id.task_center_do_tasks).performClick();
        assertTrue(center.isFinishing());
        assertTrue(mine.isFinishing());
    }
}
