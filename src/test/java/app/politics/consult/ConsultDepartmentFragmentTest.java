package app.politics.consult;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.SelectAreaActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.cjy.fragment.ContainerFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The special topic's consult tab (ContainerFragment -> AskQuestionFragment): choosing the department. */
@RunWith(RobolectricTestRunner.class)
public class ConsultDepartmentFragmentTest {
    private FragmentActivity host;

    @Test
    public void typeAndDepartmentPickedInTheAreaPickerLeadToTheQuestionPage() throws Exception {
        Launcher.startServer();
        AccountEntity account = new AccountEntity();
        account.setMemberid("8301");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContainerFragment()).commitNow();
        idle();
        final ConsultDepartmentFragment select = fragment(ConsultDepartmentFragment.class);
        // consult/start: the reader's county
        waitFor(() -> "赤壁市".equals(text(select, R.id.area_tv)));

        click(select, R.id.rl_dep_type);
        pick(0);
        assertEquals("市直部门", text(select, R.id.dep_type_tv));
        click(select, R.id.rl_dep);
        pick(0);
        assertEquals("市住建局", text(select, R.id.dep_tv));
        assertEquals("31", select.getDepId());

        click(select, R.id.nextstep);
        ViewPager pager = fragment(app.ask.deptselect.AskQuestionFragment.class).getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("31", fragment(SubmitQuestionFragment.class).getQuestionData().getGroupId());
    }

    /** Waits for the picker the fragment starts, chooses an item there and hands its answer back. */
    private void pick(int position) throws Exception {
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectAreaActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, request.intent).setup().get();
        picker.onItemClick(position, null);
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return find(host.getSupportFragmentManager().getFragments(), type);
    }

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
        Thread.sleep(600);
        page.getView().findViewById(id).performClick();
        idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString().trim();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
