/*
 * Shows a module of short videos as a horizontally scrolling row, with an optional header and top
 * divider, and opens a player screen when a video is tapped. Each constructor ends in initView,
 * which inflates the layout and sets up the horizontal layout manager, a spacing decoration and
 * one adapter that is kept for the view's lifetime. bindData must then be called: it stores the
 * module, fills that adapter from the module's video list and attaches it. onItemClick reads the
 * stored module again, so a tap depends on bindData having run and on the adapter showing that
 * same list in the same order.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ShortVideoAdapter;

import java.io.Serializable;

public class HorizontalShortModuleView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private ShortVideoAdapter adapter;
    private NewItem moduleItem;
    private ModuleHeaderView headerView;
    private CardView cardView;
    private View topLine;

    public HorizontalShortModuleView(Context context) {
        this(context, null);
    }

    public HorizontalShortModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalShortModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflates with the context from AppData's getScaleContext, the same context later handed
        // to the adapter; passing this view as parent attaches the layout's children directly to
        // this LinearLayout.
        LayoutInflater inflater = LayoutInflater.from(AppData.getInstance().getScaleContext(context));
        inflater.inflate(R.layout.view_horizontal_short_video_layout, this);
        topLine = findViewById(R.id.top_line);
        headerView = (ModuleHeaderView) findViewById(R.id.module_header);
        recyclerView = (RecyclerView) findViewById(R.id.horiziontal_recycler_view);
        cardView = (CardView) findViewById(R.id.rootCard);

        // HORIZONTAL is the constant inherited from LinearLayout, which has the same value as the
        // layout manager's horizontal orientation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        int firstLeftPadding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int lastRightPadding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int itemMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7D5P);
        getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);

        // Puts outer padding only at the two ends of the row and a gap after every other item.
        // With five items, position 0 gets the left padding plus the gap, positions 1 to 3 get the
        // gap, and position 4 gets only the end padding. With a single item, position 0 takes the
        // first branch, so it gets the gap on its right rather than the end padding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets can be requested before bindData attaches the adapter; returning early
                // leaves outRect at zero, so no spacing is added then.
                if (parent.getAdapter() == null) {
                    return;
                }

                int adapterPosition = parent.getChildLayoutPosition(view);
                // Holds the last index, not the count, so that the comparison below matches the
                // final item.
                int itemCount = parent.getAdapter().getItemCount() -1;

                if (adapterPosition == 0) {
                    // 设置第一项的左边间距
                    outRect.left = firstLeftPadding;
                    outRect.right = itemMargin;
                } else if (adapterPosition == itemCount) {
                    // 设置最后一项的右边间距
                    outRect.right = lastRightPadding;
                } else {
                    outRect.right = itemMargin;
                }

                // Zeroes the vertical offsets, so the row is exactly as tall as its items.
                outRect.top = 0;
                outRect.bottom = 0;
            }
        });

        // Created once and reused; each bindData swaps this adapter's items rather than building a
        // new adapter.
        adapter = new ShortVideoAdapter(AppData.getInstance().getScaleContext(context));
        adapter.setOnItemClickListener(this);
    }

    public void bindData(NewItem item) {
        moduleItem = item;

        if (item.isIs_head_show()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.bindItem(item);
        } else {
            headerView.setVisibility(View.GONE);
        }

        // These casts require the card's parent to be a LinearLayout and the list's parent to be a
        // FrameLayout in the inflated layout; otherwise they throw ClassCastException.
        LayoutParams cardLayoutParams = (LayoutParams) cardView.getLayoutParams();
        FrameLayout.LayoutParams recyclerLayoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();

        // 不显示圆角
        cardView.setRadius(0);
        cardView.setUseCompatPadding(false);

        // 设置背景为透明
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0);  // 去除阴影

        // 设置卡片的外边距
        cardLayoutParams.setMargins(0, 0, 0, 0);
        recyclerLayoutParams.setMargins(0, 0, 0, 0);

        // The divider follows the item's flag on every bind, so a reused view never keeps the
        // previous module's state.
        topLine.setVisibility(item.isTopVisible() ? View.VISIBLE : View.GONE);

        // The items are set before the adapter is attached, so the first layout pass already sees
        // the new list.
        adapter.setItems(item.getVideos());
        recyclerView.setAdapter(adapter);
    }

    public void smoothScrollBy(int dx, int dy) {
        recyclerView.smoothScrollBy(dx, dy);
    }


    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the module's video list directly, which relies on bindData having
        // given the adapter that same list.
        NewItem item = (NewItem) moduleItem.getVideos().get(position);

        // When isshort is 1, only the tapped item is sent to the single-item player. Any other
        // value sends the whole list, the tapped position and the module's ids to the list player.
        if (item.getIsshort() == 1) {
            Intent intent = new Intent(getContext(), PlayletPlayingActivity.class);
            intent.putExtra("newItem", item);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), HorizontalTikTokVideoActivity.class);
            // The list object must implement Serializable at runtime; otherwise this cast throws
            // ClassCastException.
            intent.putExtra("list", (Serializable) moduleItem.getVideos());
            intent.putExtra("position",position);
            intent.putExtra("page",2);
            intent.putExtra("contentId",moduleItem.getContentid());
            intent.putExtra("menuId",moduleItem.getMenuid());
            intent.putExtra("siteid",moduleItem.getSiteid());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
