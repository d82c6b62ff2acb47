/*
 * Exercises writing, listing, replying to and liking comments against the local test server.
 * article signs in by phone, opens an article's detail screen and waits for its web view to load.
 * replyFrom taps the bottom bar and checks the started-for-result reply intent, and send types
 * text into that reply screen, sends it and waits for RESULT_OK. openList builds the comment list
 * screen and waits until a row shows a given text. Robolectric runs each screen on its own, so
 * every result is passed back by hand with receiveResult. Comments and likes stay on the server
 * across openList calls within a test, which the like-once and reply-once checks rely on.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A comment written from an article's bottom bar reaches the server; the comment count opens the article's comment
 * list, where a reply shows under its comment and a comment is liked once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyCommentActivityTest {

    /** An article opened as a channel opens it (signed in on the sign-in screen as the server's member 13912348102). */
    private NewsDetailActivity article(String contentId) throws Exception {
        // Signs in before the article is built, so the bottom bar and any comment sent from it
        // belong to that member.
        Launcher.signInByPhone("13912348102", "secret");
        Intent open = ContentTestSupport.opened(ContentTestSupport.item(1, contentId, "评论测试稿件", null));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        WebView web = detail.findViewById(R.id.news_detail_webview);
        // The detail is treated as ready once its web view has loaded some URL. Until then the
        // bottom bar may not be set up.
        Launcher.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return detail;
    }

    /** The reply screen as the bottom bar of {@code detail} opens it. */
    private static ShadowActivity.IntentForResult replyFrom(NewsDetailActivity detail, String contentId) {
        detail.findViewById(R.id.tv_comment_input).performClick();
        // Reads the intent the input tap started for a result. Its contentid extra must be the
        // article's id, or the comment would go to another article.
        ShadowActivity.IntentForResult reply = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReplyCommentActivity.class.getName(), reply.intent.getComponent().getClassName());
        assertEquals(contentId, reply.intent.getStringExtra("contentid"));
        return reply;
    }

    /** Writes {@code text} in the reply screen of {@code intent} and sends it; the screen as it finished. */
    private static ReplyCommentActivity send(Intent intent, String text) throws Exception {
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.reply_comment_edit)).setText(text);
        reply.findViewById(R.id.reply_comment_send).performClick();
        // Sending goes through the server, so the screen finishes later. The wait polls until it
        // is finishing, and only then is its result code checked.
        Launcher.waitFor(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        return reply;
    }

    /** The row of the comment list that shows the comment {@code text}. */
    private static View row(CommentFloorListFourActivity list, String text) {
        // Only rows currently attached to the ListView are scanned. A comment scrolled off screen
        // gives null, which openList and the scrolling test use as a not-yet-shown signal.
        ListView listView = list.findViewById(R.id.comment_floor_list);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            TextView content = row.findViewById(R.id.comment_floor_item_content);
            // Matches by substring, so a row whose content holds the text plus more, such as a
            // long comment's start, still counts.
            if (content != null && content.getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static CommentFloorListFourActivity openList(Intent intent, String showing) throws Exception {
        CommentFloorListFourActivity list = Robolectric.buildActivity(CommentFloorListFourActivity.class, intent)
                .setup().get();
        Launcher.waitFor(() -> row(list, showing) != null);
        return list;
    }

    @Test
    public void replyShowsUnderItsCommentInTheListTheCountOpens() throws Exception {
        NewsDetailActivity detail = article("102");
        ShadowActivity.IntentForResult write = replyFrom(detail, "102");
        ReplyCommentActivity reply = send(write.intent, "陆水湖的绿道修得真好");
        // The reply screen's result intent carries the sent Comment as a serializable extra under
        // "comment".
        assertEquals("陆水湖的绿道修得真好", ((Comment) shadowOf(reply).getResultIntent().getSerializableExtra("comment")).content);
        shadowOf(detail).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());

        // the article had no comment: its count shows now, 1; a tap on it opens the article's comment list
        View count = detail.findViewById(R.id.tv_comment_count);
        // The count stays hidden while the article has no comments. It only becomes visible once
        // the result is received, and it then reads 1.
        Launcher.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) count).getText().toString());
        count.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentFloorListFourActivity.class.getName(), opened.getComponent().getClassName());
        CommentFloorListFourActivity list = openList(opened, "陆水湖的绿道修得真好");

        // a tap on the comment offers a reply; the reply goes to this article and shows under the comment
        row(list, "陆水湖的绿道修得真好").findViewById(R.id.comment_floor_item_content_layout).performClick();
        // Picks the first item of the dialog that the tap on a comment opens, which leads on to
        // the reply screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult answer = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("102", answer.intent.getStringExtra("contentid"));
        ReplyCommentActivity replyTo = send(answer.intent, "同感，周末去走走");
        shadowOf(list).receiveResult(answer.intent, Activity.RESULT_OK, shadowOf(replyTo).getResultIntent());
        Launcher.settle(list);
        String floor = ScreenPrinter.describe(row(list, "陆水湖的绿道修得真好").findViewById(R.id.comment_floor_item_floor));
        assertTrue(floor, floor.contains("同感，周末去走走"));
        // back on the article, the count shows the new total
        shadowOf(detail).receiveResult(opened, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Launcher.waitFor(() -> "2".contentEquals(((TextView) count).getText()));
        // the server holds it for this article, under its comment
        CommentFloorListFourActivity again = openList(opened, "陆水湖的绿道修得真好");
        String kept = ScreenPrinter.describe(row(again, "陆水湖的绿道修得真好").findViewById(R.id.comment_floor_item_floor));
        assertTrue(kept, kept.contains("同感，周末去走走"));
        // under the member's own name (the phone it signed in with)
        assertEquals("13912348102", ((TextView) row(again, "陆水湖的绿道修得真好").findViewById(R.id.comment_floor_item_name)).getText().toString());
        // liked there; the list read twice more shows the reply once and the like once
        row(again, "陆水湖的绿道修得真好").findViewById(R.id.ll_comment_floor_item_like).performClick();
        Launcher.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list is read once and then again, and only the second read is checked. That catches
        // a reply or like doubled by repeated loading.
        openList(opened, "陆水湖的绿道修得真好");
        View read = row(openList(opened, "陆水湖的绿道修得真好"), "陆水湖的绿道修得真好");
        String once = ScreenPrinter.describe(read.findViewById(R.id.comment_floor_item_floor));
        // Equal first and last index means the reply text appears exactly once in the floor.
        assertEquals(once, once.indexOf("同感，周末去走走"), once.lastIndexOf("同感，周末去走走"));
        assertEquals("1", ((TextView) read.findViewById(R.id.comment_floor_item_like)).getText().toString());
    }

    @Test
    public void aCommentIsLikedOnceEvenAfterTheListIsOpenedAgain() throws Exception {
        // Opens the list directly with its extras, without signing in or opening an article first.
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFloorListFourActivity.class)
                .putExtra("contentid", "101").putExtra("siteid", "10138").putExtra("appid", 1);
        CommentFloorListFourActivity list = openList(intent, "期待更多实事落地。");
        row(list, "期待更多实事落地。").findViewById(R.id.ll_comment_floor_item_like).performClick();
        Launcher.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        row(list, "期待更多实事落地。").findViewById(R.id.ll_comment_floor_item_like).performClick();
        // The second tap on the same row is refused at once with a toast, without waiting for the
        // server.
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());

        // Clears the toasts so the next check cannot pass on the toast shown before the list was
        // reopened.
        ShadowToast.reset();
        CommentFloorListFourActivity again = openList(intent, "期待更多实事落地。");
        row(again, "期待更多实事落地。").findViewById(R.id.ll_comment_floor_item_like).performClick();
        // The refusal survives a new list screen, so the liked state comes from the server or is
        // kept outside the screen.
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longCommentsShowFiveLinesUntilUnfoldedAlsoInRowsScrolledTo() throws Exception {
        Launcher.startServer();
        // three other readers wrote long comments under article 106 (more than five lines each), newest last
        AtomicInteger written = new AtomicInteger();
        for (String start : new String[]{"第一条长评论", "第二条长评论", "第三条长评论"}) {
            // The target count is fixed for each comment before publishing, and the wait holds
            // until that one has succeeded. The three comments therefore reach the server in
            // order, with the third as the newest.
            int count = written.get() + 1;
            // Each body is its start text followed by 1300 repeated characters, long enough to
            // need more than five lines.
            CTMediaCloudRequest.getInstance().publishComment("", 0, "106", "10138", 1, 0, start + "好".repeat(1300),
                    Comment.class, new CmsSubscriber<Comment>(RuntimeEnvironment.getApplication()) {
                        @Override
                        public void onSuccess(Comment comment) {
                            written.incrementAndGet();
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
            Launcher.waitFor(() -> written.get() == count);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentFloorListFourActivity.class)
                .putExtra("contentid", "106").putExtra("siteid", "10138").putExtra("appid", 1);
        CommentFloorListFourActivity list = openList(intent, "第三条长评论");
        // the newest, on top, unfolded; then the list scrolled to the oldest
        row(list, "第三条长评论").findViewById(R.id.ll_full_text).performClick();
        // Unfolding the newest comment switches its toggle label from the folded text to "收起".
        assertEquals("收起", ((TextView) row(list, "第三条长评论").findViewById(R.id.tv_full_text)).getText().toString());
        ListView listView = list.findViewById(R.id.comment_floor_list);
        int[] at = new int[2];
        // The window position of the list gives absolute drag points. Each drag runs from 10
        // pixels above the list's bottom to 10 pixels below its top, and the loop below does it
        // twice to reach the oldest comment.
        listView.getLocationInWindow(at);
        for (int swipe = 0; swipe < 2; swipe++) {
            Launcher.drag(listView, 160, at[1] + listView.getHeight() - 10, 160, at[1] + 10);
        }
        Launcher.waitFor(() -> row(list, "第一条长评论") != null);
        View oldest = row(list, "第一条长评论");
        assertEquals("全文", ((TextView) oldest.findViewById(R.id.tv_full_text)).getText().toString());
        // A row that comes into view by scrolling starts folded at five lines, even though another
        // row was unfolded before the scroll.
        assertEquals(5, ((TextView) oldest.findViewById(R.id.comment_floor_item_content)).getMaxLines());
        Launcher.quiet();
    }

    @Test
    public void emptyOrTooLongCommentIsRefused() throws Exception {
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class,
                replyFrom(article("105"), "105").intent).setup().get();
        EditText edit = reply.findViewById(R.id.reply_comment_edit);
        // Text made only of spaces counts as empty: it is refused with a toast and the screen
        // stays open.
        edit.setText("   ");
        reply.findViewById(R.id.reply_comment_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());

        StringBuilder longText = new StringBuilder();
        // Builds 201 characters, which the screen refuses as too long, again without finishing.
        for (int i = 0; i < 201; i++) {
            longText.append('字');
        }
        edit.setText(longText.toString());
        reply.findViewById(R.id.reply_comment_send).performClick();
        assertEquals("评论内容过长", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
    }
}
