package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.view.AskSearchView;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.views.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.drabetro.cloud.start.Launcher.idle;
import static com.drabetro.cloud.start.Launcher.screen;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ask search screen: a keyword lists the server's matching questions; a blank one is not sent. */
@RunWith(RobolectricTestRunner.class)
public class AskSearchActivityTest {

    @Test
    public void keywordShowsMatchingQuestionsAndBlankIsIgnored() throws Exception {
        Launcher.startServer();
        final AskSearchActivity activity = Robolectric.buildActivity(AskSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskSearchActivity.class)).setup().get();
        AskSearchView searchView = activity.findViewById(R.id.search_view);
        // Child 1 is taken as the input and child 2 as the cancel text. Reordering AskSearchView's
        // children breaks these casts.
        EditText input = (EditText) searchView.getChildAt(1);
        // nothing loads before the first search: no spinner
        assertEquals(View.GONE, activity.findViewById(R.id.ask_politics_loading_view).getVisibility());
        input.setText("路灯");
        // Sends the keyboard's search action, which is what starts a search on this screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(activity).contains("小区门口路灯坏了谁来修？"));
        // The other two questions also exist on the server but do not contain "路灯".
        assertFalse(screen(activity).contains("学区划分什么时候公布？"));
        assertFalse(screen(activity).contains("陆水湖边能否增设垃圾桶？"));

        // the field stands above the results, whose list takes the rest of the screen: it stays in reach
        assertTrue(searchView.getBottom() <= activity.findViewById(R.id.ask_politics).getTop());
        Launcher.tap(input);

        // blank: nothing is asked of the server, the results stay
        final LoadingView loading = activity.findViewById(R.id.ask_politics_loading_view);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs pending main-looper work, so the spinner would already be loading if a request had
        // been made.
        idle();
        assertFalse(loading.isLoading());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ask_politics).getVisibility());
        assertTrue(screen(activity).contains("小区门口路灯坏了谁来修？"));

        // "cancel" empties the field and the old results
        ((TextView) searchView.getChildAt(2)).performClick();
        assertEquals("", input.getText().toString());
        // Waits, because the old rows may leave the screen only after the list updates.
        waitFor(() -> !screen(activity).contains("小区门口路灯坏了谁来修？"));

        // no question matches: the empty view
        input.setText("没有这样的问题");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(activity).contains("暂无数据"));
    }

    @Test
    @Config(qualifiers = "land") // held sideways the three questions are more than the screen shows
    public void scrollingToTheEndOfResultsKeepsThem() throws Exception {
        Launcher.startServer();
        final AskSearchActivity activity = Robolectric.buildActivity(AskSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskSearchActivity.class)).setup().get();
        EditText input = (EditText) ((AskSearchView) activity.findViewById(R.id.search_view)).getChildAt(1);
        // All three questions end in "？", so this keyword matches every one of them.
        input.setText("？");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View list = activity.findViewById(R.id.ask_politics);
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        // two swipes up bring the list to its end; the next page is empty: the results stay, the footer says so
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // Drags from 5 px above the list's bottom edge to y = 0, which scrolls by about one list
        // height. x = 100 lies inside the list.
        Launcher.drag(list, 100, at[1] + list.getHeight() - 5, 100, 0);
        Launcher.drag(list, 100, at[1] + list.getHeight() - 5, 100, 0);
        // Lets the scroll and the next-page request finish before the screen is read.
        Launcher.quiet();
        assertTrue(screen(activity), screen(activity).contains("学区划分什么时候公布？"));
        // An empty next page must not swap the loaded results for the empty view.
        assertFalse(screen(activity), screen(activity).contains("暂无数据"));
        assertTrue(screen(activity), screen(activity).contains("没有更多数据了"));
    }
}
