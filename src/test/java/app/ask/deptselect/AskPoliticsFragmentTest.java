package app.ask.deptselect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskSearchActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskStatementActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.DepTypeActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.AskCategroyEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import static com.drabetro.cloud.start.Launcher.waitFor;
import static com.drabetro.cloud.start.Launcher.waitForFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ask tab (appid 10002) as the home opens it: server tiles, the question list, the tiles' doors and search. */
@RunWith(RobolectricTestRunner.class)
public class AskPoliticsFragmentTest {

    /** The home opened with "ask" (as the completion page does) shows the ask tab with the server's data. */
    private static Activity openAskTab() throws Exception {
        // The local server must be running before the home starts, because the tab requests its
        // tiles and questions on open.
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeAppFiveActivity.class).putExtra("ask", "ask");
        final Activity home = Robolectric.buildActivity(HomeAppFiveActivity.class, intent).setup().get();
        // Waits for both a question and a server tile, so both requests have landed before
        // anything is checked.
        waitFor(() -> describe(home).contains("赤壁市召开全市经济工作会议") && describe(home).contains("城建"));
        // the splash ad gone and the refresh header slid back: the tiles in sight
        final View refresh = home.findViewById(R.id.ask_politics);
        // Both change across frames as they animate, so the check is polled frame by frame.
        waitForFrames(() -> home.findViewById(R.id.home_splash_ad).getVisibility() == View.GONE && refresh.getScrollY() == 0);
        return home;
    }

    @Test
    public void askTabShowsServerTilesAndQuestions() throws Exception {
        Activity home = openAskTab();
        GridView tiles = home.findViewById(R.id.ask_cateryoy_grid);
        assertEquals(8, tiles.getAdapter().getCount());
        assertEquals("我要问政", ((AskCategroyEntity) tiles.getAdapter().getItem(0)).name);
        // the server's tile with status 1 and position 6 takes the sixth cell and opens its type list
        assertEquals("城建", ((AskCategroyEntity) tiles.getAdapter().getItem(5)).name);
        Launcher.tap(tiles.getChildAt(5));
        waitForFrames(() -> shadowOf(home).peekNextStartedActivity() != null); // the grid clicks a frame after the tap
        // getNextStartedActivity consumes the intent, so the search check below sees only the next
        // start.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(DepTypeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("城建", ((AskCategroyEntity) started.getSerializableExtra("entity")).name);

        // the search bar above the slider opens the question search
        final RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.ask_politics)).getRefreshableView();
        assertTrue(describe(home), describe(home).contains("请输入搜索内容"));
        // Adapter position 0 is the search bar row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AskSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the server's questions come below the slider and the tiles
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The questions bind only after the scroll is laid out, hence the wait.
        waitFor(() -> describe(home).contains("学区划分什么时候公布？"));
        assertTrue(describe(home), describe(home).contains("待受理"));
    }

    @Test
    public void askTileNeedsLoginThenLeadsToTheStatement() throws Exception {
        Activity home = openAskTab();
        GridView tiles = home.findViewById(R.id.ask_cateryoy_grid);
        // not signed in: a login prompt instead of the wizard
        Launcher.tap(tiles.getChildAt(0));
        waitForFrames(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Nothing is started before login; only the prompt shows.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // signed in: the login event makes the tab fetch the ask key; then "ask" checks the server and, the
        // statement not yet agreed to, opens it
        Launcher.signIn(home, "8101", null);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
        // The key arrives asynchronously, so the tap below must wait until it is stored.
        waitFor(() -> !XmlUtils.getInstance(home).getKeyStringValue("askkey", "").isEmpty());
        assertEquals("ask-key-8101", XmlUtils.getInstance(home).getKeyStringValue("askkey", "")); // the member's own
        Launcher.tap(tiles.getChildAt(0));
        waitForFrames(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AskStatementActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Text of the whole window, used both as a wait condition and as the failure message.
     */
    static String describe(Activity activity) {
        return ScreenPrinter.describe(activity.getWindow().getDecorView());
    }
}
