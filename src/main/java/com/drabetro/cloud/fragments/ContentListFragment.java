package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.adapter.FiveNewsAdapter;

/**
 * 内容列表：分页显示一个内容列表（contentId）中的新闻，下拉刷新、上拉加载更多，点一条打开详情。
 * 子类换用其他接口取同样的新闻列表（24 小时、关键词、收藏）。
 * <p>
 * 参数：contentId
 */
public class ContentListFragment extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnAddPhotoListener {
    protected static final int PAGE_SIZE = 20;

    protected String contentId;
    protected LoadingView loadingView;
    protected PullToRefreshRecyclerView refreshView;
    protected FiveNewsAdapter newsAdapter;
    private int pageIndex = 1;
    private boolean hasNextPage;
    private String pageTitle = "";
    private OpenCmsClient listClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            contentId = getArguments().getString("contentId");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.content_list_loading);
        refreshView = findView(R.id.content_list_refresh);
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        newsAdapter = new FiveNewsAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                reloadData();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        reloadData();
    }

    /**
     * 取一页新闻，子类换用自己的接口
     */
    protected OpenCmsClient requestNews(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestContentListData(contentId, null, page, PAGE_SIZE,
                NewsItemEntity.class, subscriber);
    }

    @Override
    public void reloadData() {
        pageIndex = 1;
        loadingView.startLoading();
        loadPage();
    }

    private void loadPage() {
        listClient = requestNews(pageIndex, new CmsSubscriber<NewsItemEntity>(currentActivity) {
            @Override
            public void onSuccess(NewsItemEntity entity) {
                finishRefresh();
                if (pageIndex == 1) {
                    newsAdapter.clear();
                }
                if (entity != null) {
                    newsAdapter.appendToList(entity.getLists());
                }
                hasNextPage = entity != null && entity.isNextpage();
                refreshView.setHasMoreData(hasNextPage);
                pageIndex++;
                if (newsAdapter.getDataSize() == 0) {
                    loadingView.showNoData();
                } else {
                    loadingView.stopLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                if (newsAdapter.getDataSize() == 0) {
                    loadingView.showFailed();
                }
            }
        });
    }

    private void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        if (hasNextPage) {
            loadPage();
        } else {
            finishRefresh();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        ActivityUtils.startNewsDetailActivity(currentActivity, position, newsAdapter.getDataList());
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        cancelApiRequest(listClient);
        super.onDestroy();
    }
}
