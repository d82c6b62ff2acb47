/*
 * Drives the merchant search screen against the local server from Launcher: a keyword typed into
 * the search field and sent with the keyboard's search action must list the matching merchant with
 * its offer and service count, and must leave out a merchant that does not match it.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.drabetro.cloud.start.Launcher.screen;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The RongJun merchant search (started by its Intent): a keyword lists the server's merchants that match it. */
@RunWith(RobolectricTestRunner.class)
public class ShangMengSearchActivityTest {

    @Test
    public void keywordFindsMerchant() throws Exception {
        Launcher.startServer();
        final Activity activity = Robolectric.buildActivity(ShangMengSearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_search_city_name);
        input.setText("茶社");
        // Calling onEditorAction with IME_ACTION_SEARCH does what the keyboard's search key does;
        // this is what sends the keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results arrive from the server after the call returns, so the screen is polled until
        // the expected merchant shows before anything is asserted.
        waitFor(() -> screen(activity).contains("陆水湖茶社"));
        String screen = screen(activity);
        assertTrue(screen, screen.contains("退役军人凭码免费品茶一次") && screen.contains("服务5次"));
        assertFalse(screen, screen.contains("崇军商盟示例商家"));
    }
}
