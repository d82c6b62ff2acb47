/*
 * Loads a column's content page by page through ContentRequester and shows it under a slide header
 * in a pull-to-refresh list. pageIndex is shared state: the first load, pull-down and retry reset
 * it to 1, and each successful page advances it. showData uses pageIndex == 1 to decide between
 * replacing the list and slides or appending. The time of the last successful load is saved under
 * cacheKey in seconds and shown as the refresh label. Subclasses change the data source by
 * overriding loadData or initData and reuse showData and showFailure.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import app.adapter.FiveNewsAdapter;
import app.misc.ContentRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻栏目：顶部幻灯片加栏目的内容列表（FiveNewsAdapter 按每条的样式选模块视图），下拉刷新、上拉加载更多，
 * 点击进入详情。数据为栏目的 requestNewsListData。参数：entity（MenuChildEntity）、pageSource。
 */
public class CommonNewsFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        OnAddPhotoListener, LoadingView.LoadingRetryListener, SingleTouchListener {

    protected MenuChildEntity menuEntity;
    protected String pageSource;
    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected LoadingView loadingView;
    protected BaseSlideNewsView slideView;
    protected FiveNewsAdapter newsAdapter;
    /**
     * The next page to request. While it is 1, the next reply replaces both the list and the
     * slides.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * Preference key for the last refresh time, one per menu id. A missing entity gives
     * news_list_0.
     */
    protected String cacheKey;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            menuEntity = (MenuChildEntity) args.getSerializable("entity");
            pageSource = args.getString("pageSource");
        }
        cacheKey = "news_list_" + (menuEntity == null ? 0 : menuEntity.getMenuid());
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        // The pull-up gesture is off, so further pages are loaded by scrolling to the end.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        // This listener is set on the refresh view. The one below is added to the inner list and
        // relays its scroll events.
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Checked on every event, so a listener assigned later still receives events.
                if (onRecyclerScrollListener != null) {
                    onRecyclerScrollListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (onRecyclerScrollListener != null) {
                    onRecyclerScrollListener.onScrolled(dx, dy);
                }
            }
        });

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);

        slideView = new FiveSlideNewsView(currentActivity);
        slideView.setSingleTouchListener(this);
        LinearLayout headerLayout = new LinearLayout(currentActivity);
        headerLayout.addView(slideView);
        recyclerView.addHeaderView(headerLayout);

        newsAdapter = new FiveNewsAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void afterViewInit() {
        // Saved in seconds (see finishRefresh), so it is multiplied by 1000 for the formatter. It
        // is 0 when this column has never loaded.
        long lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastUpdateTime * 1000));
        loadingView.startLoading();
        // 离开后回来时页面重建，从第一页重新加载
        pageIndex = 1;
        loadData();
    }

    /**
     * 请求第 pageIndex 页
     */
    protected void loadData() {
        // Requests page pageIndex. Both reply paths end in showData or showFailure, which ignore
        // replies after detach.
        ContentRequester.getInstance().loadNewsList(currentActivity, menuEntity, pageIndex, pageSize, MenuListEntity.class,
                new ContentRequester.DataCallback<MenuListEntity>() {
                    @Override
                    public void onSuccess(MenuListEntity data) {
                        showData(data);
                    }

                    @Override
                    public void onError(String msg) {
                        showFailure();
                    }
                });
    }

    protected void showData(MenuListEntity data) {
        // Ignores replies that arrive after the fragment is detached or before initView has set
        // refreshView.
        if (!isAdded() || refreshView == null) {
            return;
        }
        finishRefresh(true);
        // A null at any level yields an empty list. On page 1 that still clears the old items.
        List<NewItem> items = data == null || data.getList() == null || data.getList().getLists() == null
                ? new ArrayList<NewItem>() : data.getList().getLists();
        if (pageIndex == 1) {
            // Slides are set only from the first page; later pages leave them as they are.
            slideView.setSlideData(data == null ? null : data.getSlide());
            // Auto-scroll starts here only when the page is visible to the user. Otherwise
            // onFragmentResume starts it.
            if (getUserVisibleHint()) {
                slideView.startAutoScroll();
            }
            newsAdapter.setList(items);
        } else {
            newsAdapter.appendToList(items);
        }
        // No-data is shown only when there are neither items nor slides, so a column with slides
        // but no items still displays.
        if (newsAdapter.getDataSize() == 0 && !slideView.hasSlides()) {
            loadingView.showNoData();
        } else {
            loadingView.stopLoading();
        }
        boolean hasNextPage = data != null && data.getList() != null && data.getList().isNextpage();
        refreshView.setHasMoreData(hasNextPage);
        // Advanced only on success. Example: the first load requests page 1 and success sets
        // pageIndex to 2; if page 2 then fails, the next pull-up requests page 2 again.
        pageIndex++;
    }

    protected void showFailure() {
        if (!isAdded() || refreshView == null) {
            return;
        }
        finishRefresh(false);
        // A failure while items are on screen keeps them and only ends the refresh gestures.
        if (newsAdapter.getDataSize() == 0) {
            loadingView.showFailed();
        }
    }

    protected void finishRefresh(boolean updateTime) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (updateTime) {
            long now = System.currentTimeMillis();
            // The stored value is in seconds, while the label is formatted from milliseconds.
            XmlUtils.getInstance(currentActivity).saveKey(cacheKey, now / 1000);
            refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(now));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Restarts from page 1, so the reply replaces the list and the slides.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Requests the page after the last successful one.
        loadData();
    }

    @Override
    public void onFailedClick() {
        pageIndex = 1;
        loadingView.startLoading();
        loadData();
    }

    @Override
    public void reloadData() {
        // Does nothing until initView has set refreshView.
        if (refreshView != null) {
            recyclerView.scrollToPosition(0);
            refreshView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // The whole adapter list goes along with the tapped position.
        ActivityUtils.startNewsDetailActivity(currentActivity, position, newsAdapter.getDataList());
    }

    @Override
    public void onSingleTouch(int position) {
        // Slide taps index the slide entity's list, not the adapter's list.
        ActivityUtils.startNewsDetailActivity(currentActivity, position, slideView.getSlideEntity().getLists());
    }

    @Override
    public void onFragmentResume() {
        // Null before initView has run.
        if (slideView != null) {
            slideView.startAutoScroll();
        }
    }

    @Override
    public void onFragmentPause() {
        if (slideView != null) {
            slideView.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
