/*
 * Shows a horizontal row of tags under a module header and opens a tag's URL in LinkActivity when
 * it is tapped. bindData takes the tag list from a PlatformItem's tags, or from the details of any
 * other item, and stores it for onItemClick to index. The header is bound only when that list is
 * non-empty.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.TagInfoEntity;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.HotTagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotTagsView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private Context context;
    private RecyclerView tagsRecycler;
    private HotTagsAdapter adapter;
    private List<TagInfoEntity> tags;
    private ModuleHeaderView headerView;

    public HotTagsView(Context context) {
        this(context, null);
    }

    public HotTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_hot_tags, this);

        headerView = findViewById(R.id.headerView);
        tagsRecycler = findViewById(R.id.recycler_tags);
        tagsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new HotTagsAdapter();
        adapter.setOnItemClickListener(this);
        tagsRecycler.setAdapter(adapter);
    }

    public void bindData(NewItem itemEntity) {
        // PlatformItem input reads its tags and leaves the header icon alone; any other item reads
        // its details and calls setIconHead with 0 before the header is bound.
        if (itemEntity instanceof PlatformItem) {
            tags = ((PlatformItem) itemEntity).getTags();
        } else {
            tags = itemEntity.getDetails();
            headerView.setIconHead(0);
        }
        // A null or empty list is replaced with an empty one and the adapter is cleared. The
        // method then returns before the header is bound, so the header keeps its earlier state.
        if (tags == null || tags.size() == 0) {
            tags = new ArrayList<>();
            adapter.setData(context, tags);
            return;
        }
        adapter.setData(context, tags);
        headerView.bindItem(itemEntity);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the list stored by bindData, which is the same list given to the
        // adapter.
        TagInfoEntity tagInfoEntity = tags.get(position);
        Intent intent = new Intent(getContext(), LinkActivity.class);
        intent.putExtra("url", tagInfoEntity.getUrl());
        getContext().startActivity(intent);
    }
}
