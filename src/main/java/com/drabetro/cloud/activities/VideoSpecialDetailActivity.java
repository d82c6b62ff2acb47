/*
 * Shows a paged video topic list in a pull-to-refresh recycler view, where pulling down reloads
 * page 1 and pulling up requests the next page only while the server reports one. Both gestures go
 * through loadData. On success it sets the title and header once, appends items, completes the
 * refresh and advances the page counter. Every item is stored inside a single wrapper NewItem at
 * adapter position 0, and the download flow reads the selected video from that wrapper. The last
 * refresh time is kept in preferences in seconds and shown as the pull header's label.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.views.VideoSpecialTopView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.adapter.NewsFlowAdapter;
import app.misc.PermissionHelper;
import app.misc.ShareDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频专题页面
 */
public class VideoSpecialDetailActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        LoadingView.LoadingRetryListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_special;
    }

    private LoadingView loadingView;
    private TitleView titleView;
    private PullToRefreshRecyclerView refreshView;
    private ImageView backTopView;
    private TextView downloadView;
    private TextView downloadConfirmView;
    private TextView downloadCancelView;
    private TextView titleRightView;
    private NewsFlowAdapter adapter;
    /**
     * First non-null page-1 response, kept for the share button; it stays null until then, so
     * share clicks are ignored before the first load.
     */
    private SpecialItemListEntity specialEntity;
    private RecyclerViewWithHeaderFooter contentRecyclerView;
    /**
     * Supplied as the "newItem" intent extra; loadData reads its content id and site id on every
     * request.
     */
    protected NewItem newItem;
    /**
     * Held in seconds: saveRefreshTime divides milliseconds by 1000 and afterViewInit multiplies
     * by 1000 before formatting.
     */
    private long lastRefreshTime = 0;
    /**
     * False until a successful response says otherwise, so a pull-up before the first page loads
     * only ends the gesture.
     */
    private boolean hasNextPage;
    /**
     * 1-based number of the next page to request; a pull-down resets it to 1 and each non-null
     * successful response increments it.
     */
    private int page = 1;
    /**
     * Cleared by addTopArea, so later pull-down refreshes that reset page to 1 keep the original
     * title and header.
     */
    private boolean topAreaPending = true;//防止多次重复性添加头部

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        titleView = (TitleView) findView(R.id.titleView);
        refreshView = (PullToRefreshRecyclerView) findView(R.id.refreshView);
        backTopView = (ImageView) findView(R.id.iv_back_top);
        downloadView = (TextView) findView(R.id.tv_download);
        downloadConfirmView = (TextView) findView(R.id.tv_download_confirm);
        downloadCancelView = (TextView) findView(R.id.tv_download_cancel);
        titleRightView = (TextView) findView(R.id.title_right);
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        downloadConfirmView.setOnClickListener(this);
        downloadCancelView.setOnClickListener(this);
        contentRecyclerView = refreshView.getRefreshableView();
        // Only an explicit pull-up gesture loads more, because scroll-triggered loading is
        // disabled just below.
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        loadingView.setFailedClickListener(this);
        adapter = new NewsFlowAdapter(this);
        contentRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
    }

    @Override
    protected void afterViewInit() {
        // Reads the seconds value written by saveRefreshTime under the same literal key; 0 when
        // nothing was saved yet.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("menuId", 0);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000L);
            refreshView.setLastUpdatedLabel(label);
        }
        // Starts the initial pull-down refresh, which loads page 1 through onPullDownToRefresh.
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // With no further page, both completion calls end whichever indicator is showing, the
        // footer is marked as having no more data and no request is made.
        if (!hasNextPage) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
            return;
        }
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Page 1 makes appendItems replace the adapter data instead of adding to it.
        page = 1;
        loadData();
    }

    private void loadData() {
        CTMediaCloudRequest.getInstance().requestSpecialListData3(newItem.getContentid(), newItem.getSiteid(),
                "", page, SpecialItemListEntity.class,
                new CmsSubscriber<SpecialItemListEntity>(this) {
                    @Override
                    public void onSuccess(SpecialItemListEntity entity) {
                        // A null body on page 1 shows the no-data view. On later pages it only
                        // ends the refresh, and the refresh time is not saved.
                        if (null == entity) {
                            if (page == 1) {
                                loadingView.showNoData();
                            } else {
                                loadingView.stopLoading();
                                finishRefresh(false);
                            }
                            return;
                        }
                        loadingView.stopLoading();
                        List<SpecialItemListEntity.TagListEntity> list = entity.getList();
                        // Title and header come only from the first page, and only once per
                        // activity.
                        if (page == 1 && topAreaPending) {
                            specialEntity = entity;
                            titleView.setTitle(entity.getTitle());
                            addTopArea(entity.getToparea());
                        }
                        // Only the first tag list is shown; with three tag lists, list.get(0)
                        // alone supplies the items.
                        if (null != list && list.size() > 0) {
                            appendItems(list.get(0).getLists());
                        }
                        // appendItems must run before handlePageResult, because it decides between
                        // replace and append by checking page == 1 before the increment.
                        finishRefresh(true);
                        handlePageResult(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Page is not incremented on failure, so a retry requests the same page
                        // again.
                        finishRefresh(false);
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        } else {
                            loadingView.stopLoading();
                        }
                    }
                });
    }

    private void finishRefresh(boolean save) {
        // Both are completed because either gesture may have started the request.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (save) {
            saveRefreshTime();
        }
    }

    private void handlePageResult(SpecialItemListEntity entity) {
        // The flag comes from the first tag list's isNextpage; a null or empty list gives false.
        hasNextPage = entity.getList() != null && entity.getList().size() > 0 && entity.getList().get(0).isNextpage();
        // Incremented even when the page carried no items.
        page++;
        refreshView.setHasMoreData(hasNextPage);
    }

    private void appendItems(List<NewItem> items) {
        if (null == items || items.size() == 0) {
            return;
        }
        // Page 1 builds one wrapper whose contents are the items and sets it as the only adapter
        // entry. Later pages add to that wrapper's contents in place, so 10 items on page 1 and 10
        // on page 2 leave one adapter entry holding 20.
        if (page == 1) {
            NewItem newItem = new NewItem();
            newItem.setContents(items);
            List<NewItem> itemList = new ArrayList<>();
            itemList.add(newItem);
            adapter.setData(itemList);
        } else {
            NewItem newItem = adapter.getItem(0);
            newItem.getContents().addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 封装专题的头部区域并添加到recyclerView中
     *
     * @param topArea top area
     */
    private void addTopArea(SpecialItemListEntity.Toparea topArea) {
        // Cleared first, so any later page-1 response skips building another header.
        topAreaPending = false;
        VideoSpecialTopView topView = new VideoSpecialTopView(this);
        topView.bindData(topArea);
        contentRecyclerView.addHeaderView(topView);
    }

    private void setDownloadBarVisible(boolean visible) {
        // Does nothing while getDataCount reports zero, for example before the first page has
        // loaded.
        if (adapter.getDataCount() == 0) {
            return;
        }
        // visible=true hides back-to-top and download, shows confirm and cancel, and puts the
        // adapter into select mode; false reverses all four views and leaves select mode.
        backTopView.setVisibility(visible ? View.GONE : View.VISIBLE);
        downloadView.setVisibility(visible ? View.GONE : View.VISIBLE);
        downloadConfirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
        downloadCancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
        adapter.setSelectMode(visible);
    }

    @Override
    public void onFailedClick() {
        // Retries with the current page value, which is still 1 after a failed first load.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                if (null == specialEntity) {
                    break;
                }
                NewsDetailEntity detailEntity = new NewsDetailEntity();
                detailEntity.setTitle(specialEntity.getTitle());
                detailEntity.setContentid(specialEntity.getContentid());
                detailEntity.setShare_url(specialEntity.getLink());
                detailEntity.setSummary(specialEntity.getDesc());
                // Both the share image and the thumbnail come from the top area's thumb.
                detailEntity.setShare_image(specialEntity.getToparea().getThumb());
                detailEntity.setThumb(specialEntity.getToparea().getThumb());
                ShareDialogHelper.showShareDialog(this, detailEntity);
                break;
            case R.id.iv_back_top:
                contentRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_download:
                // Without write storage permission the click returns before select mode is
                // entered.
                if (!PermissionHelper.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    return;
                }
                setDownloadBarVisible(true);
                break;
            case R.id.tv_download_confirm:
                int selectedPosition = adapter.getSelectedPosition();
                // A negative position means nothing is selected, so the bar stays in select mode.
                if (selectedPosition < 0) {
                    return;
                }
                // The position indexes the wrapper's contents, because all list items live inside
                // adapter item 0.
                NewItem item = adapter.getItem(0).getContents().get(selectedPosition);
                DialogUtils.getInstance(activity).createVideoDownloadDialog(item.getVideo(), null);
                setDownloadBarVisible(false);
                break;
            case R.id.tv_download_cancel:
                setDownloadBarVisible(false);
                break;
            default:
                break;
        }
    }

    private void saveRefreshTime() {
        // The label is formatted from milliseconds, while the stored value is the same moment in
        // seconds.
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("menuId", lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }
}
