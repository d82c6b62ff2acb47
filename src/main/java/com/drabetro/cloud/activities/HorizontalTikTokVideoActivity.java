/*
 * Loads pages of video items into the inherited player list, in one of two modes chosen by the
 * category_video extra. One mode is a category list seeded with the item passed in the intent; the
 * other is a feed keyed by menuId and contentId. loadData sends one request at a time, guarded by
 * isLoading. Each non-empty reply goes through showLoadedItems, which either replaces the list
 * after a pull-to-refresh or appends to it, then advances page. onRefresh and onLoadMore from the
 * refresh layout drive the paging.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.util.Log;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.CategoryVideoListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class HorizontalTikTokVideoActivity extends TikTokVideoActivity implements LoadingView.OnFailedClickListener {

    /**
     * Next page to request; it advances only after a non-empty reply, so a failed or empty request
     * asks for the same page again next time.
     */
    private int page = 1;

    /**
     * Set by onRefresh so that the next reply replaces the list instead of being appended.
     */
    private boolean isRefreshing;

    private String siteId;

    /**
     * Keeps only the items not already in itemList, compared with equals; used on page 1 so the
     * item seeded from the intent is not shown twice. Example: itemList holds X and the reply is
     * [A, X, B], which gives [A, B].
     */
    private List<NewItem> filterNewItems(List<NewItem> items){
        List<NewItem> disItems = new ArrayList<>();
        for (NewItem item : items) {
            if (!itemList.contains(item)) {
                disItems.add(item);
            }
        }
        return disItems;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefreshing = true;
        this.page = 1;
        this.loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.loadData();
    }

    @Override
    public void onFailedClick() {

    }

    protected void showLoadedItems(List<NewItem> items, boolean loadMore) {
        if (isRefreshing) {
            isRefreshing = false;
            // The list is cleared, and the player destroyed and reset, so playback does not
            // continue on an item that is no longer listed.
            adapter.getList().clear();
            adapter.appendToList(items);
            IjkVideoPlayerManager.getInstance().destory();
            resetPlayer();
        } else if (page == 1){
            List<NewItem> disitems = filterNewItems(items);
            adapter.appendToList(disitems);
        } else {
            adapter.appendToList(items);
        }
        // A reply whose next-page flag is false turns load-more off.
        refreshLayout.setNoMoreData(!loadMore);
        page ++;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            isCategoryVideo = getIntent().getBooleanExtra("category_video", false);
            // Category mode skips the parent initData and sets up itemList and the wake lock
            // itself.
            if (isCategoryVideo) {
                contentListId = getIntent().getStringExtra("contentlistid");
                itemList = new ArrayList<>();
                wakeLockManager = new WakeLockManager(this);
            } else {
                super.initData(savedInstanceState);
                contentId = getIntent().getStringExtra("contentId");
                // menuId is 0 when the extra is absent.
                menuId = getIntent().getIntExtra("menuId", 0);
            }
            siteId = getIntent().getStringExtra("siteid");
        }

    }

    @Override
    protected void initDataView() {
    }

    @Override
    protected void afterViewInit() {
        if (isCategoryVideo) {
            try {
                newItem = (NewItem) getIntent().getSerializableExtra("newItem");
            } catch (Exception unused){
                Log.d(BaseActivity.TAG, "afterViewInit: unused = " + unused.getMessage());
            }
            // The intent's item has its self menu id cleared, goes first in the list and is played
            // at once.
            newItem.setSelfmenuid(null);
            itemList.add(newItem);
            adapter.appendToList(itemList);
            playFirstVideo();
        }
        resetPlayer();
    }

    @Override
    public void loadData() {
        // Returning here drops overlapping refresh or load-more calls; both callbacks clear the
        // flag again.
        if (isLoading) {
            return;
        }
        isLoading = true;

        if (isCategoryVideo) {
            CTMediaCloudRequest.getInstance()
                    .requestCategoryVideoList(contentId, contentListId, categoryId, siteId, page, pageSize, CategoryVideoListEntity.class,
                            new CmsSubscriber<CategoryVideoListEntity>(this) {
                                @Override
                                public void onSuccess(CategoryVideoListEntity data) {
                                    isLoading = false;
                                    hideLoading();
                                    // An empty reply returns before showLoadedItems, so page and
                                    // isRefreshing stay as they were.
                                    if (data == null || data.getList() == null || data.getList().getLists() == null || data.getList().getLists().size() == 0)
                                        return;
                                    showLoadedItems(data.getList().getLists(), data.getList().isNextpage());
                                }

                                @Override
                                public void onFailure(String msg) {
                                    isLoading = false;
                                    hideLoading();
                                }
                            });
        } else {
            // menuId is sent as a string.
            CTMediaCloudRequest.getInstance()
                    .reqeustTiktokList(siteId, menuId + "", contentId, page, pageSize, NewsItemEntity.class,
                            new CmsSubscriber<NewsItemEntity>(this) {
                                @Override
                                public void onSuccess(NewsItemEntity data) {
                                    isLoading = false;
                                    hideLoading();
                                    if (data == null || data.getLists() == null || data.getLists().size() == 0)
                                        return;
                                    showLoadedItems(data.getLists(),data.isNextpage());
                                }

                                @Override
                                public void onFailure(String msg) {
                                    isLoading = false;
                                    hideLoading();
                                }
                            });
        }
    }
}
