/*
 * Shows one short-drama album passed in by the caller as a NewsDetailEntity: cover and blurred
 * header, theme-coloured background, title, episode count, tags, 30-episode range chips, a
 * horizontal episode strip and a grid of related albums. initData reads the extras, initView binds
 * views and click listeners, and afterViewInit fills everything in; albumItems, lightColor and
 * episodesLayoutManager are filled there and read by the later setup steps and click handlers.
 * Picking another episode or "continue" does not play here: it hands a RESULT_OK intent back to
 * the caller and finishes. The follow button reads and flips the album's collect state on the
 * server, and only after a login check.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.EpisodeAdapter;
import app.adapter.PlayletTagAdapter;
import app.cloud.common.adapter.RelatedAlbumAdapter;
import app.adapter.SectionAdapter;
import app.misc.CollectApi;
import app.misc.EventBusHelper;
import app.misc.ShareDialogHelper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ColorUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.FolderTextView;
import com.drabetro.cloud.views.GridSpaceDecoration;
import com.drabetro.cloud.views.VerticalShadowView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.zt.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 短剧详情页面
 */
public class PlayletDetailActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * Created in setupEpisodeList and used by the section chips to scroll the strip; it stays null
     * when there are no episodes, which is also the case where setupSections installs no click
     * listener.
     */
    private LinearLayoutManager episodesLayoutManager;
    private RelativeLayout rootLayout;
    private NestedScrollView rootScroll;
    private TextView topTitle;
    private VerticalShadowView topShadow;
    private RelativeLayout backLayout;
    private ImageView coverImage;
    private ImageView topBgImage;
    private TextView titleView;
    private TextView episodesText;
    private RecyclerView tagsRecycler;
    private FolderTextView descText;
    private TextView allEpisodesView;
    private TextView moreDramasView;
    private RecyclerView sectionRecycler;
    private RecyclerView episodesRecycler;
    private RecyclerView recommendRecycler;
    private TextView followStatusView;
    private ImageView shareButton;
    private LinearLayout bottomLayout;
    private RelativeLayout followLayout;
    private RelativeLayout continueLayout;
    private ImageView followIcon;
    /**
     * Pixel size of DIMEN_85DP; once the scroll passes this, the small top title replaces the
     * large one.
     */
    private int scrollThreshold;
    /**
     * Cached visibility of topTitle, so setVisibility is called only when the threshold is
     * crossed, not on every scroll event.
     */
    private boolean topTitleVisible;
    private NewsDetailEntity detailEntity;
    private NewItem playletItem;
    /**
     * Mirrors the server's collect flag for playletItem; false until checkCollectStatus succeeds,
     * and it picks which branch toggleFollow takes.
     */
    private boolean collected;
    /**
     * Holds the pending isCollected request so a repeat call to checkCollectStatus can cancel it
     * first.
     */
    private OpenCmsClient requestClient;
    /**
     * Episode list of the album; after afterViewInit it is never null (an empty list replaces a
     * missing one), and its size is both the shown episode count and the range split into
     * sections.
     */
    private List<NewItem> albumItems;
    /**
     * Index of the episode the caller is showing, from the "position" extra (0 when absent); it is
     * highlighted in the strip and tapping it again does nothing.
     */
    private int initialPosition;
    /**
     * Background colour passed through ColorUtils.withAlpha with 0.2f; shared by the continue
     * button background and the selected-episode background so both match the theme.
     */
    private int lightColor;

    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.activity_playlet_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusHelper.initStatusBar(this, 0, false, false);
        scrollThreshold = getResources().getDimensionPixelSize(R.dimen.DIMEN_85DP);
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be missing: without detailEntity afterViewInit returns at once and
            // the page stays unfilled; without playletItem the collect status is never queried.
            detailEntity = (NewsDetailEntity) intent.getSerializableExtra("detail");
            playletItem = (NewItem) intent.getSerializableExtra("playletItem");
            initialPosition = intent.getIntExtra("position", 0);
        }
    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) findView(com.cj.yun.chibi.R.id.rootView);
        rootScroll = (NestedScrollView) findView(com.cj.yun.chibi.R.id.rootScroll);
        topTitle = (TextView) findView(com.cj.yun.chibi.R.id.tv_top_title);
        topShadow = (VerticalShadowView) findView(com.cj.yun.chibi.R.id.top_shadow);
        backLayout = (RelativeLayout) findView(com.cj.yun.chibi.R.id.rela_back);
        coverImage = (ImageView) findView(com.cj.yun.chibi.R.id.iv_playlet_cover);
        topBgImage = (ImageView) findView(com.cj.yun.chibi.R.id.iv_topbg);
        titleView = (TextView) findView(com.cj.yun.chibi.R.id.tv_playlet_title);
        episodesText = (TextView) findView(com.cj.yun.chibi.R.id.tv_episodes);
        tagsRecycler = (RecyclerView) findView(com.cj.yun.chibi.R.id.recycler_tags);
        descText = (FolderTextView) findView(com.cj.yun.chibi.R.id.fold_tv_desc);
        allEpisodesView = (TextView) findView(com.cj.yun.chibi.R.id.tv_all_episodes);
        moreDramasView = (TextView) findView(com.cj.yun.chibi.R.id.tv_more_dramas);
        sectionRecycler = (RecyclerView) findView(com.cj.yun.chibi.R.id.recycler_section);
        episodesRecycler = (RecyclerView) findView(com.cj.yun.chibi.R.id.recycler_hor_episodes);
        recommendRecycler = (RecyclerView) findView(com.cj.yun.chibi.R.id.recycler_recommend_dramas);
        followStatusView = (TextView) findView(com.cj.yun.chibi.R.id.tv_follow_status);
        shareButton = (ImageView) findView(com.cj.yun.chibi.R.id.iv_share);
        bottomLayout = (LinearLayout) findView(com.cj.yun.chibi.R.id.ll_bottom);
        followLayout = (RelativeLayout) findView(com.cj.yun.chibi.R.id.rela_follow);
        continueLayout = (RelativeLayout) findView(com.cj.yun.chibi.R.id.rela_continue);
        followIcon = (ImageView) findView(com.cj.yun.chibi.R.id.icon_follow);
        shareButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        allEpisodesView.setOnClickListener(this);
    }

    /**
     * Shows or hides the top title as the scroll crosses scrollThreshold. Example at 3x density:
     * threshold 255px, scrollY 300 shows it, scrolling back to 200 hides it, and further moves on
     * the same side change nothing.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY >= scrollThreshold) {
            if (!topTitleVisible) {
                topTitleVisible = true;
                topTitle.setVisibility(View.VISIBLE);
            }
        } else if (topTitleVisible) {
            topTitleVisible = false;
            topTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterViewInit() {
        // Without an entity nothing is filled in and even the scroll listener is not registered,
        // so the top title never appears.
        if (detailEntity == null) {
            return;
        }
        rootScroll.setOnScrollChangeListener(this);
        NewsDetailEntity.AlbumInfo albuminfo = detailEntity.getAlbuminfo();
        // A missing album list becomes empty, so every albumItems.size() below reads 0 and the
        // episode and section setups return early.
        albumItems = detailEntity.getAlbum() != null ? detailEntity.getAlbum() : new ArrayList<>();
        ImageLoader2.getInstance(this).displayImage(albuminfo.getThumburl(), coverImage, ImageOptionsUtils.getGlideOptions
                (19));
        ImageLoader2.getInstance(this).displayImage(albuminfo.getThumburl(), topBgImage, null);
        int bgColor;
        // An empty or null themecolor falls back to the app theme colour; the result tints the
        // shadow, root and bottom bar alike.
        if (!StringUtils.isEmpty(albuminfo.getThemecolor())) {
            bgColor = Color.parseColor(albuminfo.getThemecolor());
        } else {
            bgColor = ActivityUtils.getThemeColor(this);
        }
        topShadow.setShadowColor(bgColor);
        rootLayout.setBackgroundColor(bgColor);
        bottomLayout.setBackgroundColor(bgColor);
        // Computed once here, before setupEpisodeList, which passes it to the adapter for the
        // selected background.
        lightColor = ColorUtils.withAlpha(bgColor, 0.2f);
        GradientDrawable gradientDrawable = ShapeUtils.createRectangleGradientDrawable(getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_9DP), lightColor);
        continueLayout.setBackground(gradientDrawable);
        titleView.setText(albuminfo.getName());
        topTitle.setText(albuminfo.getName());
        descText.setText(albuminfo.getDescription());
        // Only finish == 1 picks the "finished" text; both strings take the episode count, e.g. 45
        // items give the same formatted count on the header and the "all episodes" label.
        if (albuminfo.getFinish() == 1) {
            allEpisodesView.setText(getString(com.cj.yun.chibi.R.string.episode_finished, albumItems.size()));
            episodesText.setText(getString(com.cj.yun.chibi.R.string.episode_finished, albumItems.size()));
        } else {
            allEpisodesView.setText(getString(com.cj.yun.chibi.R.string.episode_not_finish, albumItems.size()));
            episodesText.setText(getString(com.cj.yun.chibi.R.string.episode_not_finish, albumItems.size()));
        }
        // setupSections runs before setupEpisodeList, which is fine because the section click only
        // reads episodesLayoutManager when tapped, by which time the strip exists.
        checkCollectStatus();
        setupTags();
        setupSections();
        setupEpisodeList();
        setupRecommendList(albuminfo);
    }

    /**
     * With no related albums the "more dramas" heading is hidden and the grid stays without
     * adapter; otherwise the relates show three per row with 10dp and 18dp spacing from
     * GridSpaceDecoration.
     */
    private void setupRecommendList(NewsDetailEntity.AlbumInfo albuminfo) {
        if (albuminfo == null || albuminfo.getRelates() == null || albuminfo.getRelates().size() == 0) {
            moreDramasView.setVisibility(View.GONE);
            return;
        }
        List<NewsDetailEntity.AlbumInfo> relates = albuminfo.getRelates();
        recommendRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        recommendRecycler.addItemDecoration(new GridSpaceDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_18DP),
                false));
        RelatedAlbumAdapter adapter = new RelatedAlbumAdapter(this);
        adapter.setFixedSize(true);
        adapter.setOnItemClickListener(new OnAddPhotoListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes the same relates list handed to the adapter, so the tapped cell
                // opens that album's relateid in PlayletSecondaryPlayingActivity.
                openAlbum(relates.get(position).getRelateid());
            }
        });
        adapter.setList(relates);
        recommendRecycler.setAdapter(adapter);
    }

    /**
     * Builds the horizontal episode strip; a tap on any episode other than the selected one
     * returns its position to the caller with RESULT_OK and closes this page, so the caller does
     * the switch.
     */
    private void setupEpisodeList() {
        if (albumItems == null || albumItems.size() == 0) {
            return;
        }
        episodesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        episodesRecycler.setLayoutManager(episodesLayoutManager);
        EpisodeAdapter adapter = new EpisodeAdapter();
        adapter.setData(this, albumItems);
        adapter.createSelectedBackground(lightColor);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the episode already playing keeps the page open and sends no result.
                if (position == adapter.getSelectedIndex()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Set before the adapter is attached so the caller's episode is highlighted from the first
        // layout and matches the check in the click handler.
        adapter.setSelectedIndex(initialPosition);
        episodesRecycler.setAdapter(adapter);
    }

    /**
     * Splits the episodes into chips of 30, e.g. 65 episodes give "1-30", "31-60", "61-65";
     * tapping a chip selects it and scrolls the episode strip to that range.
     */
    private void setupSections() {
        if (albumItems == null || albumItems.size() == 0) {
            return;
        }
        sectionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SectionAdapter adapter = new SectionAdapter();
        // 每30集为一个分段
        List<String> roundList = new ArrayList<>();
        int end = albumItems.size();
        int startNum = 1;
        while (startNum <= end) {
            // Clamps the last range to the episode count; with 30 episodes exactly one chip "1-30"
            // is made and the loop ends with startNum 31.
            int endNum = Math.min(startNum + 30 - 1, end);
            roundList.add(startNum + "-" + endNum);
            startNum = endNum + 1;
        }
        adapter.setDarkMode(true);
        adapter.setData(this, roundList);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedIndex(position);
                // position * 30 is the zero-based index of the range's first episode, e.g. chip 1
                // ("31-60") scrolls to item 30, episode 31, aligned to the left edge by offset 0.
                episodesLayoutManager.scrollToPositionWithOffset(position * 30, 0);
            }
        });
        sectionRecycler.setAdapter(adapter);
    }

    /**
     * Shows the album's tags as a horizontal row; the click listener is set with an empty body, so
     * tags react to nothing.
     */
    private void setupTags() {
        tagsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<String> adapter = new PlayletTagAdapter(false);
        adapter.setData(this, detailEntity.getAlbuminfo().getTag());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 标签点击无操作
            }
        });
        tagsRecycler.setAdapter(adapter);
    }

    /**
     * Asks the server whether playletItem is collected; any earlier request is cancelled first.
     * When not logged in or without playletItem it returns before asking, leaving collected as it
     * was (false at first); a null result or failure also leaves it unchanged.
     */
    private void checkCollectStatus() {
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
        if (!ActivityUtils.isLogin(this)) {
            return;
        }
        if (playletItem == null) {
            return;
        }
        requestClient = CTMediaCloudRequest.getInstance()
                .isCollected(AccountUtils.getMemberId(this), playletItem.getSiteid(), playletItem.getAppid(),
                        playletItem.getContentid(), playletItem.getUrl(),
                        Collection.class, new CmsSubscriber<Collection>(this) {
                            @Override
                            public void onSuccess(Collection result) {
                                if (result == null) {
                                    return;
                                }
                                collected = result.is_collected();
                                updateFollowState();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
    }

    /**
     * Icon selected state and label both follow collected, so call it after every change to that
     * flag.
     */
    private void updateFollowState() {
        followIcon.setSelected(collected);
        followStatusView.setText(collected ? com.cj.yun.chibi.R.string.followed_playlet
                : com.cj.yun.chibi.R.string.follow_playlet);
    }

    /**
     * The key "albumid" must match what PlayletSecondaryPlayingActivity reads in initData and
     * onNewIntent.
     */
    private void openAlbum(String albumId) {
        Intent intent = new Intent(this, PlayletSecondaryPlayingActivity.class);
        intent.putExtra("albumid", albumId);
        startActivity(intent);
    }

    /**
     * Back closes without a result; continue returns RESULT_OK with "continue" true, which the
     * caller can tell apart from an episode tap that carries "position"; share hands the whole
     * detail entity to the share dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cj.yun.chibi.R.id.rela_back:
                finish();
                break;
            case com.cj.yun.chibi.R.id.rela_follow:
                toggleFollow();
                break;
            case com.cj.yun.chibi.R.id.rela_continue:
                Intent intent = new Intent();
                intent.putExtra("continue", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case com.cj.yun.chibi.R.id.iv_share:
                ShareDialogHelper.showShareDialog(activity, detailEntity);
                break;
        }
    }

    /**
     * Not logged in opens the login screen and changes nothing. Otherwise it calls uncollect or
     * collect according to collected; only on success does it flip collected, set the matching
     * flag on playletItem and refresh the button, while failures leave all state as it was.
     */
    private void toggleFollow() {
        if (!ActivityUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        if (collected) {
            CollectApi.uncollect(AccountUtils.getMemberId(this), playletItem.getSiteid(), 400,
                    playletItem.getContentid(), playletItem.getUrl(), new CmsSubscriber(this) {
                        @Override
                        public void onSuccess(Object response) {
                            collected = !collected;
                            playletItem.setIs_collect(false);
                            updateFollowState();
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
        } else {
            CollectApi.collect(this, playletItem, new CmsSubscriber(this) {
                @Override
                public void onSuccess(Object response) {
                    // Runs only after a successful collect, not after an uncollect.
                    ActivityUtils.getIntegarl(PlayletDetailActivity.this, "SYS_COLLECT");
                    collected = !collected;
                    playletItem.setIs_collect(true);
                    updateFollowState();
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }
}
