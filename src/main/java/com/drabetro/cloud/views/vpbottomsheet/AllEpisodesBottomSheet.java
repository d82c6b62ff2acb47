/*
 * Shows an album in a bottom-sheet dialog. The top holds the cover, the name, the episode count
 * and the follow state. Below it is a two-page pager: page 0 is a description and page 1 is an
 * episode list, and two text tabs switch between them. Arguments are read into fields first.
 * initViews then builds the header, the tag row and the pages, and calls refreshViews to apply the
 * follow icon, the starting page and the selected episode. Header, follow, related-album and
 * episode clicks go to the host's EpisodeActionListener, and album or episode picks dismiss the
 * sheet before notifying. Show, dismiss and behavior callbacks set by the host are attached at
 * view binding, at dismissal and at dialog start.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.PlayletAllEpisodesView;
import com.drabetro.cloud.views.PlayletDescView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.PlayletTagAdapter;
import app.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllEpisodesBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener,
        PlayletDescView.ReleatedAlbumClickListener,
        PlayletAllEpisodesView.EpisodeClickListener,
        ViewPager.OnPageChangeListener {
    private ImageView closeButton;
    private TextView titleView;
    private TextView episodesCountView;
    /**
     * Deserialized from the "albumInfo" argument. bindHeaderViews and initTagList dereference it
     * without a null check, so the sheet cannot build its views without it.
     */
    private NewsDetailEntity.AlbumInfo albumInfo;
    /**
     * Count formatted into the header text and handed to the episode page to size its list.
     */
    private int episodesSize;
    private ImageView coverView;
    private ImageView followButton;
    private TextView descTagView;
    private TextView episodesTagView;
    private ViewPager contentPager;
    /**
     * Page to open on. 0 means the description page, and highlightTab treats any other value as
     * the episodes tab.
     */
    private int index;
    /**
     * Episode to mark as selected on the episodes page, applied by refreshViews or
     * setCurrentPosition.
     */
    private int currentPos;
    private boolean collected;
    private RecyclerView tagsRecycler;
    private ViewListPagerAdapter pagerAdapter;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private EpisodeActionListener episodeActionListener;
    /**
     * Kept so that setCurrentPosition and refreshViews can reselect an episode. It is null until
     * initPages runs.
     */
    private PlayletAllEpisodesView episodesView;
    /**
     * Installed on the behavior only in onDialogStarted, so it has to be set before the dialog
     * starts to take effect.
     */
    private ViewPagerBottomSheetBehavior.BottomSheetCallback behaviorCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_all_episodes;
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing int or boolean keys read as 0 or false, so a bundle without "index" opens on
            // the description page.
            albumInfo = (NewsDetailEntity.AlbumInfo) bundle.getSerializable("albumInfo");
            episodesSize = bundle.getInt("episodesSize");
            index = bundle.getInt("index");
            currentPos = bundle.getInt("currentPos");
            collected = bundle.getBoolean("isCollect");
        }
    }

    @Override
    protected void initViews() {
        closeButton = rootView.findViewById(R.id.iv_close);
        coverView = rootView.findViewById(R.id.iv_cover_dialog);
        titleView = rootView.findViewById(R.id.tv_title_dialog);
        episodesCountView = rootView.findViewById(R.id.tv_episodes_dialog);
        followButton = rootView.findViewById(R.id.iv_follow);
        descTagView = rootView.findViewById(R.id.tv_tag_desc);
        episodesTagView = rootView.findViewById(R.id.tv_tag_episodes);
        contentPager = rootView.findViewById(R.id.vp_content);
        tagsRecycler = rootView.findViewById(R.id.recycler_tags);
        closeButton.setOnClickListener(this);
        descTagView.setOnClickListener(this);
        episodesTagView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        coverView.setOnClickListener(this);

        // refreshViews must run after initPages, because it uses episodesView and the pager's
        // adapter without null checks.
        bindHeaderViews();

        initTagList();

        initPages();

        refreshViews();
    }

    @Override
    protected void onDialogStarted() {
        bottomSheetBehavior.setBottomSheetCallback(behaviorCallback);
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        getDialog().setOnShowListener(showListener);
    }

    private void initPages() {
        PlayletDescView descView = new PlayletDescView(getContext());
        descView.bindAlbumInfo(albumInfo);
        descView.setOnReleateAlbumClickListener(this);
        episodesView = new PlayletAllEpisodesView(getContext());
        episodesView.setEpisodeCount(episodesSize);
        episodesView.setOnEpisodeClickListener(this);

        List<View> pageList = new ArrayList<>();
        pageList.add(descView);
        pageList.add(episodesView);

        pagerAdapter = new ViewListPagerAdapter(pageList);
        // With only two pages, a limit of 2 keeps both page views alive, so the episode selection
        // survives switching tabs.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setAdapter(pagerAdapter);
        // Page scroll events drive the tab highlight and the sheet height update.
        contentPager.addOnPageChangeListener(this);
    }

    private void initTagList() {
        tagsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<String> tagAdapter = new PlayletTagAdapter(true);
        tagAdapter.setData(getContext(), albumInfo.getTag());
        tagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View anchorView, int position) {

            }
        });
        tagsRecycler.setAdapter(tagAdapter);
    }

    private void bindHeaderViews() {
        ImageLoader2.getInstance(getContext()).displayImage(albumInfo.getThumburl(), coverView, ImageOptionsUtils.getGlideOptions(19));
        titleView.setText(albumInfo.getName());
        // A finish value of exactly 1 picks the finished string. Any other value picks the
        // not-finished one, and both format episodesSize.
        if (albumInfo.getFinish() == 1) {
            episodesCountView.setText(getString(R.string.episode_finished, episodesSize));
        } else {
            episodesCountView.setText(getString(R.string.episode_not_finish, episodesSize));
        }
    }

    /**
     * Safe to call before the views exist: the position is stored and later applied by
     * refreshViews.
     */
    public void setCurrentPosition(int position) {
        this.currentPos = position;
        if (episodesView != null) {
            episodesView.selectEpisode(position);
        }
    }

    /**
     * Needs the views bound, since followButton, contentPager and episodesView are used directly.
     */
    public void refreshViews() {
        followButton.setBackgroundResource(collected ? R.drawable.icon_playlet_followed : R.drawable.icon_playlet_follow);
        if (index != 0) {
            // Posting defers the page switch until the pager has handled its pending work. Index 0
            // is skipped because the pager already starts on page 0.
            contentPager.post(new Runnable() {
                @Override
                public void run() {
                    contentPager.setCurrentItem(index);
                }
            });
        }
        // The tab colors change at once, before the posted page switch runs.
        highlightTab(index);
        episodesView.selectEpisode(currentPos);
    }

    public void setBehaviorCallback(ViewPagerBottomSheetBehavior.BottomSheetCallback behaviorCallback) {
        this.behaviorCallback = behaviorCallback;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
        // The view may not exist yet. In that case the flag alone is stored and refreshViews
        // applies it later.
        if (followButton != null) {
            followButton.setBackgroundResource(collected ? R.drawable.icon_playlet_followed : R.drawable.icon_playlet_follow);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onAlbumClick(int albumId) {
        // The sheet is dismissed first, and then the id is passed on if a listener is set.
        this.dismiss();
        if (episodeActionListener != null) {
            episodeActionListener.onEpisodeSelected(albumId);
        }
    }

    @Override
    public void onEpisodeClick(int episodePos) {
        this.dismiss();
        if (episodeActionListener != null) {
            episodeActionListener.onAlbumSelected(episodePos);
        }
    }

    @Override
    public void onClick(View v) {
        // The cover and the title share one callback. The tabs set the highlight and the page
        // directly, since onPageScrolled would otherwise only update the highlight after
        // scrolling.
        switch (v.getId()) {
            case R.id.iv_close:
                getDialog().dismiss();
                break;
            case R.id.iv_cover_dialog:
            case R.id.tv_title_dialog:
                if (episodeActionListener != null) {
                    episodeActionListener.onCoverClick();
                }
                break;
            case R.id.iv_follow:
                if (episodeActionListener != null) {
                    episodeActionListener.onFollowClick();
                }
                break;
            case R.id.tv_tag_desc:
                highlightTab(0);
                contentPager.setCurrentItem(0);
                break;
            case R.id.tv_tag_episodes:
                highlightTab(1);
                contentPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs before the host's listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Position 0 makes the description tab dark and the episodes tab grey. Any other value does
     * the reverse.
     */
    private void highlightTab(int position) {
        if (position == 0) {
            descTagView.setTextColor(getContext().getColor(R.color.color_222222));
            episodesTagView.setTextColor(getContext().getColor(com.zt.player.R.color.color_999999));
        } else {
            descTagView.setTextColor(getContext().getColor(com.zt.player.R.color.color_999999));
            episodesTagView.setTextColor(getContext().getColor(R.color.color_222222));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires repeatedly while dragging, with the index of the leftmost visible page.
        // Dragging from page 0 to 1 reports 0 until the pager settles on 1, so the highlight
        // switches when the new page fully arrives. Each call asks the behavior to find the
        // visible page's scrolling child again.
        highlightTab(position);
        adjustBottomSheetHeight(contentPager);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Expands the sheet fully. The cast holds because BaseBottomSheetFragment creates a
     * ViewPagerBottomSheetDialog.
     */
    @Override
    public void onReachEnd() {
        ((ViewPagerBottomSheetDialog) getDialog()).expand();
    }

    /**
     * Callbacks the host implements. Each is invoked only when a listener has been set.
     */
    public interface EpisodeActionListener {
        void onCoverClick();

        void onFollowClick();

        void onEpisodeSelected(int episodePos);

        void onAlbumSelected(int albumId);
    }

    public void setEpisodeActionListener(EpisodeActionListener episodeActionListener) {
        this.episodeActionListener = episodeActionListener;
    }
}
