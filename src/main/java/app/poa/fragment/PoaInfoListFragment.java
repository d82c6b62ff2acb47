/*
 * Shows a paged list of info entries under a slide header for the content type given in the
 * arguments, and opens an entry's detail when it is tapped. The first page loads right after the
 * views are set up. Pulling down resets page to 1, and scrolling to the end loads the next page
 * through the same loadList. Each successful load stamps the refresh time in seconds under
 * listKey, and refreshIfStale compares that time against a five-minute window. requestList and
 * onItemsAppended are protected, so a subclass can change the request or see each page.
 */
package app.poa.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import app.poa.adapter.PoaInfoAdapter;
import app.poa.router.PoaInfoRouter;

import java.util.List;

public class PoaInfoListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        LoadingView.LoadingRetryListener, OnAddPhotoListener {
    protected PullToRefreshRecyclerView listView;
    protected LoadingView loadingView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected BaseSlideNewsView headerSlideView;
    protected PoaInfoAdapter adapter;
    protected int page = 1;
    protected int pageSize = 20;
    protected int contentType;
    /**
     * Seconds since the epoch of the last successful load. A value of 0 means never loaded, which
     * refreshIfStale treats as stale.
     */
    protected long lastUpdateTime = 0;
    protected String listKey;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listKey = "poa_info_list";
        // Read here so that afterViewInit can show the stored time on the refresh label.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(listKey, 0);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing content_type key leaves contentType at 0.
            contentType = arguments.getInt("content_type");
        }
    }

    @Override
    protected void initView(View rootView) {
        listView = (PullToRefreshRecyclerView) findView(R.id.newslistview);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        recyclerView = (RecyclerViewWithHeaderFooter) listView.getRefreshableView();
        headerSlideView = new FiveSlideNewsView(currentActivity);
        LinearLayout headerLayout = new LinearLayout(currentActivity);
        headerLayout.addView(headerSlideView);
        // The slide view is wrapped in a LinearLayout and added as the recycler's header, ahead of
        // the adapter rows.
        recyclerView.addHeaderView(headerLayout);
        adapter = new PoaInfoAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onFailedClick() {
        // 手动下拉刷新
        lastUpdateTime = 0;
        loadingView.hideLoading();
        refreshIfStale(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void afterViewInit() {
        if (listView != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            listView.setLastUpdatedLabel(label);
        }

        // Skips the first load if one is already showing as in progress.
        if (loadingView.isLoading()) {
            return;
        }

        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onItemClick(int position, View view) {
        PoaInfoRouter.startInfoDetail(currentActivity, adapter.getItem(position), view);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        page = 1;
        // Turns scroll loading back on in case a final page had turned it off.
        listView.setHasMoreData(true);
        // 下拉刷新 - 请求网络
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadList();
    }

    protected void loadList() {
        requestList(new CmsBackgroundSubscriber<POASearchInfoListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchInfoListEntity result) {
                onListLoaded();
                // An empty result shows the empty view only on page 1. On later pages the existing
                // rows stay and page does not advance.
                if (result == null || result.getData() == null || result.getData().size() <= 0) {
                    if (page == 1) {
                        loadingView.showEmpty();
                    }
                    return;
                }

                // remember the first page before the page counter advances
                boolean firstPage = page == 1;
                // page advances only when the server reports a next page. Otherwise scroll loading
                // is turned off and page keeps the last number.
                if (result.isNextpage()) {
                    page++;
                } else {
                    listView.setHasMoreData(false);
                }
                onItemsAppended(result.getData());
                if (firstPage) {
                    // Clearing just before appending keeps the old rows visible until the new
                    // first page arrives.
                    adapter.clear();
                }
                adapter.appendToList(result.getData());
            }

            @Override
            public void onFailure(String msg) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // Failures on later pages keep the loaded rows and show no message.
                if (page == 1) {
                    loadingView.showFailed();
                }
            }
        });

    }

    protected void requestList(CmsBackgroundSubscriber<POASearchInfoListEntity> subscriber) {
        // Always sends an empty string for the argument after contentType, plus the current page
        // with pageSize 20.
        CTMediaCloudRequest.getInstance().requestPOAInfoList(AccountUtils.getMemberId(currentActivity), contentType, "", page,
                pageSize, POASearchInfoListEntity.class, subscriber);

    }

    /**
     * Called before the empty check in onSuccess, so even an empty result updates the stored
     * refresh time.
     */
    protected void onListLoaded() {
        loadingView.hideLoading();
        listView.onPullDownRefreshComplete();// 完成listView下拉刷新
        listView.onPullUpRefreshComplete();// 完成listView上拉加载
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(listKey, lastUpdateTime);
        listView.setLastUpdatedLabel(label);
    }

    /**
     * An empty hook, called with each non-empty page before that page reaches the adapter.
     */
    protected void onItemsAppended(List<POAInfoItemEntity> items) {
    }

    protected void refreshIfStale(boolean forceRefresh) {
        if (listView == null) {
            return;
        }

        long now = System.currentTimeMillis() / 1000;

        // Example: a stored time of 1000 and a current time of 1301 give 301 seconds, which is
        // more than 300, so a refresh starts. forceRefresh skips this check.
        if (now - lastUpdateTime > 5 * 60 || lastUpdateTime == 0 || forceRefresh) {
            listView.doPullRefreshing(true, 50);
        }
    }

}
