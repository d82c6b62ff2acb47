/*
 * Shows a header and a horizontal row of recommended official accounts taken from a PlatformItem.
 * The view itself is the adapter's click listener. bindItem keeps the list it passes to the
 * adapter, and a tap looks up the same position in that list to open the account detail screen
 * with its account id.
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
import com.drabetro.cloud.officialaccount.activity.OfficalAccountDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import app.adapter.BaseRecyclerAdapter;
import core.cloud.app.adapter.PlatformRecommendAdapter;

import java.util.List;

public class PlatformRecommendView extends LinearLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private Context context;
    private ModuleHeaderView headerView;
    private RecyclerView recommendRecycler;
    private PlatformRecommendAdapter adapter;
    private List<PlatformDetailEntity> recommends;

    public PlatformRecommendView(Context context) {
        this(context, null);
    }

    public PlatformRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The adapter is created and attached once here, so the row exists before any data arrives;
     * bindItem only refills it.
     */
    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_platform_recommend, this);
        headerView = findViewById(R.id.headerView);
        recommendRecycler = findViewById(R.id.recycler_recommend);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new PlatformRecommendAdapter();
        adapter.setOnItemClickListener(this);
        recommendRecycler.setAdapter(adapter);
    }

    public void bindItem(PlatformItem item) {
        List<PlatformDetailEntity> list = item.getRecommends();
        // A null or empty list returns early and leaves both the previous list and the header
        // unchanged, so recommends stays null until a non-empty list arrives.
        if (list == null || list.size() == 0) return;
        recommends = list;
        adapter.setData(context, recommends);
        headerView.bindItem(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes recommends directly, which lines up because the same list was given
        // to the adapter. The activity is started from the constructor's context, with the id
        // under the key accountid.
        PlatformDetailEntity detailEntity = recommends.get(position);
        Intent intent = new Intent(getContext(), OfficalAccountDetailActivity.class);
        intent.putExtra("accountid", detailEntity.getAccountId());
        context.startActivity(intent);
    }
}
