/*
 * Runs the paging loop for list screens. reloadData or pull-down resets pageIndex to 1, loadPage
 * asks requestPage for that page, and on success showPage places the entity and reports whether a
 * next page exists, after which pageIndex advances. hasNextPage gates pull-up loads. The loading
 * view shows no-data or failed only when isListEmpty() is true, so a failure with items on screen
 * keeps them. The last request client is kept so onDestroy can cancel it.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 分页列表：下拉刷新、上拉加载更多，列表为空时显示无数据/失败。
 * 子类给出列表的适配器、取一页的接口（一页为 E）、把一页放进列表的方法和点一条的处理。
 */
public abstract class PagedListFragment<E> extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnAddPhotoListener {
    protected LoadingView loadingView;
    protected PullToRefreshRecyclerView refreshView;
    /**
     * The next page to request. While it is 1, the reply is shown as a first page.
     */
    private int pageIndex = 1;
    /**
     * False until a page reports more, so a pull-up before any success only ends the gesture.
     */
    private boolean hasNextPage;
    private String pageTitle = "";
    /**
     * Overwritten by each loadPage. onDestroy cancels whichever request is latest.
     */
    private OpenCmsClient listClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.content_list_loading);
        refreshView = findView(R.id.content_list_refresh);
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        // The subclass's adapter must send taps back to onItemClick.
        setAdapter(refreshView.getRefreshableView());
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // Retries from page 1 with the loading view shown.
                reloadData();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        reloadData();
    }

    /**
     * 给列表配上适配器，点一条回到 onItemClick
     */
    protected abstract void setAdapter(RecyclerViewWithHeaderFooter recyclerView);

    /**
     * 取第 page 页
     */
    protected abstract OpenCmsClient requestPage(int page, CmsSubscriber<E> subscriber);

    /**
     * 把取到的一页放进列表（first 为第一页时先清空），返回是否还有下一页
     */
    protected abstract boolean showPage(E entity, boolean first);

    protected abstract boolean isListEmpty();

    @Override
    public void reloadData() {
        pageIndex = 1;
        loadingView.startLoading();
        loadPage();
    }

    private void loadPage() {
        listClient = requestPage(pageIndex, new CmsSubscriber<E>(currentActivity) {
            @Override
            public void onSuccess(E entity) {
                finishRefresh();
                // pageIndex still holds the requested page because it is advanced only afterwards.
                // Example: reload sets it to 1, so first is true, and it then becomes 2.
                hasNextPage = showPage(entity, pageIndex == 1);
                refreshView.setHasMoreData(hasNextPage);
                pageIndex++;
                if (isListEmpty()) {
                    loadingView.showNoData();
                } else {
                    loadingView.stopLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                // pageIndex is unchanged on failure, so the next pull-up retries the same page.
                if (isListEmpty()) {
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
        // Unlike reloadData, this does not show the loading view; the pull header shows progress
        // instead.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        if (hasNextPage) {
            loadPage();
        } else {
            // With no next page, the gesture ends at once and no request is sent.
            finishRefresh();
            refreshView.setHasMoreData(false);
        }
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
        // Cancels the latest page request before the base class tears down.
        cancelApiRequest(listClient);
        super.onDestroy();
    }
}
