package com.drabetro.cloud.live;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity;
import com.drabetro.cloud.cjy.live.LiveShoppingActivity;
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService;
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingGoodsFragment;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live-shopping room: its chat socket connects to the stand-in server, the server's messages come up as
 * barrage, a comment sent from the room comes back through the socket, a like counts.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingRoomTest {

    @Test
    public void chatPushesBarrageCommentAndLike() throws Exception {
        LiveTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Launcher.signIn(app, "7101", "读者7101");
        Intent intent = new Intent(app, LiveShoppingActivity.class).putExtra("newItem", LiveTestSupport.liveItem());
        ActivityController<LiveShoppingActivity> room = Robolectric.buildActivity(LiveShoppingActivity.class, intent).setup();
        final LiveShoppingActivity activity = room.get();
        Launcher.waitFor(() -> Launcher.screen(activity).contains("赤壁青砖茶直播"));

        // the room starts its chat service (Robolectric starts services by hand)
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LiveWebSocketService.class.getName(), started.getComponent().getClassName());
        ServiceController<LiveWebSocketService> chat =
                Robolectric.buildService(LiveWebSocketService.class, started).create().startCommand(0, 1);
        Launcher.waitFor(() -> Launcher.screen(activity).contains("进入直播间"));

        // a comment sent to the room comes back as barrage
        Intent reply = new Intent(app, LiveReplyCommentActivity.class)
                .putExtra("liveid", "201").putExtra("shareSiteId", "10138");
        LiveReplyCommentActivity replyActivity = Robolectric.buildActivity(LiveReplyCommentActivity.class, reply).setup().get();
        ((EditText) replyActivity.findViewById(R.id.reply_comment_edit)).setText("青砖茶真香");
        replyActivity.findViewById(R.id.reply_comment_send).performClick();
        Launcher.waitFor(() -> Launcher.screen(activity).contains("青砖茶真香"));

        // a like counts
        activity.findViewById(R.id.zanNumView).performClick();
        Launcher.waitFor(() -> "1".contentEquals(((TextView) activity.findViewById(R.id.zanNumView)).getText()));
        // the server counts it: the room opened again shows it
        ActivityController<LiveShoppingActivity> again = Robolectric.buildActivity(LiveShoppingActivity.class, intent).setup();
        Launcher.waitFor(() -> "1".contentEquals(((TextView) again.get().findViewById(R.id.zanNumView)).getText()));
        again.pause().stop().destroy();

        // the header dragged all the way up (its likes row hidden: the room has no like text) leaves the tab row in
        // reach: 聊天 shows the chat
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicatorView)).getChildAt(0);
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        Launcher.drag(tabs, 20, at[1] - 5, 20, 0);
        Launcher.tap(tabs.getChildAt(2));
        assertEquals("聊天", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        // 商品 lists the room's goods, with nothing left loading over them (the tab row and the pager scroll to
        // 聊天 as they are drawn; a tap while they scroll only stops them)
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        Launcher.waitForFrames(() -> {
            window.draw(canvas);
            return pager.getScrollX() == 2 * pager.getWidth();
        });
        Launcher.tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        View goods = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveShoppingGoodsFragment) {
                goods = fragment.getView();
            }
        }
        RecyclerView goodsList = goods.findViewById(R.id.recyclerView);
        Launcher.waitFor(() -> goodsList.getAdapter().getItemCount() == 1);
        assertTrue(Launcher.screen(activity).contains("赤壁青砖茶 500g"));
        assertEquals(View.GONE, goods.findViewById(R.id.loadingView).getVisibility());

        chat.destroy();
        room.pause().stop().destroy();
    }
}
