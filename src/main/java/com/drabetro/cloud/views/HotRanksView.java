/*
 * Shows a titled vertical list of ranked hot items with a "more" link, and opens a detail screen
 * when an item is tapped. initView builds the list, adapter and click hooks once. bindData sets
 * the title from the module and replaces the adapter's data with the module's contents. The list
 * stored by bindData is the one onItemClick indexes, and the stored module is what the "more" link
 * passes to the header's click handler.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.HotRanksAdapter;
import app.misc.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class HotRanksView extends LinearLayout implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    private TextView titleView;
    private RecyclerView hotRecycler;
    private HotRanksAdapter adapter;
    private LinearLayout moreLayout;
    private NewItem moduleItem;
    private List<NewItem> items;

    public HotRanksView(Context context) {
        this(context, null);
    }

    public HotRanksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRanksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.layout_hot_ranks, this);
        titleView = findViewById(R.id.tv_title);
        // The theme color and title typeface are applied once, at construction, not on each bind.
        titleView.setTextColor(ActivityUtils.getThemeColor(context));
        titleView.setTypeface(FontUtils.getTitleTypeface(context));
        hotRecycler = findViewById(R.id.recycler_hot);
        moreLayout = findViewById(R.id.ll_more_topic);
        moreLayout.setOnClickListener(this);

        hotRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        adapter = new HotRanksAdapter();
        adapter.setOnItemClickListener(this);
        // The adapter is attached here, so bindData only needs to swap its data.
        hotRecycler.setAdapter(adapter);
    }

    public void bindData(NewItem item){
        this.moduleItem = item;
        titleView.setText(moduleItem.getTitle());

        items = item.getContents();
        // Null or empty contents are replaced with a new empty list, so the adapter shows nothing
        // and items is never null after a bind.
        if (items == null || items.size() == 0) {
            items = new ArrayList<>();
            adapter.setData(getContext(), items);
            return;
        }
        adapter.setData(getContext(), items);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_more_topic) {
            // Delegates to ModuleHeaderView's static handler with the stored module, which is set
            // only once bindData has run.
            ModuleHeaderView.handleItemClick(getContext(), moduleItem);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the same list that bindData gave the adapter.
        ActivityUtils.startNewsDetailActivity(getContext(), items.get(position));
    }
}
