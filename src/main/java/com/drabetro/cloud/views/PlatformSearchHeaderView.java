/*
 * Shows the official accounts found by a search in a horizontal row, with a more button that opens
 * the full account list for the same keyword. setData stores the list and the keyword that both
 * click handlers read later, so they act on the values from the latest call. A tap on an account
 * opens its detail screen with its account id. The more button opens the list screen, marked as
 * coming from search.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.officialaccount.activity.OfficalAccountDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import app.adapter.BaseRecyclerAdapter;
import core.cloud.app.adapter.PlatformSearchAdapter;

import java.util.List;

public class PlatformSearchHeaderView extends LinearLayout {
    private RecyclerView platformRecycler;
    private ImageView moreButton;
    private PlatformSearchAdapter adapter;
    private List<PlatformDetailEntity> platforms;
    private String keyword;

    public PlatformSearchHeaderView(Context context) {
        this(context, null);
    }

    public PlatformSearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformSearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * context is final so the anonymous item handler can start the detail screen from it, while
     * the more button starts its screen from getContext().
     */
    private void initViews(final Context context) {
        inflate(context, R.layout.layout_search_header, this);
        platformRecycler = findViewById(R.id.recycler_platform);
        moreButton = findViewById(R.id.iv_more_platform);
        platformRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new PlatformSearchAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes platforms, the same list handed to the adapter in setData.
                PlatformDetailEntity detailEntity = platforms.get(position);
                Intent intent = new Intent(getContext(), OfficalAccountDetailActivity.class);
                intent.putExtra("accountid", detailEntity.getAccountId());
                context.startActivity(intent);
            }
        });
        platformRecycler.setAdapter(adapter);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PlatformMoreActivity.class);
                // keyword is read when the button is pressed, so it is whatever setData last
                // stored, or null before the first call.
                intent.putExtra("keyword", keyword);
                intent.putExtra("fromSearch", true);
                getContext().startActivity(intent);
            }
        });
    }

    public void setData(List<PlatformDetailEntity> platforms, String keyword) {
        this.keyword = keyword;
        this.platforms = platforms;
        adapter.setData(getContext(), platforms);
    }
}
