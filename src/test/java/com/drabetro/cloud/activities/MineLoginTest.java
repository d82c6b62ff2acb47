/*
 * Drives the user's page and the sign-in screen against the local server, with a real EventBus
 * subscriber listening for login events. Before each test the server is started, the stored
 * account is cleared and LoginListener is registered for afterLogin; tearDown lets background work
 * end before unregistering it. The tests cover where the signed-out page routes, the account and
 * member shown after a phone sign-in, local and server refusals, and logout. They also cover the
 * rows that open about, feedback, the member pages, the lottery, pushed news and the
 * camera-then-crop avatar flow. signInAs and openedPage wrap the repeated steps of tapping and
 * then reading the started intent.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.start.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import de.greenrobot.event.EventBus;

import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's page ("mine") signed out and in, and the sign-in screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineLoginTest {

    /** Registered for the login answer as the app's screens are: by method name. */
    public static class LoginListener {
        /**
         * Every LoginAccountEntity posted, in order. Tests use its size to tell how many sign-ins
         * and logouts reached subscribers, and its last element to see the latest one.
         */
        public final List<LoginAccountEntity> heard = new ArrayList<>();

        /**
         * Public and taking exactly the event type, so EventBus can find and call it by the method
         * name given at registration.
         */
        public void afterLogin(LoginAccountEntity entity) {
            heard.add(entity);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty heard
     * list.
     */
    private final LoginListener listener = new LoginListener();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Launcher.startServer();
        AccountUtils.clearAccount(app); // the preferences helper outlives a test's application
        // Registered by method name and event type. tearDown unregisters it, which keeps a later
        // test's listener from being joined by this one.
        EventBus.getDefault().register(listener, "afterLogin", LoginAccountEntity.class);
    }

    @After
    public void tearDown() throws Exception {
        Launcher.quiet(); // what signing in and out set going (the member, the sign-in info) has come back
        EventBus.getDefault().unregister(listener);
    }

    private static String text(MineActivity mine, int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** Types the phone and password into the sign-in screen and submits them; the screen after the server answered. */
    private LoginActivity signInAs(String phone, String password) throws Exception {
        // The sign-in screen is opened with LoginType.LOGIN, as the mine page's own sign-in prompt
        // does.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("LoginType", LoginType.LOGIN);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        // Clears earlier toasts so the wait below ends on this attempt's answer and not on a toast
        // left by a previous check.
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        // Stops on either outcome: success finishes the screen, while a refusal shows a toast. The
        // caller asserts which one was expected.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void signedOutMineOffersSignInAndProtectedTilesAskForIt() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Launcher.settle(mine);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.my_user_name).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_logout).getVisibility());

        // The two arrays are parallel. Each tapped view must start LoginActivity carrying the
        // LoginType at the same index, so reordering one array means reordering the other.
        int[] views = {R.id.tv_no_login, R.id.ll_sys_msg, R.id.ll_feedback};
        LoginType[] types = {LoginType.LOGIN, LoginType.MYCOMMENT, LoginType.FEEDBACK};
        for (int i = 0; i < views.length; i++) {
            Launcher.tap(mine.findViewById(views[i]));
            Intent login = shadowOf(mine).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(types[i], login.getSerializableExtra("LoginType"));
        }
    }

    @Test
    public void signingInKeepsTheAccountPostsTheLoginAndShowsTheMember() throws Exception {
        ActivityController<MineActivity> mineController = Robolectric.buildActivity(MineActivity.class).setup();
        final MineActivity mine = mineController.get();
        Launcher.settle(mine);
        mine.findViewById(R.id.tv_no_login).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // The mine page is paused while the sign-in screen is in front, and resumed afterwards as
        // on a real return, which is when it refreshes the member.
        mineController.pause();

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText("13912345678");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
        login.findViewById(R.id.login_submit).performClick();
        waitFor(login::isFinishing);

        assertTrue(AccountUtils.isLogin(app));
        // Exactly one event reached the listener: the successful sign-in, carrying the LOGIN type
        // the mine page requested.
        assertEquals(1, listener.heard.size());
        assertTrue(listener.heard.get(0).isSuccess);
        assertEquals(LoginType.LOGIN, listener.heard.get(0).loginType);

        mineController.resume();
        // The points line stays empty until the member info is bound, so its text marks that the
        // resumed page has refreshed.
        waitFor(() -> text(mine, R.id.tv_integral).length() > 0);
        Launcher.settle(mine);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_no_login).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_user_name).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_logout).getVisibility());
        // the member the server made for this phone at its first sign-in: named by the phone, with 20 points
        assertEquals("13912345678", text(mine, R.id.my_user_name));
        assertEquals("我的积分：20", text(mine, R.id.tv_integral));
        // The stored account keeps the phone typed at sign-in.
        assertEquals("13912345678", AccountUtils.getAccountEntity(app).getMobile());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_grade_view).getVisibility()); // the level its points reached
        assertEquals("新手", text(mine, R.id.my_grade_text_view));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_task_sign).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_sign_view).getVisibility());
    }

    @Test
    public void signInIsRefusedWithoutAValidPhoneOrAPasswordAndThirdPartyIsNotOffered() throws Exception {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("LoginType", LoginType.LOGIN);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_edit);
        EditText password = login.findViewById(R.id.login_password_edit);

        password.setText("secret");
        // An empty, a blank and a five-digit number each fail the phone check while a password is
        // set.
        for (String number : new String[]{"", "   ", "12345"}) {
            phone.setText(number);
            login.findViewById(R.id.login_submit).performClick();
            assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        }
        phone.setText("13912345678");
        password.setText("");
        login.findViewById(R.id.login_submit).performClick();
        // With a valid phone, an empty password gets its own message.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // The WeChat button only shows a toast and starts nothing.
        login.findViewById(R.id.login_wechat).performClick();
        assertEquals("暂不支持该登录方式，请使用手机号登录", ShadowToast.getTextOfLatestToast());

        // Sleeps and then idles the main looper so that work the refused attempts may have posted
        // has run before the test asserts that nothing signed in.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(AccountUtils.isLogin(app));
        assertTrue(listener.heard.isEmpty());

        // the server keeps the password of a phone's first sign-in and refuses another one
        LoginActivity right = signInAs("13912340001", "right");
        assertTrue(right.isFinishing());
        Launcher.settle(right); // what the sign-in set going (the pages that heard it refresh the member) is done
        // Clears the local account so the second attempt is judged by the server's stored password
        // alone.
        AccountUtils.clearAccount(app);
        LoginActivity wrong = signInAs("13912340001", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertFalse(AccountUtils.isLogin(app));
        // The count stays at one from the first right sign-in: the refused attempt posts no login
        // event.
        assertEquals(1, listener.heard.size());
    }

    @Test
    public void signedInMineShowsTheMemberAndPointsUntilLogout() throws Exception {
        // an account the server doesn't hold, and that no other test earns points for: member/info refuses it, the page
        // keeps it
        Launcher.signIn(app, "6901", "读者");

        final MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        waitFor(() -> text(mine, R.id.tv_integral).length() > 0);
        Launcher.settle(mine);
        assertEquals("读者", text(mine, R.id.my_user_name));
        assertEquals("我的积分：20", text(mine, R.id.tv_integral));
        // The page shows 20 points and the stored account's credits read "20" as well.
        assertEquals("20", AccountUtils.getAccountEntity(app).getCredits());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_no_login).getVisibility());

        mine.findViewById(R.id.tv_logout).performClick();
        // Logout asks for confirmation; pressing the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !AccountUtils.isLogin(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_logout).getVisibility());
        // The last event heard carries the LOGOUT type.
        assertEquals(LoginType.LOGOUT, listener.heard.get(listener.heard.size() - 1).loginType);

        // the old points stay shown until the page is left; a finger on 点击登录 still reaches it
        Launcher.settle(mine);
        // getNextStartedActivity removes each intent it returns, so this empty loop drains
        // everything started so far and the next read sees only what the tap below starts.
        while (shadowOf(mine).getNextStartedActivity() != null) {
        }
        Launcher.tap(mine.findViewById(R.id.tv_no_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInRowsOpenAboutWithTheVersionAndFeedbackWhichAddsAPicture() throws Exception {
        Launcher.signIn(app, "1", "读者");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Launcher.settle(mine);

        Launcher.tap(mine.findViewById(R.id.ll_about));
        Intent about = shadowOf(mine).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen shows the version line it is built with.
        assertEquals("版本 1.1.2.4", ((TextView) aboutScreen.findViewById(R.id.about_version)).getText().toString());

        Launcher.tap(mine.findViewById(R.id.ll_feedback));
        Intent feedbackIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(FeedBackHomeActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        FeedBackHomeActivity feedback = Robolectric.buildActivity(FeedBackHomeActivity.class, feedbackIntent).setup().get();
        RecyclerView images = feedback.findViewById(R.id.feedback_images);
        // Lets the feedback screen bind its images list before its first cell is tapped.
        Launcher.idle();
        Launcher.tap(images.getChildAt(0)); // the "add a picture" cell
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(PicUploadActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("feedback").getPath());
        // Plays the picker's answer: RESULT_OK with one real file path under selectPhotos.
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectPhotos", photos));
        assertEquals(2, images.getAdapter().getItemCount()); // the picture and the "add" cell
    }

    /** What a tile of the user's page started: the address of the page its link opens. */
    private static String openedPage(MineActivity mine, int tile, String title) throws Exception {
        Launcher.tap(mine.findViewById(tile));
        // A one-element array lets the lambda store the intent, because locals a lambda captures
        // must be effectively final.
        Intent[] link = new Intent[1];
        // The wait repeats the read until the tile's click has started something. Because each
        // read removes the intent, every tile's link is seen once.
        waitFor(() -> (link[0] = shadowOf(mine).getNextStartedActivity()) != null);
        assertEquals(LinkActivity.class.getName(), link[0].getComponent().getClassName());
        assertEquals(title, link[0].getStringExtra("title"));
        // The url extra is returned so callers can check the page path and its query.
        return link[0].getStringExtra("url");
    }

    @Test
    public void signedInTilesOpenTheMembersPagesTheLotteryAndThePushedNews() throws Exception {
        // The lottery tile needs the start configuration loaded by launch, since that
        // configuration names the lottery's page.
        Launcher.launch(); // the start configuration names the lottery's page
        Launcher.signIn(app, "1", "读者");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Launcher.settle(mine);
        int[] tiles = {R.id.ll_activity, R.id.ll_focus, R.id.ll_parise, R.id.ll_active_msg};
        String[] titles = {"动态", "关注", "获得点赞", "评论回复"};
        String[] pages = {"member-dynamic", "member-follow", "member-digg", "member-reply"};
        for (int i = 0; i < tiles.length; i++) {
            String page = openedPage(mine, tiles[i], titles[i]);
            // Each member page url ends with its page name and memberid=1, the member signed in
            // above.
            assertTrue(page, page.endsWith("/pages/" + pages[i] + ".html?memberid=1"));
        }
        String lottery = openedPage(mine, R.id.ll_lottery, mine.getString(R.string.prize_draw_title));
        // The lottery url carries the site id 10138 in its hash route.
        assertTrue(lottery, lottery.endsWith("/pages/lottery/#/?siteid=10138"));

        Launcher.tap(mine.findViewById(R.id.ll_push));
        Intent push = shadowOf(mine).getNextStartedActivity();
        assertEquals(FiveImportNewsActivity.class.getName(), push.getComponent().getClassName());
        FiveImportNewsActivity news = Robolectric.buildActivity(FiveImportNewsActivity.class, push).setup().get();
        waitFor(() -> Launcher.screen(news).contains("赤壁至嘉鱼公路改造工程完工"));
        // The pushed-news list shows the server's item and no load-failure text.
        assertFalse(Launcher.screen(news).contains("加载失败"));
    }

    @Test
    public void theAvatarIsTakenWithTheCameraAndCroppedThroughTheFileProvider() throws Exception {
        Launcher.signIn(app, "1", "读者");
        // CAMERA and READ_EXTERNAL_STORAGE are granted up front so the avatar flow does not stop
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Launcher.usePhotoFolderStorage();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Launcher.settle(mine);

        Launcher.tap(mine.findViewById(R.id.my_user_icon));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "拍照"
        // Choosing the first dialog item starts the camera for a result with an output uri.
        ShadowActivity.IntentForResult camera = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cj.yun.chibi.fileprovider", shot.getAuthority());

        // A RESULT_OK answer from the camera makes the page start the crop on the very uri the
        // camera was told to write.
        shadowOf(mine).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(shot, crop.intent.getData()); // the photo just taken
        assertEquals("com.cj.yun.chibi.fileprovider",
                ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
    }

    /**
     * Writes a real 40 by 30 PNG to a temporary file so the feedback screen is handed a path that
     * exists and holds a decodable image.
     */
    private static File photo(String name) throws Exception {
        File photo = File.createTempFile(name, ".png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
