/*
 * Shows a NewItem's contents in a two-column, vertically scrolling staggered grid and opens the
 * detail screen for a tapped item. The adapter is created once in the constructor and bindData
 * only swaps its data. The click handler looks up the item in the list from the latest bindData,
 * so positions line up with what the adapter was given.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.WaterfallAdapter;

import java.util.List;

public class WaterfallView extends RelativeLayout
        implements BaseRecyclerAdapter.OnItemClickListener {

    private WaterfallAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Contents from the latest bindData, kept so onItemClick can map a position back to its item.
     */
    private List<NewItem> items;

    public WaterfallView(Context context) {
        this(context, null);
    }

    public WaterfallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterfallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_waterfall_view, this);
        recyclerView = findViewById(R.id.recycler_waterfall);
        // Two spans, with items allowed to have different heights so the columns are filled
        // unevenly.
        StaggeredGridLayoutManager layoutManger = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        adapter = new WaterfallAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void bindData(NewItem item) {
        this.items = item.getContents();
        // The same list reference is given to the adapter and kept in items, so both index the
        // same rows.
        adapter.setData(getContext(), items);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the list passed at the last bindData.
        ActivityUtils.startNewsDetailActivity(getContext(), items.get(position));
    }
}
