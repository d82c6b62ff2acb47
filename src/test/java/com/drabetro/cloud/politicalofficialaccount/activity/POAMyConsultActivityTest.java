/*
 * Checks the member's consult screen from start to end. It starts the local content server, saves
 * an account for member "8101" and sends one consult for that member, waiting for the success
 * callback. Only then does it open POAMyConsultActivity, so the consult is already stored when the
 * lists load. The open and closed tab fragments are found among the activity's fragments and
 * polled until both show their content. The test then turns the pager with the closed tab, lays
 * out the open list by hand and clicks the consult's row to check the page it starts.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.poa.fragment.ClosedConsultListFragment;
import app.poa.fragment.OpenConsultListFragment;

import static com.drabetro.cloud.start.Launcher.idle;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My consults (opened from the "mine" page after login): the open and the closed consults of the member. */
@RunWith(RobolectricTestRunner.class)
public class POAMyConsultActivityTest {

    @Test
    public void openTabListsTheMembersConsultAndClosedTabIsEmpty() throws Exception {
        Launcher.startServer();
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // The account is saved directly rather than through the sign-in screen; the same member id
        // "8101" is passed to sendConsult below.
        Launcher.signIn(context, "8101", "市民");
        // the member sends a consult as the consult flow does
        final AtomicBoolean sent = new AtomicBoolean();
        CTMediaCloudRequest.getInstance().sendConsult("图书馆周末开放吗？", "想周末带孩子去看书", "8101", 1, "",
                "市民", "13800000000", "", 1, "", "", "", "", ReplySensitive.class,
                new CmsSubscriber<ReplySensitive>(context) {
                    @Override
                    public void onSuccess(ReplySensitive result) {
                        sent.set(true);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        // waitFor idles the main looper between checks, so a callback delivered there gets to run.
        waitFor(sent::get);

        final FragmentActivity activity = Robolectric.buildActivity(POAMyConsultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), POAMyConsultActivity.class)).setup().get();
        final Fragment open = find(activity, OpenConsultListFragment.class);
        final Fragment closed = find(activity, ClosedConsultListFragment.class);
        // Both lists load after setup, so the two conditions are polled together. describe gives
        // "" while a fragment has no view yet, which keeps the condition false instead of
        // throwing.
        waitFor(() -> describe(open).contains("图书馆周末开放吗？") && describe(closed).contains("暂无数据"));
        assertTrue(describe(open), describe(open).contains("想周末带孩子去看书"));
        assertTrue(ScreenPrinter.describe(activity.getWindow().getDecorView()).contains("我的咨询"));

        // the closed tab turns the pager
        activity.findViewById(R.id.poa_consult_closed_tab).performClick();
        idle();
        // Page index 1 is the second page, the closed list.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.poa_consult_pager)).getCurrentItem());

        // a consult opens its page
        RecyclerView list = ((PullToRefreshRecyclerView) open.getView().findViewById(R.id.consult_list)).getRefreshableView();
        // The list has never been through a layout pass, so it is measured and laid out at
        // 1080x1920 to make it create its row views; before that it has no children to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Every row that shows the title is clicked. If none matches, getNextStartedActivity
        // returns null and the assertions below fail with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenPrinter.describe(list.getChildAt(i)).contains("图书馆周末开放吗？")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("图书馆周末开放吗？", page.getStringExtra("title"));
        // Only the end of the URL is checked, because the start is the server's base address and
        // startServer lets the system choose its port.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("pages/article-101.html"));
    }

    /**
     * Returns the first fragment of the given type known to the activity's support fragment
     * manager; if there is none it throws an AssertionError naming the class.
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
