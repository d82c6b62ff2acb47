/*
 * Shows the hot-ranking news list, filled by a single request with no paging. afterViewInit and
 * the loading view's retry callback both call loadRanks, which shows the loading state and
 * requests the ranking. A non-empty result fills the adapter, a null or empty result shows the
 * no-data state, and a failure shows the retry state. Tapping a row opens news detail with the
 * whole list and the tapped index, and onDestroy cancels the request started last.
 */
package com.drabetro.cloud.changjiangahao.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.HotRanksAdapter;

/**
 * 热榜：按热度排好的新闻，名次和标题，点一条打开详情
 */
public class HotRankListActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    private LoadingView loadingView;
    private HotRanksAdapter adapter;
    /**
     * Handle of the latest request; each retry overwrites it, so onDestroy cancels only the most
     * recent one.
     */
    private OpenCmsClient rankClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_rank_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.hot_rank_title);
        titleView.setTitle("热榜");
        loadingView = findView(R.id.hot_rank_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadRanks();
            }
        });
        RecyclerView recyclerView = findView(R.id.hot_rank_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotRanksAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadRanks();
    }

    private void loadRanks() {
        loadingView.startLoading();
        rankClient = CTMediaCloudRequest.getInstance().requestHotRankList(null, NewsItemEntity.class,
                new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity entity) {
                        // A null entity, a null list and an empty list all end at no data; the
                        // adapter is left with whatever it held before.
                        if (entity == null || entity.getLists() == null || entity.getLists().isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        // The adapter receives the response's list as a whole, replacing its
                        // earlier data.
                        adapter.setData(HotRankListActivity.this, entity.getLists());
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the adapter's full list and the tapped position, not a single item.
        ActivityUtils.startNewsDetailActivity(this, position, adapter.getList());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Stops the latest request when the screen closes.
        cancelApiRequest(rankClient);
        super.onDestroy();
    }
}
