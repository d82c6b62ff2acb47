package com.drabetro.cloud.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened from a channel loads from the server into the article web view; its bottom bar collects it and
 * says when a share fails; its top panel makes its poster and reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /**
     * Waits until the web view was given a url. An article that fails never gets one, so tests of
     * a missing article build the activity themselves.
     */
    private NewsDetailActivity open(NewItem item) throws Exception {
        Intent intent = ContentTestSupport.opened(item);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View web = detail.findViewById(R.id.news_detail_webview);
        Launcher.waitFor(() -> shadowOf((android.webkit.WebView) web).getLastLoadedUrl() != null);
        return detail;
    }

    @Test
    public void articleFromAChannelShowsTheServersPage() throws Exception {
        NewsDetailActivity detail = open(ContentTestSupport.item(1, "101", "赤壁市召开全市经济工作会议", null));
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.news_detail_webview)).getLastLoadedUrl();
        // The local server listens on a port picked at start, so only host and path are fixed.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/pages/article-101.html"));
        // the article allows comments: the bottom bar offers to write one
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_comment_input).getVisibility());
    }

    @Test
    public void anArticleNotHeldFails() throws Exception {
        Intent intent = ContentTestSupport.opened(ContentTestSupport.item(1, "999", "不存在的稿件", null));
        NewsDetailActivity missing = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Launcher.waitFor(() -> Launcher.screen(missing).contains("加载失败，点击重试"));
        // A missing article loads nothing into the web view, only the retry prompt.
        assertEquals(null, shadowOf((android.webkit.WebView) missing.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
    }

    /** The list of an article's keyword, as the article page's bridge opens it (JsNavigator). */
    private static String keywordList(NewsDetailActivity article, String keyword) throws Exception {
        // launch only starts the intent. The list is built from it so its screen can be read.
        NewsWithKeyWordActivity.launch(article, keyword);
        Intent intent = shadowOf(article).getNextStartedActivity();
        NewsWithKeyWordActivity list = Robolectric.buildActivity(NewsWithKeyWordActivity.class, intent).setup().get();
        Launcher.settle(list);
        return Launcher.screen(list);
    }

    @Test
    public void aKeywordListsOnlyTheArticlesThatHoldIt() throws Exception {
        NewsDetailActivity article = open(ContentTestSupport.item(1, "103", "赤壁青砖茶入选省级非遗保护名录", null));
        String tea = keywordList(article, "非遗");
        // The other article's absence shows the list is filtered by the keyword, not just filled.
        assertTrue(tea, tea.contains("赤壁青砖茶入选省级非遗保护名录") && !tea.contains("陆水湖畔春意浓"));
        String none = keywordList(article, "火锅");
        assertTrue(none, none.contains("暂无数据"));
    }

    @Test
    public void aShareThatFailsSaysSo() throws Exception {
        NewsDetailActivity detail = open(ContentTestSupport.item(1, "101", "赤壁市召开全市经济工作会议", null));
        detail.findViewById(R.id.iv_share).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        // getView(0) builds the first cell, 微信, which is clicked at position 0.
        View wechat = grid.getAdapter().getView(0, null, grid);
        assertEquals("微信", ((TextView) wechat.findViewById(R.id.tv_name)).getText().toString());
        grid.performItemClick(wechat, 0, 0);
        // the share SDK is not in this build: the share is reported as failed, in a notification
        NotificationManager manager = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        Launcher.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("分享失败", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theSharePanelsFontSizeSetsTheArticlesTextZoom() throws Exception {
        NewsDetailActivity detail = open(ContentTestSupport.item(1, "101", "赤壁市召开全市经济工作会议", null));
        Launcher.settle(detail);
        // the bar's share and collect show a colour that a finger can find and say what they do; collected looks other
        ImageView share = detail.findViewById(R.id.iv_share);
        ImageView collect = detail.findViewById(R.id.iv_collect);
        assertEquals("分享", share.getContentDescription());
        // Taken while not selected. Selection is undone before the panel opens, so later taps see
        // the bar as it was.
        int notCollected = colourShown(collect.getDrawable());
        collect.setSelected(true);
        assertTrue(colourShown(share.getDrawable()) != 0 && notCollected != 0 && colourShown(collect.getDrawable()) != notCollected);
        collect.setSelected(false);
        Launcher.tap(share);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the panel is laid out before a finger reaches it
        // The font cell is found by its label, not its position. If none matches, font stays null
        // and the tap fails.
        View font = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("字体大小".equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                font = grid.getChildAt(i);
            }
        }
        Launcher.tap(font);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // a list's tap clicks once its press has shown
        // it opens the choice of sizes; 大 enlarges the article's text
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.big_font_size));
        android.webkit.WebView web = detail.findViewById(R.id.news_detail_webview);
        // 大 sets the text zoom to 115.
        assertEquals(115, web.getSettings().getTextZoom());
    }

    /** The opaque colour that {@code art} shows now at a size of its own, or 0 if it shows none. */
    private static int colourShown(Drawable art) {
        // getCurrent gives the drawable for the current state, so a selected view can return
        // another colour.
        Drawable shown = art.getCurrent();
        // Returns 0 for anything but a gradient with its own width, and for a colour not fully
        // opaque: alpha 0x80 gives 0.
        if (!(shown instanceof GradientDrawable) || shown.getIntrinsicWidth() <= 0) {
            return 0;
        }
        int colour = ((GradientDrawable) shown).getColor().getDefaultColor();
        return Color.alpha(colour) == 255 ? colour : 0;
    }

    @Test
    public void theTopPanelMakesTheArticlesPosterAndReportsIt() throws Exception {
        Launcher.launch(); // the start configuration names the kind of report (the app's own feedback screen)
        ContentTestSupport.signIn("8102");
        NewsDetailActivity detail = open(ContentTestSupport.item(1, "103", "稿件", null));
        // Differs from the item's "稿件": poster and report take the title the server holds.
        String title = "赤壁青砖茶入选省级非遗保护名录"; // the article's, as the server holds it
        detail.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.generate_poster).performClick();
        ViewPager posters = ShadowDialog.getLatestDialog().findViewById(R.id.vp_posters);
        Launcher.waitFor(() -> posters.getAdapter() != null);
        // The pager adds its pages only when measured, so it is measured and laid out at a fixed
        // 1000×1500 before its views are looked up.
        posters.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        posters.layout(0, 0, 1000, 1500);
        assertEquals(title, ((TextView) posters.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-05-05 09:00", ((TextView) posters.findViewById(R.id.tv_time)).getText().toString()); // its time

        detail.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackHomeActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(title, report.getStringExtra("report_title"));
        assertEquals("103", report.getStringExtra("report_contentid"));
    }

    @Test
    public void collectingFromTheBottomBarShowsInTheCollectionList() throws Exception {
        String title = "收藏测试：陆水湖畔新绿道";
        // signed out: the collect button asks to sign in
        AccountUtils.clearAccount(RuntimeEnvironment.getApplication());
        NewsDetailActivity detail = open(ContentTestSupport.item(1, "103", title, null));
        View collect = detail.findViewById(R.id.iv_collect);
        collect.performClick();
        // The sign-in is started through the application context, so it is looked up on the
        // application's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        ContentTestSupport.signIn("8101");
        collect.performClick();
        // Collecting goes to the server. The button turns selected only once it is accepted.
        Launcher.waitFor(collect::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(collectionList().contains(title));

        // a second tap cancels it, and the list no longer holds it
        collect.performClick();
        Launcher.waitFor(() -> !collect.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(collectionList().contains(title));
    }

    /**
     * A new list each call, so it shows what the server holds now.
     */
    private static String collectionList() throws Exception {
        MultiCollectActivity list = Robolectric.buildActivity(MultiCollectActivity.class, new Intent()).setup().get();
        Launcher.settle(list);
        return Launcher.screen(list);
    }
}
