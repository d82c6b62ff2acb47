/*
 * Runs a paged keyword search over question posts and shows the results in a pull-to-refresh
 * recycler list. AskSearchView calls onSearch, which resets to page 1, hides the list behind the
 * loading view and calls requestSearch. Each successful page is converted from AskListEntity
 * records into PlatformItem rows, replaces the adapter contents on page 1 or is appended
 * otherwise, and then advances pageNo. Pull-down restarts at page 1, and scrolling to the end
 * loads the next page while hasMoreData is set. keyword, pageNo and hasMoreData are the state that
 * all of these paths read and write.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.os.Bundle;
import android.view.View;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.AskListEntity;
import com.drabetro.cloud.askpoliticsaccount.view.AskSearchView;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import ask.news.adapters.PlatformNewsAdapter;
import app.ask.link.LinkLauncher;
import app.cloud.core.util.PlatformTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政搜索页
 */
public class AskSearchActivity extends BaseFragmentActivity implements AskSearchView.SearchViewListener, PullToRefreshBases.OnRefreshListener, OnAddPhotoListener {

    private AskSearchView searchView;
    private LoadingView loadingView;
    /**
     * Preference key for the last refresh time. It is set in initData, before afterViewInit reads
     * it.
     */
    protected String cacheKey;
    /**
     * Stored and read as seconds since the epoch; it is multiplied by 1000 only when passed to the
     * label formatter.
     */
    private long lastUpdateTime = 0;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformNewsAdapter searchAdapter;
    private OpenCmsClient searchRequest;
    /**
     * The next page to request. A new search or a pull-down resets it to 1, and each non-empty
     * page increments it.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    private String keyword = "";
    /**
     * Becomes true after a non-empty page and is cleared when a later page comes back empty.
     */
    private boolean hasMoreData;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_searck_activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterViewInit() {
        // The retry repeats the current keyword at the current pageNo, so a failed later page is
        // requested again rather than page 1.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                refreshView.setVisibility(View.GONE);
                loadingView.startLoading();
                requestSearch(keyword);
            }
        });
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        if (refreshView != null) {
            // Stored seconds are converted to milliseconds for the formatter.
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "ask_my_search_list";
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        refreshView = (PullToRefreshRecyclerView) findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        // The pull-up gesture is off. Later pages load by scrolling to the end, which reaches
        // onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        searchAdapter = new PlatformNewsAdapter(activity);
        searchAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(searchAdapter);

        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        searchView = (AskSearchView) findView(R.id.search_view);
        searchView.setSearchViewListener(this);
        searchView.attachList(recyclerView, searchAdapter);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSearch(String keyword) {
        // Stored so that retry, pull-down and load-more all repeat the same keyword.
        this.keyword = keyword;
        pageNo = 1;
        refreshView.setVisibility(View.GONE);
        loadingView.startLoading();
        requestSearch(keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request is held in searchRequest, so only that one is cancelled.
        cancelApiRequest(searchRequest);
    }

    private void requestSearch(String keyword) {
        searchRequest = CTMediaCloudRequest.getInstance().AskSearch(keyword, pageNo, pageSize, AskListEntity.class, new CmsSubscriber<AskListEntity>(activity) {
            @Override
            public void onSuccess(AskListEntity entity) {
                // An empty page after page 1 marks the end of the results and keeps the existing
                // rows. An empty page 1 shows the empty state, and the list stays hidden.
                if (entity == null || entity.app == null || entity.app.size() == 0) {
                    onLoadComplete(false);
                    if (pageNo > 1) {
                        hasMoreData = false;
                        refreshView.setHasMoreData(false);
                        return;
                    }
                    loadingView.loadEmpty();
                    return;
                }
                loadingView.loadSuccess();
                refreshView.setVisibility(View.VISIBLE);
                // Only a page that brings data stores a new refresh time.
                onLoadComplete(true);
                // Maps each record field by field. detail_url is copied because onItemClick opens
                // it.
                List<PlatformItem> data = new ArrayList<>();
                for (int i = 0; i < entity.app.size(); i++) {
                    PlatformItem item = new PlatformItem();
                    AskListEntity listEntity = entity.app.get(i);
                    item.setTitle(listEntity.title);
                    item.setThumb(listEntity.attachments);
                    item.setStatus_str(listEntity.status_str);
                    item.setStatus(listEntity.cstatus);
                    item.setTime(listEntity.created_at);
                    item.setContentId(listEntity.id);
                    item.detail_url = listEntity.detail_url;
                    data.add(item);
                }
                // showResults runs before updateHasMoreData, so pageNo still names the page just
                // loaded when deciding whether to clear the list.
                showResults(data);
                updateHasMoreData(entity);
            }

            @Override
            public void onFailure(String msg) {
                onLoadComplete(false);
                loadingView.loadFailed();
                ToastUtils.show(activity, getString(R.string.load_fail));
            }
        });
    }

    private void showResults(List<PlatformItem> items) {
        if (items != null) {
            // Page 1, from a new search or a pull-down, replaces the rows; later pages append.
            if (pageNo == 1) {
                searchAdapter.clearList();
            }
            searchAdapter.appendToList(items);
        }
    }

    /**
     * Ends both the header and the footer refresh animations, whichever gesture started the
     * request.
     */
    private void onLoadComplete(boolean updateTime) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (updateTime) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds; afterViewInit converts back to milliseconds.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(label);
    }

    private void updateHasMoreData(AskListEntity entity) {
        // Only called after a non-empty page, so this is true here. The end is found when a later
        // page returns empty. For example, page 1 with 20 rows moves pageNo to 2; if page 2 is
        // then empty, hasMoreData becomes false and pageNo stays at 2.
        hasMoreData = entity.app != null && entity.app.size() > 0;
        pageNo++;
        refreshView.setHasMoreData(hasMoreData);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Keeps the keyword. When page 1 arrives, the adapter is cleared and refilled.
        pageNo = 1;
        requestSearch(keyword);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases pullView) {
        // pageNo already points at the next page, because updateHasMoreData advanced it.
        if (hasMoreData) {
            requestSearch(keyword);
        } else {
            // With no more data, stops both animations and keeps the footer in its no-more state.
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Ignores clicks while the adapter holds no rows; position indexes the adapter's list
        // directly.
        if (searchAdapter == null || searchAdapter.getList() == null || searchAdapter.getList().size() <= 0)
            return;
        PlatformItem item = (PlatformItem) searchAdapter.getList().get(position);
        // Marks the row as read, both on the item and through the tracker, which gets a key built
        // from "PLATFORM" and the content id.
        item.setIsReaded(1);
        String adapterKey = "PLATFORM" + item.getContentId();
        PlatformTracker.markRead(activity, view, adapterKey);
        LinkLauncher.Companion.openNewsDetail(this, item.getTitle(), item.detail_url, item.getThumb());
    }

    @Override
    public void onAddPhoto() {
    }
}
