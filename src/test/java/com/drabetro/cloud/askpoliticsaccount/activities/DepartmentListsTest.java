/*
 * Checks the ask feature's department path, each screen built by hand from the intent the previous
 * one recorded, since Robolectric logs started activities instead of running them. The first test
 * goes from the home's ask tile grid to the department list, a department's question page, the
 * login gate and the statement screen, and ends at the question wizard, checking the extras
 * carried at each hop. The second test covers the older department list, whose two tab labels
 * switch its view pager. Each test starts the local server first, because every screen here loads
 * its content from it.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.drabetro.cloud.start.Launcher.idle;
import static com.drabetro.cloud.start.Launcher.screen;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static com.drabetro.cloud.start.Launcher.waitForFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The department lists (the ask tab's second tile) and a department's questions. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentListsTest {

    @Test
    public void departmentTileListsDepartmentsAndOpensTheirQuestions() throws Exception {
        Launcher.startServer();
        // The "ask" extra opens the home on its ask tab. The wait for 城建 keeps the grid untouched
        // until the server's tiles have arrived.
        Intent homeIntent = new Intent(RuntimeEnvironment.getApplication(), HomeAppFiveActivity.class).putExtra("ask", "ask");
        final Activity home = Robolectric.buildActivity(HomeAppFiveActivity.class, homeIntent).setup().get();
        waitFor(() -> screen(home).contains("城建"));
        GridView tiles = home.findViewById(R.id.ask_cateryoy_grid);
        // Position 1 is the second tile. No child view is passed because the listener is driven by
        // the position.
        tiles.performItemClick(null, 1, 1);
        // This takes the recorded intent out of the queue, so the next check sees only later
        // starts.
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(NewDepartmentListActivity.class.getName(), listIntent.getComponent().getClassName());

        // the server's department types on the left, the first type's departments on the right
        final Activity list = Robolectric.buildActivity(NewDepartmentListActivity.class, listIntent).setup().get();
        // Both texts are needed: 乡镇街道 shows the type column has loaded, and 市住建局 shows the first
        // type's departments have filled the right-hand list.
        waitFor(() -> screen(list).contains("乡镇街道") && screen(list).contains("市住建局"));
        ListView departments = ((PullToRefreshListView) list.findViewById(R.id.lv_platform_content)).getRefreshableView();
        // Row 0 of the refreshable list is 市住建局, whose id, list type and type name are checked
        // below.
        departments.performItemClick(null, 0, 0);
        Intent questions = shadowOf(list).getNextStartedActivity();
        assertEquals(DepAskListActivity.class.getName(), questions.getComponent().getClassName());
        // A missing extra reads as the default 0, so this fails instead of passing silently.
        assertEquals(11, questions.getIntExtra("dept_id", 0));
        assertEquals(2, questions.getIntExtra("list_type", 0));
        assertEquals("市住建局", questions.getStringExtra("dept_name"));
        assertEquals("市直部门", questions.getStringExtra("deptypeNme"));

        // the department's page lists the questions the server holds for it
        final Activity depPage = Robolectric.buildActivity(DepAskListActivity.class, questions).setup().get();
        waitForFrames(() -> screen(depPage).contains("小区门口路灯坏了谁来修？"));
        // only this department's: 市教育局's question is not among them
        assertFalse(screen(depPage), screen(depPage).contains("学区划分什么时候公布？"));

        // asking this department: a guest gets the login prompt; a member (with the ask key) who has not yet
        // agreed to the statement goes to it, carrying the department and its place
        depPage.findViewById(R.id.ask_questions_rl).performClick();
        idle();
        // Nothing is started for a guest, because the login prompt appears on this page rather
        // than as a new screen.
        assertNull(shadowOf(depPage).getNextStartedActivity());
        Launcher.signIn(depPage, "8101", null);
        // The member also needs the ask key stored under "askkey". Without it this second click
        // would not lead to the statement.
        XmlUtils.getInstance(depPage).saveKey("askkey", "local-ask-key");
        depPage.findViewById(R.id.ask_questions_rl).performClick();
        // Peeking leaves the intent queued, so the get on the next line still returns it.
        waitFor(() -> shadowOf(depPage).peekNextStartedActivity() != null);
        Intent ask = shadowOf(depPage).getNextStartedActivity();
        assertEquals(AskStatementActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(11, ask.getIntExtra("dept_id", 0));
        assertEquals("市住建局", ask.getStringExtra("dept_name"));
        assertEquals("deptlist", ask.getStringExtra("type"));
        // the wizard finds the department's list by "proid|cityid|areaid"
        assertEquals("0|11|1", ask.getStringExtra("proid") + "|" + ask.getStringExtra("cityid") + "|"
                + ask.getStringExtra("areaid"));

        // agreeing to the statement hands the department on to the wizard
        final Activity statement = Robolectric.buildActivity(AskStatementActivity.class, ask).setup().get();
        // The statement text arrives after setup. "Next step" is pressed only once the text is
        // shown.
        waitFor(() -> ((TextView) statement.findViewById(R.id.ask_statement_ask)).getText().length() > 0);
        statement.findViewById(R.id.nextstep).performClick();
        Intent wizard = shadowOf(statement).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals(11, wizard.getIntExtra("dept_id", 0));
    }

    @Test
    public void olderDepartmentListsTabsSwitchItsListsByTouch() throws Exception {
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartmentListActivity.class);
        final Activity list = Robolectric.buildActivity(DepartmentListActivity.class, intent).setup().get();
        waitFor(() -> screen(list).contains("市住建局"));
        TextView bureau = list.findViewById(R.id.bureau);
        // The bureau tab is labelled with the second type from the server, not a fixed string.
        assertEquals("乡镇街道", bureau.getText().toString()); // the server's second department type
        ViewPager lists = list.findViewById(R.id.dep_list_vp);
        // A real touch is used, not performClick, since the test is about switching by touch. Page
        // 1 belongs to the bureau tab and page 0 to cities and counties.
        Launcher.tap(bureau);
        assertEquals(1, lists.getCurrentItem());
        Launcher.tap(list.findViewById(R.id.cities_counties));
        assertEquals(0, lists.getCurrentItem());
        Launcher.quiet();
    }
}
