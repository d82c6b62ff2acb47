/*
 * Shows one account's content items for one category in a two-column staggered waterfall, loading
 * pages of 20 as the user scrolls near the end. initData reads the account, category and title
 * from the fragment arguments. initView sets up the refresh layout for load-more only and attaches
 * the adapter; afterViewInit starts the first load when the list is empty. loadData, onListLoaded
 * and incrementPage share the page counter and the noMoreData flag: page 1 replaces the list,
 * later pages append, and the server's nextpage flag decides whether load-more stays on. Tapping
 * an item marks it read and opens the detail screen, and pausing the fragment or its tab pauses
 * the shared video player.
 */
package app.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.OfficalNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItemListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zt.player.IjkVideoPlayerManager;

import app.adapter.BaseRecyclerAdapter.OnItemClickListener;
import app.adapter.PlatformWaterfallAdapter;

import java.util.List;

/**
 * 自媒体广场 - 首页tab
 */
public class PlatformHomeFragment extends BaseFragment implements OnItemClickListener, OnRefreshLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlatformWaterfallAdapter adapter;
    private LoadingView loadingView;

    private OpenCmsClient request;

    /**
     * Page requested next; retry and notifyDataSetChanged reset it to 1, and it advances only
     * after a non-empty page has been shown.
     */
    private int page = 1;
    private int pageSize = 20;

    private String accountId;
    private String categoryId;
    private String categoryName;
    /**
     * Set when the server reports no next page; onLoadMore then ends at once without a request
     * until notifyDataSetChanged clears it.
     */
    private boolean noMoreData;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_home;
    }

    @Override
    protected void initData(Bundle bundle) {
        final Bundle arguments = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with a Bundle
        // holding these three keys.
        accountId = arguments.getString("accountId");
        categoryId = arguments.getString("categoryId");
        categoryName = arguments.getString("categoryName");
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-down refresh is off, so onRefresh stays empty and page 1 is reloaded only through
        // retry or notifyDataSetChanged.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more fires only once content overflows the screen, so a short first page does
        // not start a second request by itself.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(true);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlatformWaterfallAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadingView = (LoadingView) findView(R.id.loading_view);
    }

    @Override
    protected void afterViewInit() {
        // 设置点击重试，重新加载
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                page = 1;
                loadData(true);
            }
        });

        // When the view is rebuilt and the adapter already holds items, no reload is started.
        if (adapter.getItemCount() <= 0) {
            page = 1;
            loadData(true);
        }
    }

    @Override
    public String getPageTitle() {
        return categoryName;
    }

    /**
     * Reloads from page 1 with the full loading view and clears noMoreData so load-more works
     * again; before initView has created the adapter it does nothing.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            noMoreData = false;

            page = 1;
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's backing list directly, so it must match the order the
        // adapter shows.
        PlatformItem item = (PlatformItem) adapter.getList().get(position);

        if (item != null) {
            // 已读标记
            item.setIsReaded(1);
            openDetail(item);
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    private void onListLoaded(PlatformItemListEntity entity) {
        if (entity != null) {
            final List<PlatformItem> items = entity.getData();
            // page still holds the number of the page just fetched, because incrementPage runs
            // after this method.
            if (page == 1) {
                adapter.setData(currentActivity, items);
            } else {
                adapter.appendList(items);
            }

            /*
                根据nextpage判断是否继续往下翻页
             */
            if (!entity.isNextpage()) {
                // Load-more is switched off and the flag set, so any later onLoadMore ends
                // immediately.
                noMoreData = true;
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    private void incrementPage() {
        // The counter moves only once the adapter holds items; e.g. after page 1 fills 20 items,
        // page becomes 2 and the next load-more asks for page 2.
        if (hasAdapterItems()) {
            page += 1;
        }
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * showLoading is true for the first load, retry and notifyDataSetChanged, and false for scroll
     * load-more; while a foreground load is running, another foreground call returns without a
     * request.
     */
    private void loadData(final boolean showLoading) {
        if (showLoading) {
            if (loadingView.isLoading()) {
                return;
            }
            loadingView.startLoading();
        }

        // The handle is kept so onDestroy can cancel it; each call overwrites it, so only the
        // latest request is cancelled.
        request = CTMediaCloudRequest.getInstance()
                .requestOAPersonalPage(AccountUtils.getMemberId(currentActivity), page, pageSize, accountId, categoryId,
                        PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(currentActivity) {

                            @Override
                            public void onSuccess(PlatformMainEntity model) {
                                finishRefreshing();
                                // Only a reply holding at least one item counts as data; a null
                                // model, null content or empty list goes to the else branch.
                                if (model != null && model.getContent() != null && model.getContent().getData() != null
                                        && model.getContent().getData().size() > 0) {
                                    loadingView.stopLoading();

                                    // A page 1 reply empties the adapter before onListLoaded sets
                                    // the new items, so old results never remain after a reload.
                                    if (page == 1) {
                                        adapter.clearList();
                                    }

                                    onListLoaded(model.getContent());
                                    incrementPage();
                                } else {
                                    // An empty foreground load shows the empty view; an empty
                                    // load-more page only hides the loading indicator and leaves
                                    // the list as it is.
                                    if (showLoading) {
                                        loadingView.showEmptyView();
                                    } else {
                                        loadingView.stopLoading();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A first-page failure shows the retry view, whose click resets
                                // page to 1 and loads again; a later-page failure keeps the list
                                // and closes the load-more spinner.
                                if (page == 1) {
                                    loadingView.showFailedView();
                                } else {
                                    loadingView.stopLoading();
                                    finishRefreshing();
                                }
                            }
                        });
    }

    private boolean hasAdapterItems() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    private void openDetail(PlatformItem newsItem) {
        // The detail screen gets both the content id and the whole item; passing the item through
        // putExtra requires PlatformItem to be Serializable or Parcelable.
        Intent intent = new Intent(currentActivity, OfficalNewsDetailActivity.class);
        intent.putExtra("contentid", newsItem.getContentId());
        intent.putExtra("newItem", newsItem);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // finishLoadMore(false) ends the load-more gesture as unsuccessful without sending any
        // request.
        if (noMoreData) {
            refreshLayout.finishLoadMore(false);
        } else {
            loadData(false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
