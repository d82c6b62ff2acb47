/*
 * Signs in a member who has sign-ups on every tab and drives ActivityApplyActivity: its three
 * tabs, each backed by a fragment from ApplyPagerAdapter, a tab switch made before a list has
 * loaded, a passed sign-up's exchange code and QR code, checking the code through a dialog, and
 * recreating the screen. signUp finds an attached row by its title, editTextIn finds the dialog's
 * input, and list waits for a tab's fragment to show a given number of rows. Uncaught exceptions
 * on the test thread are collected, so a crash inside a callback fails the test instead of being
 * lost.
 */
package com.drabetro.cloud.cjy.activityapply;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.views.SlideViewPager;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My activity sign-ups": the three tabs, a passed sign-up's exchange code, its QR code, using the code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityApplyActivityTest {

    /**
     * Looks only at the rows attached to the list and skips rows without an actTitle view;
     * matching uses contains, so a shorter part of the title works too, and a title that is not
     * found fails the test.
     */
    private static View signUp(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.actTitle);
            if (name != null && name.getText().toString().contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no sign-up " + title);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the tab's fragment once it shows {@code count} sign-ups. */
    private static RecyclerView list(SlideViewPager pager, int tab, int count) throws Exception {
        // Relies on getItem returning the fragment that the pager shows; the wait needs both the
        // fragment's view and the row count, since the rows arrive from the server.
        Fragment fragment = ((ApplyPagerAdapter) pager.getAdapter()).getItem(tab);
        Launcher.waitFor(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getChildCount() == count);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void eachTabListsTheMembersSignUpsAndAPassedOneIsUsedOnceWithItsCode() throws Exception {
        Launcher.signInByPhone("13900007401", "123456"); // the member with sign-ups in each tab
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Installed before the screen is built, so exceptions thrown on this thread while the tabs
        // switch are recorded and checked after settling.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ActivityController<ActivityApplyActivity> controller = Robolectric.buildActivity(ActivityApplyActivity.class).setup();
        ActivityApplyActivity screen = controller.get();

        ViewGroup tabs = (ViewGroup) ((CommonTabLayout) screen.findViewById(R.id.indicatorView)).getChildAt(0);
        // The CommonTabLayout's first child holds one TextView per tab.
        assertEquals(3, tabs.getChildCount());
        assertEquals("待审核", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("审核通过", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("审核未通过", ((TextView) tabs.getChildAt(2)).getText().toString());
        SlideViewPager pager = screen.findViewById(R.id.viewPager);
        // Waits for the first tab's single sign-up before switching away from it.
        list(pager, 0, 1);

        // to "rejected" before its list came, and back: the first tab's list is there again, nothing crashed
        tabs.getChildAt(2).performClick();
        // The pager moves at once, before the rejected tab's list has loaded.
        assertEquals(2, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        Launcher.settle(screen);
        assertTrue(crashes.toString(), crashes.isEmpty());
        RecyclerView pending = list(pager, 0, 1);
        // The adapter count is 1, not only the visible rows, so coming back to the tab did not add
        // the same sign-up a second time.
        assertEquals(1, pending.getAdapter().getItemCount()); // each sign-up once, on its own tab
        // A pending sign-up offers no submit button.
        assertEquals(View.GONE, signUp(pending, "青砖茶制作体验课").findViewById(R.id.tv_submit).getVisibility());
        tabs.getChildAt(2).performClick();
        signUp(list(pager, 2, 1), "赤壁古战场研学营");

        tabs.getChildAt(1).performClick();
        RecyclerView list = list(pager, 1, 1);
        View walk = signUp(list, "陆水湖环湖健步走报名");
        // The code and status texts include their labels and the " : " separator.
        assertEquals("兑换码 : A1B2C3", ((TextView) walk.findViewById(R.id.exchange_code)).getText().toString());
        assertEquals("兑换状态 : 未核销", ((TextView) walk.findViewById(R.id.exchange_status)).getText().toString());

        // the QR code is made on the phone and shown full screen
        walk.findViewById(R.id.iv_QRCode).performClick();
        // The preview screen gets a photoList extra whose first entry is a file path; the QR image
        // is written there after the click, so the test waits until the file is not empty.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailPicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<String> photos = preview.getStringArrayListExtra("photoList");
        File qrCode = new File(photos.get(0));
        Launcher.waitFor(() -> qrCode.length() > 0);

        // using the code: an empty code and one not issued for this sign-up are refused, its own code is verified
        // and the sign-up shows as used
        walk.findViewById(R.id.tv_submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty input is refused on the spot with a toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        editTextIn(dialog.getWindow().getDecorView()).setText("8888");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong code is rejected by the server's answer, so the test waits for that toast; the
        // status then still reads as not used.
        Launcher.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换状态 : 未核销", ((TextView) walk.findViewById(R.id.exchange_status)).getText().toString());
        editTextIn(dialog.getWindow().getDecorView()).setText("A1B2C3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is found again by a shorter title, because verifying can rebind the list's rows.
        Launcher.waitFor(() -> "兑换状态 : 已核销".equals(
                ((TextView) signUp(list, "陆水湖").findViewById(R.id.exchange_status)).getText().toString()));
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());

        // Once the code has been used, a second submit only shows a toast saying the sign-up is
        // already used.
        signUp(list, "陆水湖").findViewById(R.id.tv_submit).performClick();
        assertEquals("活动已核销", ShadowToast.getTextOfLatestToast());

        // the system recreates the screen (a rotation): the tab shown lists its own sign-ups again
        controller.recreate();
        // recreate keeps the same controller, which now returns the new activity; the current tab,
        // index 1, survives and its list loads again.
        ActivityApplyActivity recreated = controller.get();
        Launcher.waitFor(() -> Launcher.screen(recreated).contains("陆水湖环湖健步走报名"));
        assertEquals(1, ((SlideViewPager) recreated.findViewById(R.id.viewPager)).getCurrentItem());
        Launcher.quiet();
    }
}
