/*
 * Walks the three-page ask wizard (department, question, submit) against the local server, with a
 * signed-in reader and an ask key stored under "askkey". The setup opens the wizard with an empty
 * intent and waits until the department page has filled in the county. One test instead reaches
 * the wizard from the statement screen with its own member id and key, so the link in "my
 * questions" can be checked. Helpers find a page's fragment by class, click inside one page after
 * a pause, answer the area picker a page starts for a result, and add a gallery photo. The tests
 * cover the page guards, the checks on title, type, name and phone, and a full submission.
 */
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
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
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
import java.time.Duration;
import java.util.ArrayList;

import app.ask.deptselect.AskFillQuestionFragment;
import app.ask.deptselect.AskSelectDepFragment;
import app.ask.deptselect.AskSubmitQuestionFragment;

import static com.drabetro.cloud.start.Launcher.idle;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three-page ask wizard as the ask tab opens it (no extras), with a signed-in reader and the ask key; and from the
 * statement (plain text) to "my questions" and the posted question's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {
    /**
     * Set before each test by openWizard and replaced by openWizardFromTheStatement; fragment,
     * pick and the other helpers all act on this wizard.
     */
    private AskQuestionActivity wizard;
    private ViewPager pager;

    @Before
    public void openWizard() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "8201", null);
        // what the ask tab stores after login (ask/key's skey)
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("askkey", "local-ask-key");
        // An empty Intent is how the ask tab opens the wizard; the pager is then read from the
        // wizard's layout.
        wizard = Robolectric.buildActivity(AskQuestionActivity.class, new Intent()).setup().get();
        pager = wizard.findViewById(R.id.view_pager);
        // the city list came: the only county (赤壁市) is filled in for the reader
        waitFor(() -> "赤壁市".equals(text(fragment(AskSelectDepFragment.class), R.id.area_tv)));
    }

    /** A signed-in reader with the ask key (stored by the ask tab after login) opens the statement and goes on. */
    private void openWizardFromTheStatement(String memberId) throws Exception {
        Launcher.startServer();
        // Signing in with a distinct member id and saving the key ask-key-<id> lets the question
        // link later be matched against exactly that key.
        Launcher.signIn(RuntimeEnvironment.getApplication(), memberId, null);
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("askkey", "ask-key-" + memberId);
        final AskStatementActivity statement = Robolectric.buildActivity(AskStatementActivity.class, new Intent()).setup().get();
        // The statement text comes from the server, so the wait ends once the view holds any text.
        waitFor(() -> ((TextView) statement.findViewById(R.id.ask_statement_ask)).getText().length() > 0);
        assertEquals("网络问政须遵守国家法律法规，文明提问。（本地演示服务器）", // plain text, as the view shows it
                ((TextView) statement.findViewById(R.id.ask_statement_ask)).getText().toString());
        statement.findViewById(R.id.nextstep).performClick();
        Intent next = shadowOf(statement).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), next.getComponent().getClassName());
        // Clearing the started-activity queue drops the intent just consumed, so later
        // getNextStartedActivity calls see only newer starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // This wizard replaces the one built by openWizard; both fields are reassigned so the
        // helpers act on it.
        wizard = Robolectric.buildActivity(AskQuestionActivity.class, next).setup().get();
        pager = wizard.findViewById(R.id.view_pager);
        waitFor(() -> "赤壁市".equals(text(fragment(AskSelectDepFragment.class), R.id.area_tv)));
    }

    @Test
    public void cannotLeaveTheFirstPageWithoutADepartment() throws Exception {
        // the steps read what they are; the "fill" step and "next" stay on the department page
        String[] steps = {"选择部门", "填写问题", "提交问题"};
        // The step labels and ids are parallel arrays: the label at index i belongs to the view at
        // index i.
        int[] ids = {R.id.select_department, R.id.fill_question, R.id.submit_question};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(steps[i], ((TextView) wizard.findViewById(ids[i])).getText().toString());
        }
        // With no department chosen, a tap on the fill step in the bar must leave the pager on
        // page 0, just as next does.
        Launcher.tap(wizard.findViewById(R.id.fill_question));
        assertEquals(0, pager.getCurrentItem());
        clickIn(AskSelectDepFragment.class, R.id.nextstep);
        assertEquals(0, pager.getCurrentItem());
        // a department needs its type first
        clickIn(AskSelectDepFragment.class, R.id.rl_dep);
        assertEquals("请选择部门分类", ShadowToast.getTextOfLatestToast());
        // No picker is started for a result when the type is missing; the toast is the only
        // reaction.
        assertNull(shadowOf(wizard).getNextStartedActivityForResult());

        chooseDepartment();
        Launcher.tap(wizard.findViewById(R.id.fill_question));
        // With a type and a department chosen, the step bar alone now moves to page 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void questionWithPhotoAskedOfDepartmentShowsUnderMyQuestions() throws Exception {
        openWizardFromTheStatement("8211");
        chooseDepartment();
        clickIn(AskSelectDepFragment.class, R.id.nextstep);
        assertEquals(1, pager.getCurrentItem());

        AskFillQuestionFragment fill = fragment(AskFillQuestionFragment.class);
        ((EditText) fill.getView().findViewById(R.id.et_title)).setText("陆水河堤步道何时修好？");
        ((EditText) fill.getView().findViewById(R.id.et_content)).setText("步道塌了一段，晚上散步不安全。");
        addPhoto(fill);
        clickIn(AskFillQuestionFragment.class, R.id.nextstep);
        // the photo goes to ask/upload, then the wizard turns to the submit page
        waitFor(() -> pager.getCurrentItem() == 2);
        // pic_list holds the uploaded photo paths; a path containing /files/ shows the server's
        // upload answer was stored before the page turned.
        assertTrue(XmlUtils.getInstance(wizard).getKeyStringValue("pic_list", "").contains("/files/"));

        AskSubmitQuestionFragment submit = fragment(AskSubmitQuestionFragment.class);
        final RecyclerView types = submit.getView().findViewById(R.id.select_question_type_recycler_view);
        // The question types come from the server; three are expected before the list is laid out
        // so its first row exists to click.
        waitFor(() -> types.getAdapter().getItemCount() == 3);
        layOut(types);
        types.getChildAt(0).performClick(); // 咨询
        ((EditText) submit.getView().findViewById(R.id.et_name)).setText("张三");
        ((EditText) submit.getView().findViewById(R.id.et_telephone)).setText("13800138000");
        clickIn(AskSubmitQuestionFragment.class, R.id.nextstep);
        // Submitting sends the question and finishes the wizard; the completion screen's intent is
        // read only once isFinishing is true.
        waitFor(wizard::isFinishing);
        assertEquals(ASkCompleteActivity.class.getName(),
                shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());

        final MyAskActivity mine = Robolectric.buildActivity(MyAskActivity.class).setup().get();
        final PullToRefreshRecyclerView list = mine.findViewById(R.id.ask_politics);
        // the list refreshes 50 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getRefreshableView().getAdapter().getItemCount() > 1);
        layOut(list.getRefreshableView());
        String screen = ScreenPrinter.describe(mine.getWindow().getDecorView());
        assertTrue(screen, screen.contains("陆水河堤步道何时修好？"));
        assertTrue(screen, screen.contains("待受理"));

        // a tap opens the question's own page
        RecyclerView rows = list.getRefreshableView();
        // Each row whose text holds the new title is clicked; the intent read after the loop is
        // the first one started.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ScreenPrinter.describe(rows.getChildAt(i)).contains("陆水河堤步道何时修好？")) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent link = shadowOf(mine).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("陆水河堤步道何时修好？", link.getStringExtra("title"));
        String url = ((NewsDetailEntity) link.getSerializableExtra("entity")).getUrl();
        // The URL must carry a numeric question id, the key stored for member 8211 and a mid
        // parameter of any value; the regex escapes the dot and the question mark.
        assertTrue(url, url.matches(".*/pages/question\\.html\\?id=\\d+&skey=ask-key-8211&mid=.*"));
    }

    @Test
    public void titleTypedAndWipedAgainIsRefused() throws Exception {
        chooseDepartment();
        clickIn(AskSelectDepFragment.class, R.id.nextstep);
        AskFillQuestionFragment fill = fragment(AskFillQuestionFragment.class);
        EditText title = fill.getView().findViewById(R.id.et_title);
        ((EditText) fill.getView().findViewById(R.id.et_content)).setText("赤马港路口路灯不亮。");
        // Typing a title and then clearing it checks that validity follows the current text, not
        // whether the field was ever filled.
        title.setText("路灯不亮");
        title.setText("");
        assertFalse(fill.isFormValid());
        clickIn(AskFillQuestionFragment.class, R.id.nextstep);
        // Both next and the submit step in the bar are tried; after idling, the pager must still
        // be on page 1.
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
        // A filled name and phone with isFormValid false shows that the question type is required
        // on its own.
        assertFalse(submit.isFormValid());
        clickIn(AskSubmitQuestionFragment.class, R.id.nextstep);
        idle();
        assertFalse(wizard.isFinishing());
        // still without a type once the tap guard's five seconds are over: a second tap sends nothing either
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        clickIn(AskSubmitQuestionFragment.class, R.id.nextstep);
        // Lets any request the second tap might have started settle before isFinishing is checked.
        Launcher.quiet();
        assertFalse(wizard.isFinishing());
        // the code is asked for only with a phone
        phone.setText("");
        // The phone is cleared first so that send_code meets its empty-phone check.
        clickIn(AskSubmitQuestionFragment.class, R.id.send_code);
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // a type, a name and a phone that is not a mobile number: refused before anything is sent
        layOut(types);
        // Child 1 is the second question type; the list is laid out first so that getChildAt
        // returns a row.
        types.getChildAt(1).performClick();
        phone.setText("12345");
        // The form counts as valid with 12345, so the mobile-number format is checked only on
        // submit, which must show the toast and keep the wizard open.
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

    private void pick(int position) throws Exception {
        // Delegates to the static form with the current wizard as host.
        pick(wizard, position);
    }

    /** Waits for the picker a page of {@code host} starts, chooses an item there and hands its answer back. */
    public static void pick(Activity host, int position) throws Exception {
        // The page starts the picker for a result after the click returns, so the request is
        // peeked until present and only then taken off the queue.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectAreaActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectAreaActivity picker = Robolectric.buildActivity(SelectAreaActivity.class, request.intent).setup().get();
        // onItemClick is called directly with a position and a null view instead of through a row
        // click; the picker must finish after it.
        picker.onItemClick(position, null);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent go back to the host as the answer to the original
        // request, and idle then runs what the page does with it.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The "add" cell: picture from the gallery, the gallery's answer one picture. */
    private void addPhoto(AskFillQuestionFragment fill) throws Exception {
        // Camera and storage permissions are granted first so the photo chooser and the gallery
        // pick are not stopped by permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fill.onAdd();
        // The chooser dialog's item 1 must start PicUploadActivity for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(PicUploadActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // A real 40 by 30 PNG is written to a temp file, so the upload has actual image bytes to
        // send.
        File photo = File.createTempFile("ask", ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The gallery's answer is RESULT_OK with the file path in the selectPhotos list extra.
        shadowOf(wizard).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectPhotos", photos));
        idle();
        RecyclerView media = fill.getView().findViewById(R.id.recycler_view);
        assertEquals(2, media.getAdapter().getItemCount()); // the picture and the "add" cell
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of the requested class in the wizard's fragment manager; if
        // there is none, the test fails with an AssertionError naming the class.
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks a view of one page (the pages share ids such as nextstep); the department page ignores fast clicks. */
    private void clickIn(Class<? extends Fragment> page, int id) throws Exception {
        // The 600 ms sleep is wall-clock time, not looper time, so the department page's guard
        // sees enough time pass since the previous click.
        Thread.sleep(600);
        fragment(page).getView().findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the caller checks its
        // effect.
        idle();
    }

    private static String text(Fragment fragment, int id) {
        // The text is trimmed so that padding around the shown value does not break an exact
        // comparison.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString().trim();
    }

    private static void layOut(View view) {
        // Width exactly 1080 and height at most 1920 give the list a phone-sized frame; laying it
        // out at its measured height creates the children that getChildAt and clicks need.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
