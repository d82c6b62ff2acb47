/*
 * Shows a paged list of system messages fetched for the current member: pull-down reloads from
 * page 1 and pull-up loads the next page. initView wires the refresh view, adapter and retry
 * listener, and afterViewInit restores the saved last-refresh label and issues the first request.
 * Every request goes through loadData. Its callback replaces or appends adapter rows depending on
 * pageNum, and updatePagingState advances pageNum only when the server reports more pages.
 * isFirstLoad decides whether an empty or failed result shows the loading view's full-screen state
 * or just clears it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.SysMsgListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.cloud.ui.adapter.SysMsgAdapter;

import java.util.List;

public class SysMsgActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, LoadingView.LoadingRetryListener, com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener {
    private TitleView titleView;
    private PullToRefreshRecyclerView pullRefresh;
    private LoadingView loadingView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private SysMsgAdapter adapter;
    /**
     * Next page to request. Pull-down resets it to 1, and only updatePagingState increments it,
     * after a non-empty page that is not the last.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;
    /**
     * Cleared only in onSuccess, so after a failed first load the retry still shows the
     * full-screen empty or failed states.
     */
    private boolean isFirstLoad = true;
    /**
     * Held in seconds, not milliseconds, both here and in the saved preference.
     */
    private long lastRefreshTime;

    /**
     * Completes both pull directions, because either one may have started the request.
     */
    private void finishRefresh(boolean isUpdateTime) {
        pullRefresh.onPullDownRefreshComplete();
        pullRefresh.onPullUpRefreshComplete();
        if (isUpdateTime) {
            updateRefreshTime();
        }
    }

    private void updateRefreshTime() {
        String formattedTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored as seconds, so afterViewInit multiplies by 1000 before formatting it.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("SYS_MSG_REFRESH_KEY", lastRefreshTime);
        pullRefresh.setLastUpdatedLabel(formattedTime);
    }

    private void loadData() {
        // Skips the request while the loading view reports it is loading, which keeps a retry or
        // pull from overlapping a request that is already running.
        if (loadingView.isLoading()) {
            return;
        }
        if (isFirstLoad) {
            pageNum = 1;
            loadingView.startLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().requestSysMsgData(AccountUtils.getMemberId(this), pageNum, pageSize, SysMsgListEntity.class, new CmsSubscriber<SysMsgListEntity>(this) {
            @Override
            public void onSuccess(SysMsgListEntity entity) {
                finishRefresh(true);
                // A null entity, null data or zero items all count as empty, and paging state is
                // left unchanged.
                if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
                    if (isFirstLoad) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.stopLoading();
                    }
                } else {
                    loadingView.stopLoading();
                    List<SysMsgListEntity.Data> dataList = entity.getData();
                    // Page 1 replaces the rows, and later pages are appended. For example, after a
                    // pull-down pageNum is 1, so the list is replaced.
                    if (pageNum == 1) {
                        adapter.setList(dataList);
                    } else {
                        adapter.appendToList(dataList);
                    }
                    updatePagingState(entity);
                }
                // Set only after a response arrives, so later empty pages no longer show the empty
                // screen.
                isFirstLoad = false;
            }

            @Override
            public void onFailure(String message) {
                // A failure leaves the refresh time label and pageNum as they were, so the same
                // page is requested again.
                finishRefresh(false);
                if (isFirstLoad) {
                    loadingView.showFailed();
                } else {
                    loadingView.stopLoading();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageNum = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Uses the pageNum already advanced by the last successful response.
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.titleView);
        pullRefresh = findView(R.id.pullRefresh);
        loadingView = findView(R.id.loadingView);
        titleView.setTitleRes(R.string.sys_msg);
        recyclerView = pullRefresh.getRefreshableView();
        pullRefresh.setOnRefreshListener(this);
        pullRefresh.setPullLoadEnabled(true);
        pullRefresh.setPullRefreshEnabled(true);
        pullRefresh.setScrollLoadEnabled(false);
        adapter = new SysMsgAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView.setFailedClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Defaults to 0 when no time has been saved, so the label is formatted from epoch time 0.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("SYS_MSG_REFRESH_KEY", 0L);
        String formattedTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        pullRefresh.setLastUpdatedLabel(formattedTime);
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFailedClick() {
        loadData();
    }

    @Override
    public void onItemClick(int startPosition, View image) {

    }

    protected void updatePagingState(SysMsgListEntity entity) {
        // For example, current 1 and total 3 sets pageNum to 2 and keeps pull-up enabled, while
        // current 3 and total 3 disables pull-up.
        if (entity.getCurrent_page() < entity.getTotal_page()) {
            ++pageNum;
            pullRefresh.setHasMoreData(true);
            pullRefresh.setPullLoadEnabled(true);
        } else {
            pullRefresh.setHasMoreData(false);
            pullRefresh.setPullLoadEnabled(false);
        }
    }
}
