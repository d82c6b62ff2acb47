/*
 * Shows a NewItem's contents in a two-column grid and opens the news detail screen for a tapped
 * entry.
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
import app.adapter.DoubleColumnAdapter;

import java.util.List;

public class DoubleColumnView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private DoubleColumnAdapter adapter;
    private List<NewItem> items;

    public DoubleColumnView(Context context) {
        this(context, null);
    }

    public DoubleColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_double_column, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_content);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
    }


    public void setData(NewItem newItem) {
        items = newItem.getContents();
        // Empty or null contents return early, so a previous adapter and its rows stay in place.
        if (items == null || items.size() == 0) {
            return;
        }
        // A new adapter is built on each call with contents, replacing the previous one.
        adapter = new DoubleColumnAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setData(getContext(), items);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The whole list and the position are passed on, so the detail screen gets the full list
        // together with the index of the tapped entry.
        ActivityUtils.startNewsDetailActivity(getContext(), position, items);
    }
}
