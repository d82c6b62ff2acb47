/*
 * Shows a module's content items as a horizontal row, with an optional header and bottom divider,
 * and opens a detail screen when an item is tapped. initView, reached from every constructor, sets
 * up the layout manager, a spacing decoration and one adapter for the view's lifetime. bindData
 * sets the adapter's layout type, flattens the card, copies the module's menu ids into each child
 * item, and only then gives the children to the adapter and attaches it. Taps read the adapter's
 * own list, so they follow whatever bindData supplied last.
 */
package com.drabetro.cloud.views;

import android.content.Context;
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
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.HorizontalSpecialAdapter;

import java.util.List;

public class HorizontalSpecialModuleView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private HorizontalSpecialAdapter adapter;
    private CardView cardView;
    private NewItem moduleItem;
    private ModuleHeaderView headerView;
    private View bottomLine;

    public HorizontalSpecialModuleView(Context context) {
        this(context, null);
    }

    public HorizontalSpecialModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSpecialModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the module as the current item, then writes its menu id and root menu id into every
     * child. This changes the child objects in place, so each child carries the ids of the module
     * it appears in. When the contents are null or empty, the method returns after storing the
     * module and copies nothing.
     */
    private void propagateMenuIds(NewItem item) {
        this.moduleItem = item;
        if (item.getContents() == null || item.getContents().size() == 0) {
            return;
        }
        List<NewItem> newItems = item.getContents();
        int menuId = item.getMenuid();
        int rootMenuId = item.getRootMenuId();
        for (NewItem newItem : newItems) {
            newItem.setMenuid(menuId);
            newItem.setRootMenuId(rootMenuId);
        }
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(AppData.getInstance().getScaleContext(context));
        inflater.inflate(R.layout.view_horizontal_special_layout, this);
        headerView = (ModuleHeaderView) findViewById(R.id.module_header);
        bottomLine = findViewById(R.id.bottom_line);
        recyclerView = (RecyclerView) findViewById(R.id.horiziontal_recycler_view);
        cardView = (CardView) findViewById(R.id.rootCard);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        int firstLeftPadding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int lastRightPadding = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int itemMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_7D5P);
        int topBottomMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP);

        // Follows the same end-padding pattern as the short-video row and also puts
        // topBottomMargin above every item. The bottom offset is left at zero. With three items,
        // position 0 gets the left padding plus the gap, position 1 gets the gap, and position 2
        // gets only the end padding.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getAdapter() == null) {
                    return;
                }

                int adapterPosition = parent.getChildLayoutPosition(view);
                // Holds the last index, so the comparison below matches the final item.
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

                outRect.top = topBottomMargin;
            }
        });

        adapter = new HorizontalSpecialAdapter(AppData.getInstance().getScaleContext(context));
        adapter.setOnItemClickListener(this);
    }

    public void bindData(NewItem item, int layoutType) {
        // These casts require the card's parent to be a LinearLayout and the list's parent to be a
        // FrameLayout; otherwise they throw ClassCastException.
        LayoutParams cardLayoutParams = (LayoutParams) cardView.getLayoutParams();
        FrameLayout.LayoutParams recyclerLayoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        // The type is set before the adapter is reattached below, so items bound after that use
        // it.
        adapter.setLayoutType(layoutType);

        bottomLine.setVisibility(item.isBottomVisible() ? View.VISIBLE : View.GONE);

        // 不显示圆角
        cardView.setRadius(0);
        cardView.setUseCompatPadding(false);

        // 设置背景为透明
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setCardElevation(0);  // 去除阴影

        // 设置卡片的外边距
        cardLayoutParams.setMargins(0, 0, 0, 0);

        // Must run before setItems below, so the adapter receives children that already carry the
        // module's ids.
        propagateMenuIds(item);

        if (item.isIs_head_show()) {
            headerView.setVisibility(View.VISIBLE);
            headerView.bindItem(item);
        } else {
            headerView.setVisibility(View.GONE);
        }
        adapter.setItems(item.getContents());
        recyclerView.setAdapter(adapter);
    }

    public void smoothScrollBy(int dx, int dy) {
        recyclerView.smoothScrollBy(dx, dy);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the tapped position together with the adapter's full list, rather than a single
        // item.
        ActivityUtils.startNewsDetailActivity(getContext(), position, adapter.getList());
    }

    @Override
    public void onClick(View v) {
    }
}
