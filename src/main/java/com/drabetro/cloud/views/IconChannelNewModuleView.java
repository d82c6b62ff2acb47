/*
 * Shows a NewItem's menus as a five-column RecyclerView grid through IconChannelAdapter, and opens
 * a detail screen for the tapped entry. bindItem creates the adapter, sets this view as its click
 * listener and passes it the list. onItemClick looks up the entry by position in the adapter's
 * list, copies its fields into a NewItem and starts the detail screen.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.IconChannelAdapter;

import java.util.List;

public class IconChannelNewModuleView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private IconChannelAdapter adapter;
    /**
     * The construction context, kept for the adapter's setData call.
     */
    private Context context;

    public IconChannelNewModuleView(Context context) {
        this(context, null);
    }

    public IconChannelNewModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconChannelNewModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_icon_channel_view_new, this);
        recyclerView = findViewById(R.id.recycler_icon_channel);
        // A grid of five spans gives five icons per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        // The grid spacing decoration takes the same column count of 5 as the layout manager.
        recyclerView.addItemDecoration(new GridSpaceDecoration(5, 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP), false));
    }

    public void bindItem(NewItem newItem) {
        List<MenuChildEntity> list = newItem.getMenus();
        // A null or empty list returns at once, without hiding the view or swapping out a previous
        // adapter, so earlier content stays on screen.
        if (list == null || list.size() == 0) {
            return;
        }
        // A fresh adapter is made on each bind, and the listener is attached before the data is
        // set.
        adapter = new IconChannelAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setData(context, list);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The click position is an index into the adapter's current list.
        MenuChildEntity menu = (MenuChildEntity) adapter.getList().get(position);
        NewItem newItem = new NewItem();
        newItem.setContentid("" + menu.getContentId());
        newItem.setTitle(menu.getTitle());
        newItem.setType(menu.getType());
        newItem.setIcon(menu.getIcon());
        newItem.setName(menu.getName());
        newItem.setMenuid(menu.getMenuid());
        newItem.setAppid(menu.getAppid());
        newItem.setMenus(menu.getSubmenu());
        newItem.setContentlistid(menu.getContentlistid());
        newItem.setUrl(menu.getUrl());
        newItem.setDirect_style(menu.getDirect_style());
        newItem.setDirect_style_data(menu.getDirect_style_data());
        ActivityUtils.startNewsDetailActivity(getContext(), newItem);
    }
}
