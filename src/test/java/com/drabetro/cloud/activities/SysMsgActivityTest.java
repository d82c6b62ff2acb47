/*
 * Signs a member in, opens SysMsgActivity by clicking the system-message row on MineActivity, then
 * checks the list loaded from the local server and the paging done by pull-down and pull-up. The
 * test writes pageSize, pageNum and the adapter's list directly, which puts the screen in a
 * mid-list state before the refreshes.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Looper;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.SysMsgListEntity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.cloud.ui.adapter.SysMsgAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in member opens the system messages from the user's page. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgActivityTest {

    @Test
    public void systemMessagesListTheServersAndPullDownReloadsPageOne() throws Exception {
        Launcher.startServer();
        AccountEntity account = new AccountEntity();
        account.setMemberid("1");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.ll_sys_msg).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(SysMsgActivity.class.getName(), intent.getComponent().getClassName());

        final SysMsgActivity messages = Robolectric.buildActivity(SysMsgActivity.class, intent).setup().get();
        PullToRefreshRecyclerView pull = messages.findViewById(R.id.pullRefresh);
        // The screen's adapter is read by reflection so the test can watch the list fill.
        final SysMsgAdapter adapter = ReflectionHelpers.getField(messages, "adapter");
        // The first page comes back from the server asynchronously; settle then lets the rows lay
        // out before the screen text is read.
        Launcher.waitFor(() -> adapter.getItemCount() > 0);
        Launcher.settle(messages);
        String screen = ScreenPrinter.describe(messages.getWindow().getDecorView());
        assertTrue(screen, screen.contains("欢迎使用") && screen.contains("这里是本地演示服务器的系统消息。"));

        // further down the list (page 2), a stale message on screen: pulling down shows page 1 afresh, also when
        // the server has more pages (one message a page); pulling up then adds page 2
        messages.pageSize = 1;
        SysMsgListEntity.Data stale = new SysMsgListEntity.Data();
        stale.setTitle("旧消息");
        List<SysMsgListEntity.Data> list = new ArrayList<>();
        list.add(stale);
        // Replaces the list with a single stale row and sets pageNum to 2, as if the user had
        // already paged on.
        adapter.setList(list);
        messages.pageNum = 2;
        // Pull-down has to go back to page 1 and replace the rows instead of adding to them:
        // afterwards the first row is the server's first message, and the count is exactly 1,
        // which matches pageSize 1.
        messages.onPullDownToRefresh(pull);
        Launcher.waitFor(() -> "欢迎使用".equals(adapter.getList().get(0).getTitle()));
        assertEquals(1, adapter.getItemCount());
        // Idling lets the adapter's change reach the views before the screen is described.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScreenPrinter.describe(messages.getWindow().getDecorView()).contains("旧消息"));
        // Pull-up after the refresh fetches page 2 and adds its one message, which makes two rows.
        messages.onPullUpToRefresh(pull);
        Launcher.waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("积分规则更新", adapter.getList().get(1).getTitle());
    }
}
