/*
 * Drives the consult tab inside a ContainerFragment that a bare FragmentActivity hosts, signed in
 * through Launcher against the local server. It waits for the county label, then picks the first
 * department type and the first department through AskQuestionActivityTest.pick and checks both
 * labels and the chosen id. Pressing next must move the AskQuestionFragment's pager to its second
 * page and hand the same id to SubmitQuestionFragment as the group id. Fragments are found by a
 * depth-first search that also looks through the child managers of added fragments.
 */
package app.politics.consult;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivityTest;
import com.drabetro.cloud.cjy.fragment.ContainerFragment;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.drabetro.cloud.start.Launcher.idle;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;

/** The special topic's consult tab (ContainerFragment -> AskQuestionFragment): choosing the department. */
@RunWith(RobolectricTestRunner.class)
public class ConsultDepartmentFragmentTest {
    /**
     * Kept in a field so that fragment() can search this activity's fragment manager.
     */
    private FragmentActivity host;

    @Test
    public void typeAndDepartmentPickedInTheAreaPickerLeadToTheQuestionPage() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "8301", null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the container at once, so its view and child fragments exist for idle and
        // the search that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContainerFragment()).commitNow();
        idle();
        final ConsultDepartmentFragment select = fragment(ConsultDepartmentFragment.class);
        // consult/start: the reader's county
        waitFor(() -> "赤壁市".equals(text(select, R.id.area_tv)));

        // Each row opens the picker, and pick(host, 0) takes its first entry; the type has to be
        // chosen before the department.
        click(select, R.id.rl_dep_type);
        AskQuestionActivityTest.pick(host, 0);
        assertEquals("市直部门", text(select, R.id.dep_type_tv));
        click(select, R.id.rl_dep);
        AskQuestionActivityTest.pick(host, 0);
        assertEquals("市住建局", text(select, R.id.dep_tv));
        // The department's id as a string; the next page has to receive this same value.
        assertEquals("31", select.getDepId());

        click(select, R.id.nextstep);
        ViewPager pager = fragment(app.ask.deptselect.AskQuestionFragment.class).getView().findViewById(R.id.viewPager);
        // Index 1 is the pager's second page, the one for writing the question.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("31", fragment(SubmitQuestionFragment.class).getQuestionData().getGroupId());
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return find(host.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first in list order: a fragment is checked before its children, and only added
     * fragments are asked for a child manager. Returns null when nothing matches, so a caller then
     * fails on a null view.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The department page ignores fast clicks. */
    private static void click(Fragment page, int id) throws Exception {
        // Waits 600 ms of real time before each click, so the page's guard against fast clicks
        // does not swallow it.
        Thread.sleep(600);
        page.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Trimmed, so labels that carry surrounding whitespace still compare equal to the plain
     * strings.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString().trim();
    }

}
