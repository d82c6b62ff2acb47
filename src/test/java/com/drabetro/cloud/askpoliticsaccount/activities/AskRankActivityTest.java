/*
 * Opens HomeAppFiveActivity in its ask mode, waits for the category grid, and uses its third and
 * fourth tiles to start AskRankActivity for the satisfaction and reply-rate rankings. For the
 * satisfaction ranking it checks how entries split between the top-three grid and the numbered
 * list. After a settle it also checks the vertical order of header, title, date, grid and list,
 * and that back finishes the screen. For the reply ranking it checks the title extra and that the
 * server's other list arrives.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.RankEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.drabetro.cloud.start.Launcher.screen;
import static com.drabetro.cloud.start.Launcher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rankings the ask tab's third and fourth tiles open. */
@RunWith(RobolectricTestRunner.class)
public class AskRankActivityTest {

    @Test
    public void tilesOpenPraiseAndReplyRankings() throws Exception {
        Launcher.startServer();
        // The home screen is opened with the extra "ask" as the ask tab opens it; the wait for 城建
        // marks that its categories have loaded.
        Intent homeIntent = new Intent(RuntimeEnvironment.getApplication(), HomeAppFiveActivity.class).putExtra("ask", "ask");
        final Activity home = Robolectric.buildActivity(HomeAppFiveActivity.class, homeIntent).setup().get();
        waitFor(() -> screen(home).contains("城建"));
        GridView tiles = home.findViewById(R.id.ask_cateryoy_grid);

        // satisfaction: the first three in the grid, the rest in the list numbered from 4
        tiles.performItemClick(null, 2, 2);
        Intent praise = shadowOf(home).getNextStartedActivity();
        assertEquals(AskRankActivity.class.getName(), praise.getComponent().getClassName());
        final Activity praiseRank = Robolectric.buildActivity(AskRankActivity.class, praise).setup().get();
        waitFor(() -> ((GridView) praiseRank.findViewById(R.id.rank_grid)).getAdapter() != null);
        // Three entries in the grid and one in the list mean four departments in this ranking, the
        // first three taken into the grid.
        assertEquals(3, ((GridView) praiseRank.findViewById(R.id.rank_grid)).getAdapter().getCount());
        ListView others = praiseRank.findViewById(R.id.recycler_rank);
        assertEquals(1, others.getAdapter().getCount());
        RankEntity fourth = (RankEntity) others.getAdapter().getItem(0);
        assertEquals("市民政局", fourth.deptname);
        // index is a string, and the list numbering continues after the grid, so the first list
        // row is "4".
        assertEquals("4", fourth.index);
        assertTrue(screen(praiseRank), screen(praiseRank).contains("满意度排行"));
        assertTrue(screen(praiseRank), screen(praiseRank).contains("市住建局"));

        // the header with the white title over it, then the date, the top three in one row and the rest
        Launcher.settle(praiseRank);
        View header = praiseRank.findViewById(R.id.rank_iv);
        View title = praiseRank.findViewById(R.id.five_detail_news_top_view);
        // The header must sit at the window's top, and the title bar must start in its upper half
        // and end inside it.
        assertTrue(top(header) == 0 && top(title) < header.getHeight() / 2
                && top(title) + title.getHeight() <= header.getHeight());
        int headerColour = ((GradientDrawable) ((ImageView) header).getDrawable()).getColor().getDefaultColor();
        // The header's GradientDrawable must be fully opaque and not white.
        assertTrue(Color.alpha(headerColour) == 255 && headerColour != Color.WHITE);
        // The title bar must have no background or a fully transparent ColorDrawable, so the
        // header shows through it.
        assertTrue(title.getBackground() == null || ((ColorDrawable) title.getBackground()).getAlpha() == 0);
        View date = praiseRank.findViewById(R.id.rank_num);
        GridView grid = praiseRank.findViewById(R.id.rank_grid);
        assertTrue(((TextView) date).getText().length() > 0 && top(date) >= top(header) + header.getHeight());
        assertTrue(top(grid) >= top(date) + date.getHeight() && top(others) >= top(grid) + grid.getHeight());
        // Grid children 0 and 2 at the same top means all three leaders sit in one row.
        assertEquals(top(grid.getChildAt(0)), top(grid.getChildAt(2)));
        Launcher.tap(praiseRank.findViewById(R.id.title_left));
        assertTrue(praiseRank.isFinishing());

        // reply rate: the other list of the server
        tiles.performItemClick(null, 3, 3);
        Intent reply = shadowOf(home).getNextStartedActivity();
        // "tittle", spelled as the code spells it, is the extra key carrying the screen title.
        assertEquals("回复率排行", reply.getStringExtra("tittle"));
        final Activity replyRank = Robolectric.buildActivity(AskRankActivity.class, reply).setup().get();
        waitFor(() -> screen(replyRank).contains("市教育局"));
        // The reply ranking has only one entry in the grid.
        assertEquals(1, ((GridView) replyRank.findViewById(R.id.rank_grid)).getAdapter().getCount());
    }

    private static int top(View view) {
        // getLocationInWindow fills x and then y; only y is returned, so every comparison above is
        // vertical, in window coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
