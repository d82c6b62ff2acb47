/*
 * Shows one column's video news in a grid. afterViewInit loads the first page of the content list
 * for content_id, up to PAGE_SIZE items, and hands it to VideoNewsAdapter. The loading view covers
 * the loading, no-data and failure states, and tapping it on failure retries. The adapter receives
 * the read id list and menu id before any data. A tap opens the item through the adapter and
 * redraws the grid, and the last request is canceled in onDestroy.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

import app.adapter.VideoNewsAdapter;

/**
 * 视听阅读的一个栏目（“更多”）：栏目内容列表中的视频新闻，两列封面，读过的标题变灰。
 * <p>
 * 参数：module_menu_id（所在模块的菜单）、menu_id（记录已读的菜单）、content_id（栏目的内容列表）、title、
 * readIdList（已读的内容 id）、pageSource
 */
public class ReadmeVideoNewsActvity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Only page 1 is requested, so a column shows at most 50 items.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * 0 when the extra is absent.
     */
    private int menuId;
    private String contentId;
    private String title;
    /**
     * Never null after initData, because a missing extra becomes an empty list.
     */
    private ArrayList<String> readIdList;
    private String pageSource;
    private LoadingView loadingView;
    private VideoNewsAdapter adapter;
    private OpenCmsClient listClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_readme_video_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        menuId = intent.getIntExtra("menu_id", 0);
        contentId = intent.getStringExtra("content_id");
        title = intent.getStringExtra("title");
        readIdList = intent.getStringArrayListExtra("readIdList");
        if (readIdList == null) {
            readIdList = new ArrayList<>();
        }
        pageSource = intent.getStringExtra("pageSource");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.readme_video_title);
        titleView.setTitle(title);
        loadingView = findView(R.id.readme_video_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadNews();
            }
        });
        GridView gridView = findView(R.id.readme_video_grid);
        adapter = new VideoNewsAdapter(this, pageSource);
        adapter.setReadState(readIdList, menuId);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadNews();
    }

    private void loadNews() {
        loadingView.startLoading();
        // Keeps the latest client so onDestroy cancels the most recent request; a retry replaces
        // the earlier reference. The arguments ask for page 1 with PAGE_SIZE items.
        listClient = CTMediaCloudRequest.getInstance().requestContentListData(contentId, null, 1, PAGE_SIZE,
                NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity entity) {
                        // A null entity, a null list and an empty list all show the no-data state
                        // instead of an empty grid.
                        if (entity == null || entity.getLists() == null || entity.getLists().isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.stopLoading();
                        adapter.setData(ReadmeVideoNewsActvity.this, entity.getLists());
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openItem(position);
        // Redraws the grid after openItem, so any change it made to an item's read state becomes
        // visible.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Cancels the last list request before the activity is torn down.
        cancelApiRequest(listClient);
        super.onDestroy();
    }
}
