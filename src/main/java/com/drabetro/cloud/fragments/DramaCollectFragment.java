/*
 * Pages through the current member's collected short dramas in a three-column grid. Each page is
 * added to the local albums list, and the whole list is handed to RelatedAlbumAdapter after every
 * page. Tapping a cover opens PlayletSecondaryPlayingActivity with that album's id.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.PlayletSecondaryPlayingActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PlayletCollectListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.cloud.common.adapter.RelatedAlbumAdapter;

/**
 * 我的收藏（短剧）：当前会员收藏的短剧，三列封面，点一部打开播放。
 */
public class DramaCollectFragment extends PagedListFragment<PlayletCollectListEntity> {
    /**
     * 21 items fill seven full rows of three.
     */
    private static final int PAGE_SIZE = 21;

    private RelatedAlbumAdapter adapter;
    /**
     * Cleared when the first page arrives and extended by each later page. onItemClick indexes it
     * with the tapped position.
     */
    private final List<NewsDetailEntity.AlbumInfo> albums = new ArrayList<>();

    @Override
    protected void setAdapter(RecyclerViewWithHeaderFooter recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(currentActivity, 3));
        adapter = new RelatedAlbumAdapter(currentActivity);
        adapter.setFixedSize(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<PlayletCollectListEntity> subscriber) {
        return CTMediaCloudRequest.getInstance().requestPlayletCollectList(AccountUtils.getMemberId(currentActivity),
                page, PAGE_SIZE, PlayletCollectListEntity.class, subscriber);
    }

    @Override
    protected boolean showPage(PlayletCollectListEntity entity, boolean first) {
        if (first) {
            albums.clear();
        }
        if (entity != null && entity.getList() != null) {
            albums.addAll(entity.getList());
        }
        // Set after every page, even an empty one, so the adapter also shows a first page that has
        // been cleared.
        adapter.setList(albums);
        // Reports no next page when the entity is null.
        return entity != null && entity.isNextpage();
    }

    @Override
    protected boolean isListEmpty() {
        return albums.isEmpty();
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(currentActivity, PlayletSecondaryPlayingActivity.class);
        // The position is taken as an index into albums, the list last given to the adapter.
        intent.putExtra("albumid", albums.get(position).getId());
        startActivity(intent);
    }
}
