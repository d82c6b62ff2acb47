/*
 * Shows an optional module header above a five-column grid of news items backed by
 * NewsGridAdapter. setData shows or hides the header from the item's head flag, hands the child
 * items to the adapter and makes a tap open the detail screen for the tapped item.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.NewsGridAdapter;

import java.util.List;

public class OneLineSeveralView extends LinearLayout {
    private RecyclerView recyclerView;
    private ModuleHeaderView headerView;
    private NewsGridAdapter adapter;

    public OneLineSeveralView(Context context) {
        this(context, null);
    }

    public OneLineSeveralView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLineSeveralView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_organizations, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_oragnization);
        headerView = (ModuleHeaderView) findViewById(R.id.headerView);
        // Fixed at five columns, so more than five items wrap onto further rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsGridAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(NewItem newItem) {
        if (newItem.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindItem(newItem);
        } else {
            headerView.setVisibility(GONE);
        }
        final List<NewItem> items = newItem.getItems();
        // A null or empty child list returns after the header is updated, leaving the adapter's
        // previous items and click listener in place.
        if (items == null || items.size() == 0) return;
        adapter.setData(getContext(), items);
        // Positions index into the same list given to the adapter, and the listener is replaced on
        // every setData call.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewItem clickedItem = items.get(position);
                ActivityUtils.startNewsDetailActivity(getContext(), clickedItem);
            }
        });
    }
}
