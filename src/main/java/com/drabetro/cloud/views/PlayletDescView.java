/*
 * Shows a drama's description text and a three-column grid of related albums. bindAlbumInfo fills
 * both from an AlbumInfo and builds a fresh RelatedAlbumAdapter each time. The view registers
 * itself as that adapter's click listener and forwards each tapped position to the
 * ReleatedAlbumClickListener set from outside.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import app.cloud.common.adapter.RelatedAlbumAdapter;

import java.util.List;

public class PlayletDescView extends LinearLayout implements OnAddPhotoListener {
    private RecyclerViewWithHeaderFooter recommendRecycler;
    private TextView descText;
    private LinearLayout moreDramasLayout;
    private ReleatedAlbumClickListener listener;

    public PlayletDescView(Context context) {
        this(context, null);
    }

    public PlayletDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayletDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_playlet_desc, this);
        moreDramasLayout = findViewById(R.id.ll_more_drams);
        recommendRecycler = findViewById(R.id.recycler_recommend_dramas);
        descText = findViewById(R.id.tv_desc);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Only the position is passed on; with no listener set, the tap is ignored.
        if (listener != null) listener.onAlbumClick(position);
    }

    public interface ReleatedAlbumClickListener {
        void onAlbumClick(int position);
    }

    public void bindAlbumInfo(NewsDetailEntity.AlbumInfo albumInfo) {
        // A null album hides the related-albums section and returns before the grid or the
        // description are touched, so the earlier text stays.
        if (albumInfo == null) {
            moreDramasLayout.setVisibility(GONE);
            return;
        }
        // A null or empty relates list only hides the section; the grid and adapter are still set
        // up with that list, and the description is still set.
        if (albumInfo.getRelates() == null || albumInfo.getRelates().size() == 0) {
            moreDramasLayout.setVisibility(GONE);
        } else {
            moreDramasLayout.setVisibility(VISIBLE);
        }
        List<NewsDetailEntity.AlbumInfo> albumRecommends = albumInfo.getRelates();
        recommendRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three columns, matching the GridLayoutManager span count above, with the 10dp and 18dp
        // dimensions passed as spacing.
        recommendRecycler.addItemDecoration(new GridSpaceDecoration(3, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_18DP), false));
        RefreshRecyclerAdapter<NewsDetailEntity.AlbumInfo> adapter = new RelatedAlbumAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setList(albumRecommends);
        recommendRecycler.setAdapter(adapter);

        descText.setText(albumInfo.getDescription());
    }

    public void setOnReleateAlbumClickListener(ReleatedAlbumClickListener listener) {
        this.listener = listener;
    }
}
