/*
 * Builds a PullToRefreshRecyclerView in a bare activity, with a listener that logs "refresh" and
 * "more" into calls, and checks which drags and scrolls produce which calls. showList fills it
 * with 100 px text rows, except a first row of height zero, and lays it out at 480 by 800. drag
 * sends one down, ten evenly spaced moves and one up along a vertical line, then idles the looper.
 * The first test checks that a pull asks once per refresh and that more is asked only at the
 * list's end and only while there is more data. The second checks that a wrap-content list is only
 * as tall as its rows.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A pull down past the header asks for a refresh (also with an empty first row); scrolling to the end asks for more
 *  while there is more. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    private PullToRefreshRecyclerView showList(int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity);
        view.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                calls.add("refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                calls.add("more");
            }
        });
        // Turns on loading at the end of the list, which the second half of the first test relies
        // on.
        view.setScrollLoadEnabled(true);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            rows.add("row " + i);
        }
        view.getRefreshableView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
                // the first row is empty, as a channel's slide holder is when the channel has no slide
                holder.itemView.getLayoutParams().height = position == 0 ? 0 : 100;
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        // With 30 rows, the first of height 0 and the rest 100 px, the rows take 2900 px in an 800
        // px view, so the list can scroll.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        layout(view);
        return view;
    }

    /**
     * Measures and lays out at exactly 480 by 800, then runs pending main looper tasks, so scroll
     * and end-of-list checks posted there have run before the next assertion.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves in ten equal steps: from 100 to 700, each step is 60 px (160, 220, … 700), 10 ms
     * apart, and the up comes at 200 ms.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownRefreshesAndScrollingToTheEndLoadsMore() {
        PullToRefreshRecyclerView view = showList(30);
        // A 600 px pull from near the top starts a refresh.
        drag(view, 100, 700);
        assertEquals("[refresh]", calls.toString());
        drag(view, 100, 700);
        assertEquals("a pull during a refresh asks nothing", "[refresh]", calls.toString());
        // Ends the refresh, and the idle runs what the view posts, so the next pull can ask again.
        view.onPullDownRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();
        drag(view, 100, 700);
        assertEquals("[refresh, refresh]", calls.toString());
        view.onPullDownRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();

        // load more: at the end of the list, while there is more
        RecyclerViewWithHeaderFooter list = view.getRefreshableView();
        // 1000 px is short of the end (2900 px of rows, 800 px view), so nothing is asked.
        list.scrollBy(0, 1000);
        assertEquals("[refresh, refresh]", calls.toString());
        // The list stops at its end; layout then runs the posted checks that ask for more.
        list.scrollBy(0, 100000);
        layout(view);
        assertEquals("[refresh, refresh, more]", calls.toString());
        // The load is finished and there is no more data, so the end no longer asks.
        view.onPullUpRefreshComplete();
        view.setHasMoreData(false);
        // Scrolls back 300 px and then to the end again, so the end is reached a second time.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        layout(view);
        assertEquals("no more data: nothing more is asked", "[refresh, refresh, more]", calls.toString());
    }

    @Test
    public void wrapContentListIsAsHighAsItsItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity);
        view.getRefreshableView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // A wrap-content height inside a vertical LinearLayout, so the view's height comes from
        // its content.
        screen.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows of 100 px give 300.
        assertEquals("the hidden header and footer take no room", 300, view.getHeight());
    }
}
