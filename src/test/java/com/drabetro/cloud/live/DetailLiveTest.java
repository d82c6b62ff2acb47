package com.drabetro.cloud.live;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.LiveReplyCommentActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The image-and-text live room: the host's messages, the viewers' chat, a comment sent shows in the chat. */
@RunWith(RobolectricTestRunner.class)
public class DetailLiveTest {

    @Test
    public void studioChatAndComment() throws Exception {
        // Each test starts the server itself, since this class has no shared setUp.
        LiveTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Launcher.signIn(app, "7102", "读者7102");
        Intent intent = new Intent(app, DetailLiveActivity.class).putExtra("newItem", LiveTestSupport.liveItem());
        final DetailLiveActivity activity = Robolectric.buildActivity(DetailLiveActivity.class, intent).setup().get();
        Launcher.waitFor(() -> Launcher.screen(activity).contains("发布会介绍今年十件民生实事。")); // the newest on top
        String screen = Launcher.screen(activity);
        assertTrue(screen, screen.contains("赤壁市新闻发布会"));

        // The chat list loads only after its tab is chosen, hence the wait below.
        activity.findViewById(R.id.live_tab_chat).performClick();
        Launcher.waitFor(() -> Launcher.screen(activity).contains("发布会什么时候开始？"));

        // the comment screen as the room opens it; the room reloads its chat on the result
        Intent reply = new Intent(app, LiveReplyCommentActivity.class)
                .putExtra("commentList", (Serializable) activity.getCommentList())
                .putExtra("liveid", 201).putExtra("rtype", "comment").putExtra("siteid", "10138");
        // The extras mirror what the room passes: its current comments, liveid 201 as an int,
        // rtype comment and the site.
        LiveReplyCommentActivity replyActivity = Robolectric.buildActivity(LiveReplyCommentActivity.class, reply).setup().get();
        ((EditText) replyActivity.findViewById(R.id.reply_comment_edit)).setText("现场人很多");
        replyActivity.findViewById(R.id.reply_comment_send).performClick();
        // Sending ends with the reply screen finishing. That is waited for, not asserted at once.
        Launcher.waitFor(replyActivity::isFinishing);
        // the next refresh of the room brings the comment
        Launcher.waitFor(() -> {
            // Each poll moves the clock 10 s so the room's timed refresh comes due. Idling without
            // moving the clock would never reach it.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            return Launcher.screen(activity).contains("现场人很多");
        });
        // under the member's name, as the room's chat names the member
        assertTrue(Launcher.screen(activity), Launcher.screen(activity).contains("用户7102"));
        Launcher.quiet(); // the refreshes the clock set going
    }

    @Test
    public void aHostMessageLikedIsMarked() throws Exception {
        LiveTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Launcher.signIn(app, "7103", "读者7103");
        Intent intent = new Intent(app, DetailLiveActivity.class).putExtra("newItem", LiveTestSupport.liveItem());
        DetailLiveActivity activity = Robolectric.buildActivity(DetailLiveActivity.class, intent).setup().get();
        Launcher.waitFor(() -> Launcher.screen(activity).contains("发布会介绍今年十件民生实事。"));
        View like = activity.findViewById(R.id.live_like_icon);
        like.performClick();
        // Lets the like request answer and the state event reach the message before the icon is
        // read.
        Launcher.settle(activity);
        // the room hears the like (EBLiveStateEntity) and the message shows it at once
        TextView liked = activity.findViewById(R.id.live_like_icon);
        assertEquals(activity.getString(R.string.text_icon_like_checked), liked.getText().toString());
        liked.performClick(); // marked liked by the server's answer: not sent again
        assertEquals(activity.getString(R.string.live_no_more_digg), ShadowToast.getTextOfLatestToast());
    }
}
