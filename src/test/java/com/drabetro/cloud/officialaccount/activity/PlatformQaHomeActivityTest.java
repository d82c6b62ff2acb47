/*
 * Opens account 601's Q&A page from its ll_qa entry, then checks its two lists and the tab switch.
 * The answered and waiting fragments are found by class among the fragment manager's fragments.
 * waitForFrames retries until both fragments' text shows the expected questions; describe gives an
 * empty string while a fragment has no view yet, so the wait goes on instead of failing.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.platform.PlatformMyAnswerFragment;
import app.platform.PlatformNoAnswerFragment;

import static com.drabetro.cloud.start.Launcher.idle;
import static com.drabetro.cloud.start.Launcher.waitForFrames;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An account's Q&A (the account page's "问答" entry): the account's questions and the member's unanswered ones. */
@RunWith(RobolectricTestRunner.class)
public class PlatformQaHomeActivityTest {

    @Test
    public void accountQaShowsItsQuestionsAndTheWaitingOnes() throws Exception {
        OfficalAccountDetailActivityTest.signIn("8101");
        Activity account = OfficalAccountDetailActivityTest.openAccount("601");
        View qa = account.findViewById(R.id.ll_qa);
        assertEquals(View.VISIBLE, qa.getVisibility());
        qa.performClick();
        // The entry's intent must carry accountid 601; it is reused unchanged to build the Q&A
        // activity.
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(PlatformQaHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("601", intent.getStringExtra("accountid"));

        final FragmentActivity activity = Robolectric.buildActivity(PlatformQaHomeActivity.class, intent).setup().get();
        final Fragment answered = find(activity, PlatformMyAnswerFragment.class);
        final Fragment waiting = find(activity, PlatformNoAnswerFragment.class);
        waitForFrames(() -> describe(answered).contains("政务大厅几点上班？")
                && describe(waiting).contains("公交卡在哪里办理？"));

        // Tapping the waiting tab must turn the pager to page 1; idle is called before the page is
        // read.
        activity.findViewById(R.id.platform_qa_waiting_tab).performClick();
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.platform_qa_pager)).getCurrentItem());
    }

    /**
     * Gives the first attached fragment of the type, subclasses included through isInstance; if
     * none is attached it throws at once, so a missing fragment fails here and not inside the
     * wait.
     */
    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String describe(Fragment fragment) {
        return fragment.getView() == null ? "" : ScreenPrinter.describe(fragment.getView());
    }
}
