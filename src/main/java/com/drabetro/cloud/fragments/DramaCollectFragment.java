package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.drabetro.cloud.activities.PlayletSecondaryPlayingActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PlayletCollectListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.cloud.common.adapter.RelatedAlbumAdapter;

/**
 * 我的收藏（短剧）：当前会员收藏的短剧，三列封面，点一部打开播放。
 */
public class DramaCollectFragment extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnAddPhotoListener {
    private static final int PAGE_SIZE = 21;

    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RelatedAlbumAdapter adapter;
    private final List<NewsDetailEntity.AlbumInfo> albums = new ArrayList<>();
    private int pageIndex = 1;
    private boolean hasNextPage;
    private String pageTitle = "";
    private OpenCmsClient listClient;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.content_list_loading);
        refreshView = findView(R.id.content_list_refresh);
        refreshView.setPullLoadEnabled(true);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 3));
        adapter = new RelatedAlbumAdapter(currentActivity);
        adapter.setFixedSize(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                reloadData();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        reloadData();
    }

    @Override
    public void reloadData() {
        pageIndex = 1;
        loadingView.startLoading();
        loadPage();
    }

    private void loadPage() {
        listClient = CTMediaCloudRequest.getInstance().requestPlayletCollectList(AccountUtils.getMemberId(currentActivity),
                pageIndex, PAGE_SIZE, PlayletCollectListEntity.class, new CmsSubscriber<PlayletCollectListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlayletCollectListEntity entity) {
                        finishRefresh();
                        if (pageIndex == 1) {
                            albums.clear();
                        }
                        if (entity != null && entity.getList() != null) {
                            albums.addAll(entity.getList());
                        }
                        adapter.setList(albums);
                        hasNextPage = entity != null && entity.isNextpage();
                        refreshView.setHasMoreData(hasNextPage);
                        pageIndex++;
                        if (albums.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh();
                        if (albums.isEmpty()) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    private void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        if (hasNextPage) {
            loadPage();
        } else {
            finishRefresh();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(currentActivity, PlayletSecondaryPlayingActivity.class);
        intent.putExtra("albumid", albums.get(position).getId());
        startActivity(intent);
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        cancelApiRequest(listClient);
        super.onDestroy();
    }
}
