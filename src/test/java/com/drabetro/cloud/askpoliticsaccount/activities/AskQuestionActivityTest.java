package com.drabetro.cloud.askpoliticsaccount.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.ask.deptselect.AskFillQuestionFragment;
import app.ask.deptselect.AskSelectDepFragment;
import app.ask.deptselect.AskSubmitQuestionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three-page ask wizard as the ask tab opens it (no extras), with a signed-in reader and the ask key. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {
    private AskQuestionActivity wizard;
    private ViewPager pager;

    @Before
    public void openWizard() throws Exception {
        Launcher.startServer();
        AccountEntity account = new AccountEntity();
        account.setMemberid("8201");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
        // what the ask tab stores after login (ask/key's skey)
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("askkey", "local-ask-key");
        wizard = Robolectric.buildActivity(AskQuestionActivity.class, new Intent()).setup().get();
        pager = wizard.findViewById(R.id.view_pager);
        // the city list came: the only county (赤壁市) is filled in for the reader
        waitFor(() -> "赤壁市".equals(text(fragment(AskSelectDepFragment.class), R.id.area_tv)));
    }

    @Test
    public void cannotLeaveTheFirstPageWithoutADepartment() throws Exception {
        // the "fill" tab and "next" stay on the department page
        wizard.findViewById(R.id.fill_question).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
        clickIn(AskSelectDepFragment.class, R.id.nextstep);
        assertEquals(0, pager.getCurrentItem());
        // a department needs its type first
        clickIn(AskSelectDepFragment.class, R.id.rl_dep);
        assertEquals("请选择部门分类", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wizard).getNextStartedActivityForResult());

        chooseDepartment();
        wizard.findViewById(R.id.fill_question).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void questionWithEmptyTitleIsRefused() throws Exception {
        chooseDepartment();
        clickIn(AskSelectDepFragment.class, R.id.nextstep);
        AskFillQuestionFragment fill = fragment(AskFillQuestionFragment.class);
        EditText title = fill.getView().findViewById(R.id.et_title);
        ((EditText) fill.getView().findViewById(R.id.et_content)).setText("只有内容没有标题。");
        assertFalse(fill.isFormValid());
        clickIn(AskFillQuestionFragment.class, R.id.nextstep);
        wizard.findViewById(R.id.submit_question).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

    }

    @Test
    public void submitPageChecksTypeNameAndPhone() throws Exception {
        chooseDepartment();
        clickIn(AskSelectDepFragment.class, R.id.nextstep);
        AskFillQuestionFragment fill = fragment(AskFillQuestionFragment.class);
        ((EditText) fill.getView().findViewById(R.id.et_title)).setText("路灯不亮");
        ((EditText) fill.getView().findViewById(R.id.et_content)).setText("赤马港路口路灯不亮。");
        clickIn(AskFillQuestionFragment.class, R.id.nextstep);
        waitFor(() -> pager.getCurrentItem() == 2);

        AskSubmitQuestionFragment submit = fragment(AskSubmitQuestionFragment.class);
        final RecyclerView types = submit.getView().findViewById(R.id.select_question_type_recycler_view);
        waitFor(() -> types.getAdapter().getItemCount() == 3);
        EditText name = submit.getView().findViewById(R.id.et_name);
        EditText phone = submit.getView().findViewById(R.id.et_telephone);
        // no question type chosen: name and phone are not enough
        name.setText("李四");
        phone.setText("13800138000");
        assertFalse(submit.isFormValid());
        clickIn(AskSubmitQuestionFragment.class, R.id.nextstep);
        idle();
        assertFalse(wizard.isFinishing());
        // the code is asked for only with a phone
        phone.setText("");
        clickIn(AskSubmitQuestionFragment.class, R.id.send_code);
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // a type, a name and a phone that is not a mobile number: refused before anything is sent
        layOut(types);
        types.getChildAt(1).performClick();
        phone.setText("12345");
        assertTrue(submit.isFormValid());
        clickIn(AskSubmitQuestionFragment.class, R.id.nextstep);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(wizard.isFinishing());
    }

    /** Picks the department type (市直部门) and then a department (市住建局) through the area picker. */
    private void chooseDepartment() throws Exception {
        clickIn(AskSelectDepFragment.class, R.id.rl_dep_type);
        pick(0);
        clickIn(AskSelectDepFragment.class, R.id.rl_dep);
        pick(0);
        assertEquals("市住建局", text(fragment(AskSelectDepFragment.class), R.id.dep_tv));
    }

    /** Waits for the picker the fragment starts, chooses an item there and hands its answer back. */
    private void pick(int position) throws Exception {
        waitFor(() -> shadowOf(wizard).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(SelectAreaActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, request.intent).setup().get();
        picker.onItemClick(position, null);
        assertTrue(picker.isFinishing());
        shadowOf(wizard).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks a view of one page (the pages share ids such as nextstep); the department page ignores fast clicks. */
    private void clickIn(Class<? extends Fragment> page, int id) throws Exception {
        Thread.sleep(600);
        fragment(page).getView().findViewById(id).performClick();
        idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString().trim();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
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
