/*
 * Loads broke items page by page into a BrokeListAdapter. Every load path goes through loadData:
 * first display, retry, pull-down, pull-up and reloadData. loadData ignores calls while a request
 * is in flight, and chooses the user's own list or a column list by isMine. On success, page 1
 * replaces the list and later pages are appended. pageNum advances only when the server reports a
 * next page, so it always names the page to fetch next.
 */
package app.norrilio;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * 一列爆料，下拉刷新、上拉加载更多。
 * 参数 "menuItem"（BrokeMenuItem）：列该栏目的爆料（id 为 "-1" 时为最新的全部爆料）；
 * "isMine" 为 true 时列当前用户的爆料（含审核状态）。
 */
public class BrokeMediaFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        LoadingView.LoadingRetryListener {
    /**
     * Sent with every request as the page size.
     */
    private static final int PAGE_SIZE = 20;

    private BrokeMenuItem menuItem;
    private boolean isMine;
    /**
     * The next page to request, starting at 1; it is reset to 1 by reloadData and pull-down.
     */
    private int pageNum = 1;
    /**
     * Set while a request is in flight, so that overlapping calls to loadData are dropped.
     */
    private boolean requesting;

    private PullToRefreshRecyclerView pullRefresh;
    private LoadingView loadingView;
    private BrokeListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_media;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuItem = (BrokeMenuItem) getArguments().getSerializable("menuItem");
            isMine = getArguments().getBoolean("isMine", false);
        }
    }

    @Override
    protected void initView(View view) {
        pullRefresh = findView(R.id.broke_media_list);
        loadingView = findView(R.id.broke_media_loading);
        loadingView.setFailedClickListener(this);
        pullRefresh.setOnRefreshListener(this);
        pullRefresh.setPullRefreshEnabled(true);
        pullRefresh.setPullLoadEnabled(true);
        // More items load only on an explicit pull-up, never just from scrolling to the end.
        pullRefresh.setScrollLoadEnabled(false);
        // isMine becomes the adapter's showStatus, so the review status appears only in the user's
        // own list.
        adapter = new BrokeListAdapter(currentActivity, isMine);
        pullRefresh.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        loadData();
    }

    @Override
    public void reloadData() {
        // Before initView runs there is no adapter or list view, so the call is ignored.
        if (adapter == null) {
            return;
        }
        // Going back to page 1 makes the success handler replace the list instead of appending to
        // it.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageNum = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // pageNum is not reset, so the page stored after the last success is the one fetched.
        loadData();
    }

    @Override
    public void onFailedClick() {
        loadingView.startLoading();
        loadData();
    }

    private void loadData() {
        // For example, a pull-down made while a pull-up request is running is dropped. The
        // finishRefresh of the running request then completes both pull indicators.
        if (requesting) {
            return;
        }
        requesting = true;
        CmsSubscriber<BrokeListEntity> subscriber = new CmsSubscriber<BrokeListEntity>(currentActivity) {
            @Override
            public void onSuccess(BrokeListEntity entity) {
                requesting = false;
                finishRefresh(true);
                // A null entity gives a null list to setList or appendToList.
                List<BrokeItem> list = entity == null ? null : entity.getList();
                if (pageNum == 1) {
                    adapter.setList(list);
                } else {
                    adapter.appendToList(list);
                }
                if (adapter.getDataSize() == 0) {
                    loadingView.showEmpty();
                } else {
                    loadingView.stopLoading();
                }
                // For example, page 1 comes back with nextpage true, so pageNum becomes 2 and
                // pull-up stays enabled. If page 2 comes back false, pageNum stays 2 and pull-up
                // is turned off.
                boolean hasMore = entity != null && entity.isNextpage();
                if (hasMore) {
                    pageNum++;
                }
                pullRefresh.setHasMoreData(hasMore);
                pullRefresh.setPullLoadEnabled(hasMore);
            }

            @Override
            public void onFailure(String message) {
                requesting = false;
                finishRefresh(false);
                // Items already loaded stay visible, and the failed view appears only when the
                // list is empty. pageNum is unchanged, so the retry fetches the same page.
                if (adapter.getDataSize() == 0) {
                    loadingView.showFailed();
                } else {
                    loadingView.stopLoading();
                }
            }
        };
        if (isMine) {
            CTMediaCloudRequest.getInstance().requestMyBroke(AccountUtils.getMemberId(currentActivity), pageNum,
                    PAGE_SIZE, BrokeListEntity.class, subscriber);
        } else {
            // Without a menu item the request uses "-1", the all-latest list.
            CTMediaCloudRequest.getInstance().requestBrokeList(menuItem == null ? "-1" : menuItem.getId(), pageNum,
                    PAGE_SIZE, BrokeListEntity.class, subscriber);
        }
    }

    /**
     * Both indicators are completed, because the request may have come from either a pull-down or
     * a pull-up. The last-updated label changes only after a success.
     */
    private void finishRefresh(boolean updateTime) {
        pullRefresh.onPullDownRefreshComplete();
        pullRefresh.onPullUpRefreshComplete();
        if (updateTime) {
            pullRefresh.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(System.currentTimeMillis()));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
