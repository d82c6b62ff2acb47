/*
 * Shows a two-column, paged list of short videos for one menu. afterViewInit, pull-down refresh
 * and the retry button reset pageIndex to 1 and call loadData, while scrolling to the end loads
 * the next page. loadData requests page pageIndex for the menu's site and menu ids. On success,
 * page 1 replaces the items, later pages are appended, and then pageIndex advances. Tapping an
 * item opens HorizontalTikTokVideoActivity with the current list, the position and the next page
 * number, so the player can keep paging.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.ShortVideoAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 短视频栏目（菜单 isshortvideo=1）：两列短视频，下拉刷新、上拉加载；点击进入可上下滑动的短视频播放页，
 * 播放页接着这一列表往后翻页。参数：entity（MenuChildEntity）。
 */
public class ShortVideoFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        BaseRecyclerAdapter.OnItemClickListener, LoadingView.LoadingRetryListener {

    private MenuChildEntity menuEntity;
    private PullToRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private ShortVideoAdapter adapter;
    /**
     * Holds the next page to request. It starts at 1 and is incremented only after a successful
     * response, so a failed request is retried with the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        adapter = new ShortVideoAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        // 离开后回来时页面重建，从第一页重新加载
        pageIndex = 1;
        loadData();
    }

    private void loadData() {
        // menuEntity is read here without a check, so the "entity" argument must be present.
        CTMediaCloudRequest.getInstance().reqeustTiktokList(menuEntity.getSiteid() + "", menuEntity.getMenuid() + "", "",
                pageIndex, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(NewsItemEntity data) {
                        // The response may arrive after the fragment is detached or its view is
                        // gone; in that case nothing is touched.
                        if (!isAdded() || refreshView == null) {
                            return;
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // Example: the first load at pageIndex 1 replaces the items with up to 20
                        // entries and pageIndex becomes 2; a pull-up then appends page 2 and
                        // pageIndex becomes 3. On page 1, a null body or null list becomes an
                        // empty list, which shows the no-data state.
                        if (pageIndex == 1) {
                            adapter.setItems(data == null || data.getLists() == null ? new ArrayList<NewItem>() : data.getLists());
                        } else if (data != null) {
                            adapter.appendList(data.getLists());
                        }
                        if (adapter.getItemCount() == 0) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                        // Scroll loading stops when the response is null or reports no next page.
                        refreshView.setHasMoreData(data != null && data.isNextpage());
                        pageIndex++;
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!isAdded() || refreshView == null) {
                            return;
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // The failed state replaces the content only when nothing is shown. With
                        // items on screen, only the refresh indicators end, and pageIndex stays
                        // unchanged.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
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
        if (refreshView != null) {
            // Starts the refresh view's pull-down refresh instead of calling loadData directly.
            refreshView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(currentActivity, HorizontalTikTokVideoActivity.class);
        intent.putExtra("list", (Serializable) adapter.getList());
        intent.putExtra("position", position);
        // pageIndex already holds the next page not yet requested, so the player continues paging
        // from there.
        intent.putExtra("page", pageIndex);
        intent.putExtra("contentId", "");
        intent.putExtra("menuId", menuEntity.getMenuid());
        intent.putExtra("siteid", menuEntity.getSiteid() + "");
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onClick(View v) {
    }
}
