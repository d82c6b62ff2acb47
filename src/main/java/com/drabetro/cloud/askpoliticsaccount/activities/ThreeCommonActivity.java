/*
 * Shows a paged news list for the menu id given in the intent, with pull-down refresh and pull-up
 * or scroll-to-end loading. afterViewInit shows the saved last-refresh time and triggers a
 * pull-down refresh, which resets pageIndex to 1 and calls loadNewsList. Each successful response
 * clears the adapter when on page 1, appends the new items, then updatePaging advances pageIndex
 * and records whether more pages exist. The last-refresh time is stored in preferences under a
 * cacheKey chosen from the screen title. The screen also hooks a video-player scroll listener and
 * pauses the shared player in onPause.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import app.adapter.FiveNewsAdapter;

public class ThreeCommonActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener, OnAddPhotoListener {

    /**
     * 刷新的挂动
     */
    private PullToRefreshRecyclerView refreshView;
    /**
     * 刷新的列表
     */
    private RecyclerViewWithHeaderFooter recyclerView;

    private FiveNewsAdapter newsAdapter;
    private MenuChildEntity menuEntity;
    private LoadingView loadingView;

    /**
     * Set from the latest successful response; onPullUpToRefresh only loads more when it is true.
     */
    private boolean hasNextPage;

    /**
     * Next page to request: reset to 1 on pull-down and incremented after each successful
     * response.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Chosen from the title in initData; it stays null for any title other than the three checked
     * there.
     */
    protected String cacheKey;
    /**
     * Kept in seconds; it is multiplied by 1000 whenever it is formatted as a label.
     */
    private long lastUpdateTime = 0;
    private OpenCmsClient apiClient;
    private String title;
    private int contentId;
    private TitleView titleView;

    @Override
    public void onClick(View v) {

    }

    /**
     * Both indicators are closed, because either a pull-down or a pull-up could have started the
     * load.
     */
    private void finishRefresh(boolean needUpdateTime) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (!needUpdateTime) {
            return;
        }
        // The refresh time is updated only when the caller passes true, which onSuccess does and
        // onFailure does not.
        updateRefreshTime();
    }

    private void updatePaging(MenuListEntity entity) {
        // A response without a list counts as having no next page.
        hasNextPage = entity.getList() != null && entity.getList().isNextpage();
        //页码加1
        pageIndex++;
        refreshView.setHasMoreData(hasNextPage);
    }

    private void loadNewsList(final Context context, final MenuChildEntity item) {
        final String menuId = String.valueOf(item.getMenuid());

        // Slider and content ids are sent as null when the menu entity has none; the request also
        // carries the templates, member id and location areas.
        CTMediaCloudRequest.getInstance()
                .requestNewsListData(TemplateManager.getTemplates(context), menuId,
                        pageIndex, pageSize, item.getSiteid() + "",
                        item.getSlider() == null ? null : item.getSlider().getId() + "",
                        item.getContent() == null ? null : item.getContent().getId() + "",
                        item.getSharesiteid(), AccountUtils.getMemberId(context),
                        LocationUtils.getInstance().getAreas(),
                        MenuListEntity.class, new CmsSubscriber<MenuListEntity>(context) {
                            @Override
                            public void onSuccess(MenuListEntity menuDetail) {
                                loadingView.stopLoading();
                                finishRefresh(true);
                                if (menuDetail != null) {
                                    // Page 1 means a fresh load, so old items are dropped before
                                    // the new ones are appended; later pages only append.
                                    if (pageIndex == 1) {
                                        newsAdapter.clear();
                                    }
                                    if (menuDetail.getList() != null) {
                                        newsAdapter.appendToList(menuDetail.getList().getLists());
                                    }
                                    // Paging advances only for a non-null response; a null one
                                    // leaves pageIndex and hasNextPage unchanged.
                                    updatePaging(menuDetail);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // On failure the page index is left alone, so the retry set up in
                                // afterViewInit asks for the same page again.
                                finishRefresh(false);
                                loadingView.showFailed();
                                ToastUtils.show(activity, getString(R.string.load_fail));
                            }
                        });
    }

    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds under cacheKey; afterViewInit reads it back and multiplies by 1000 for
        // the label.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // Without a next page, both indicators are closed and the footer is told there is no more
        // data, so no request is sent.
        if (hasNextPage) {
            loadNewsList(activity, menuEntity);
        } else {
            this.refreshView.onPullDownRefreshComplete();
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }


    @Override
    public void onItemClick(int position, View view) {
        // The detail screen gets the tapped position together with the adapter's whole list.
        ActivityUtils.startNewsDetailActivity(activity, position, newsAdapter.getDataList());
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // The retry reloads with the current pageIndex and menu entity.
                loadNewsList(activity, menuEntity);
            }
        });
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        if (refreshView != null) {
            // A stored value of 0 is formatted from time 0, which is how a screen that has never
            // been refreshed gets its label.
            String updateLabel = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(updateLabel);
        }
        // Starts the first load by triggering a pull-down refresh, which goes through
        // onPullDownToRefresh and requests page 1.
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to an empty title when the "tittle" extra is missing; the title then also
        // selects cacheKey below.
        title = getIntent().getStringExtra("tittle") != null ? getIntent().getStringExtra("tittle") : "";
        contentId = getIntent().getIntExtra("contentid", 0);
        menuEntity = new MenuChildEntity();
        // Only the menu id is set on this entity; loadNewsList reads its other values from it as
        // they are.
        menuEntity.setMenuid(contentId);
        if ("问政新闻".equals(title)) {
            cacheKey = "ask_news_list";
        } else if ("问政报告".equals(title)) {
            cacheKey = "ask_news_reply_list";
        } else if ("每周回复".equals(title)) {
            cacheKey = "ask_every_reply_list";
        }
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
    }

    @Override
    protected void initView() {
        ((TextView) (findViewById(R.id.tittle))).setVisibility(View.GONE);
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitleText(title);
        //初始化加载状态
        loadingView = (LoadingView) findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        refreshView = (PullToRefreshRecyclerView) findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = refreshView.getRefreshableView();
        // Both pull-up and scroll-to-end loading are enabled; either one calls onPullUpToRefresh.
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        newsAdapter = new FiveNewsAdapter(activity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_ask_question;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(apiClient);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Resetting to page 1 first makes a successful response clear the adapter before
        // appending.
        pageIndex = 1;
        loadNewsList(activity, menuEntity);
    }
}
