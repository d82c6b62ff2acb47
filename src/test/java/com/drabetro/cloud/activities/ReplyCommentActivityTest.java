package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comment written from an article's bottom bar reaches the server and shows in the article's comment list. */
@RunWith(RobolectricTestRunner.class)
public class ReplyCommentActivityTest {

    /** The reply screen as an article's bottom bar opens it (signed in). */
    private ReplyCommentActivity replyFromArticle(String contentId) throws Exception {
        ContentTestSupport.signIn("8102");
        Intent open = ContentTestSupport.opened(ContentTestSupport.item(1, contentId, "评论测试稿件", null));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        WebView web = detail.findViewById(R.id.news_detail_webview);
        Launcher.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        detail.findViewById(R.id.tv_comment_input).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReplyCommentActivity.class.getName(), reply.intent.getComponent().getClassName());
        assertEquals(contentId, reply.intent.getStringExtra("contentid"));
        return Robolectric.buildActivity(ReplyCommentActivity.class, reply.intent).setup().get();
    }

    private static void send(ReplyCommentActivity reply, String text) {
        ((EditText) reply.findViewById(R.id.reply_comment_edit)).setText(text);
        reply.findViewById(R.id.reply_comment_send).performClick();
    }

    @Test
    public void postedCommentShowsInTheCommentList() throws Exception {
        ReplyCommentActivity reply = replyFromArticle("102");
        send(reply, "陆水湖的绿道修得真好");
        Launcher.waitFor(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        Comment sent = (Comment) shadowOf(reply).getResultIntent().getSerializableExtra("comment");
        assertEquals("陆水湖的绿道修得真好", sent.content);

        Intent list = new Intent(RuntimeEnvironment.getApplication(), CommentFloorListFourActivity.class)
                .putExtra("contentid", "102").putExtra("siteid", "10138").putExtra("appid", 1);
        CommentFloorListFourActivity comments = Robolectric.buildActivity(CommentFloorListFourActivity.class, list)
                .setup().get();
        Launcher.settle(comments);
        String screen = Launcher.screen(comments);
        assertTrue(screen, screen.contains("陆水湖的绿道修得真好"));
    }

    @Test
    public void emptyOrTooLongCommentIsRefused() throws Exception {
        ReplyCommentActivity reply = replyFromArticle("104");
        send(reply, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            longText.append('字');
        }
        send(reply, longText.toString());
        assertEquals("评论内容过长", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }
}
