/*
 * Fills PagedListFragment's hooks for paged NewsItemEntity results shown through FiveNewsAdapter.
 * contentId is read from the arguments in initData. Subclasses call super.initData and usually
 * override only requestPage to use another endpoint, keeping the same adapter, page merging and
 * tap handling.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewsItemEntity;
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
public class ContentListFragment extends PagedListFragment<NewsItemEntity> {
    /**
     * Items requested per page, shared with subclasses.
     */
    protected static final int PAGE_SIZE = 20;

    protected String contentId;
    protected FiveNewsAdapter newsAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            contentId = getArguments().getString("contentId");
        }
    }

    @Override
    protected void setAdapter(RecyclerViewWithHeaderFooter recyclerView) {
        newsAdapter = new FiveNewsAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    /**
     * 取一页新闻，子类换用自己的接口
     */
    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestContentListData(contentId, null, page, PAGE_SIZE,
                NewsItemEntity.class, subscriber);
    }

    @Override
    protected boolean showPage(NewsItemEntity entity, boolean first) {
        if (first) {
            // Cleared before appending, so a reload or pull-down replaces the list instead of
            // adding to it.
            newsAdapter.clear();
        }
        if (entity != null) {
            newsAdapter.appendToList(entity.getLists());
        }
        // A null page adds nothing and reports no next page. If it is the first page, the list is
        // left empty because it was cleared above.
        return entity != null && entity.isNextpage();
    }

    @Override
    protected boolean isListEmpty() {
        return newsAdapter.getDataSize() == 0;
    }

    @Override
    public void onItemClick(int position, View view) {
        ActivityUtils.startNewsDetailActivity(currentActivity, position, newsAdapter.getDataList());
    }
}
