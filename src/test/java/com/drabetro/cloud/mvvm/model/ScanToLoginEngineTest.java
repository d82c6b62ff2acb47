/*
 * Drives ScanToLoginEngine with login QR strings against the server that Launcher starts, and
 * checks which screen or toast each server answer leads to. Each test first stores an account with
 * a member id on the scanning activity. It then calls startLogin and reads the next started
 * activity intent, which must target QrCodeBindLoginActivity and carry an int "code" extra. The
 * bind test goes on into that form and a second start carrying code 1; the token test reads the
 * scan token kept through XmlUtils afterwards.
 */
package com.drabetro.cloud.mvvm.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.mvvm.activity.QrCodeBindLoginActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned login QR code through the stand-in server's result codes. */
@RunWith(RobolectricTestRunner.class)
public class ScanToLoginEngineTest {
    /**
     * A bare Activity built anew before each test, handed as the context to AccountUtils, XmlUtils
     * and the engine.
     */
    private Activity scanner;

    @Before
    public void setUp() throws Exception {
        // Started before each test so the engine's requests have a server to answer them; the
        // tests read that server's answers only through intents, toasts and the stored token.
        Launcher.startServer();
        scanner = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Stores an account with only the member id set; each test uses its own id (m1, m2), so each
     * scan is made as a different member.
     */
    private void loginAs(String memberId) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        AccountUtils.setAccountEntity(scanner, account);
    }

    /**
     * Polls the supplier until it gives a non-null value or about 5000 ms have passed, idling the
     * main looper and sleeping 20 ms each round. It returns the last value, which is null on
     * timeout, so callers must assert on it. A toast shown after two rounds comes back after about
     * 40 ms.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        T v;
        while ((v = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return v;
    }

    /**
     * getNextStartedActivity takes the start out of the application's queue, so two calls in a row
     * give two different starts, as the bind test needs for the form and then the confirmation.
     */
    private static Intent nextStarted() throws InterruptedException {
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull(intent);
        assertEquals(QrCodeBindLoginActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds a login QR string with fixed pubkey and iv values; only login_cookie differs, and
     * scanning the same cookie again is how a used code is tested.
     */
    private static String code(String cookie) {
        return "cmscloudQRCodeForLogin://pubkey=pk&iv=iv1&login_cookie=" + cookie;
    }

    /** 20002: the account form; binding there logs in (10000: confirmation); the used code again: 20003 */
    @Test
    public void unboundMemberBindsThenLogsIn() throws Exception {
        loginAs("m1");
        new ScanToLoginEngine(scanner, code("c1")).startLogin();
        Intent intent = nextStarted();
        // Code 0 is the bind state of the form, checked next by the bind layout being visible.
        assertEquals(0, intent.getIntExtra("code", -1));

        QrCodeBindLoginActivity form = Robolectric.buildActivity(QrCodeBindLoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_scan_login_bind).getVisibility());
        ((EditText) form.findViewById(R.id.et_scan_login_account)).setText("admin");
        ((EditText) form.findViewById(R.id.et_scan_login_password)).setText("123456");
        form.findViewById(R.id.btn_scan_login_bind).performClick();
        // The toast is waited for because the bind answer comes after performClick returns; the
        // form finishing then shows the bind went through.
        assertEquals("绑定成功", waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue(form.isFinishing());

        // A second queued start, after the first was taken by the earlier nextStarted call; its
        // code 1 opens the success layout with the bind layout gone.
        Intent confirmed = nextStarted();
        assertEquals(1, confirmed.getIntExtra("code", -1));
        QrCodeBindLoginActivity done = Robolectric.buildActivity(QrCodeBindLoginActivity.class, confirmed).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_scan_login_success).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.ll_scan_login_bind).getVisibility());

        // Clears earlier toasts so the next read can only come from the rescan; without this,
        // waitFor would return "绑定成功" at once.
        ShadowToast.reset();
        // Same cookie c1 as before, so the server answers that the code is used and the test
        // expects a toast, not a start.
        new ScanToLoginEngine(scanner, code("c1")).startLogin();
        assertEquals("二维码已失效，请刷新后重新扫码", waitFor(ShadowToast::getTextOfLatestToast));
    }

    /** 20001: a cached token the server does not know is replaced by a new one and the login goes on */
    @Test
    public void staleTokenIsRenewed() throws Exception {
        loginAs("m2");
        // Puts a token the server does not know into the KEY_SCAN_TOKEN preference before
        // scanning.
        XmlUtils.getInstance(scanner).saveKey("KEY_SCAN_TOKEN", "stale-token");
        new ScanToLoginEngine(scanner, code("c3")).startLogin();
        assertEquals(0, nextStarted().getIntExtra("code", -1));
        // The stored token now starts with "scantoken", so the preset one was replaced; the empty
        // default makes a missing key fail the check.
        assertTrue(XmlUtils.getInstance(scanner).getKeyStringValue("KEY_SCAN_TOKEN", "").startsWith("scantoken"));
    }
}
