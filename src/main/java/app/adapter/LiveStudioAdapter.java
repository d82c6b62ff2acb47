/*
 * Binds a live-stream message feed into a RecyclerView, one row per LiveMetaDataEntity in the base
 * adapter's data list. Each bind builds a fresh LiveStudioItemView. That view lays out the author,
 * time, text with tappable link titles, an image grid or single image, a video thumbnail or an
 * audio player, and a nested copy of itself for a replied message. The adapter holds state shared
 * by every row: the current audio URL and play flag, the like map, the played-audio list and the
 * selection map. Audio, like and share actions go out through EventBus posts and
 * CTMediaCloudRequest calls. Audio-finished events come back through updateAudioState and rebind
 * all rows.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.LiveReplyCommentActivity;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.EBLiveShareEntity;
import com.drabetro.cloud.entities.EBLiveStateEntity;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.CircularCoverView;
import com.drabetro.cloud.views.CustomTypefaceSpan;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.misc.CacheHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row content is built in code rather than recycled, and grid cell sizes computed once in
 * initSizes are shared by every row.
 */
public class LiveStudioAdapter extends BaseRecyclerViewAdapter<LiveMetaDataEntity> {
    /**
     * Entities keyed by getId(true). A row whose entity is in this map is collapsed in the
     * ordinary list (see bindEntity). Null means nothing is selected.
     */
    private ArrayMap<Integer, LiveMetaDataEntity> selectedMap;
    private DisplayImageOptions avatarOptions;
    /**
     * Liked flag per getId(true). It is created on the first like if none was supplied, and
     * written whole to the likes cache after a successful request.
     */
    private HashMap<Integer, Boolean> likedStates;
    private int likeCount;
    private int shareCount;
    /**
     * URL of the audio last started from any row. Together with audioPlaying and
     * currentAudioDuration it is shared by all rows, so only the row holding this URL shows the
     * live play state.
     */
    private String currentAudioUrl = null;
    private boolean audioPlaying = false;
    /**
     * URLs that have been started at least once; rows whose URL is in this list hide their audio
     * indicator. The list is saved through CacheHelper on every addition.
     */
    private ArrayList<String> audioUrls;
    private int currentAudioDuration;
    /**
     * Grid cell edges and gap in pixels, filled by initSizes and read by bindImages and
     * bindSingleImage.
     */
    private int thirdItemSize;
    private int itemGap;
    private int contentWidth;
    private int halfItemSize;
    /**
     * Only read and written through getEntities and setEntities; rows bind from the base adapter's
     * data list instead.
     */
    private List<LiveMetaDataEntity> entities = new ArrayList<>();
    private Activity activity;
    private int liveId;
    private String liveTitle;
    private String siteId;
    private String contentId;

    public LiveStudioAdapter(Activity activity, int liveId, String liveTitle, String contentId, String siteId) {
        super(activity);

        this.activity = activity;
        // Rows wire their own click listeners on sub-views, so no adapter-level item click
        // listener is passed.
        setOnItemClickListener(null);
        this.liveId = liveId;
        this.liveTitle = liveTitle;
        this.siteId = siteId;
        this.contentId = contentId;
        // For avatars, the comment icon stands in while loading, for an empty URL and on failure.
        // Results are cached in memory and on disk and decoded as RGB_565.
        this.avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_comment).showImageForEmptyUri(R.drawable.icon_comment)
                .showImageOnFail(R.drawable.icon_comment).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
        this.initSizes();
        // Sizes must be ready before any row binds. Registering here means unregisterEventBus must
        // be called when the adapter is dropped, or the default bus keeps a reference to it.
        this.registerEventBus();
    }

    private void initSizes() {
        // Content width is the screen width less a 40dp margin. Three cells share it with two
        // gaps, two cells with one gap. Example with a 1080 px screen, 120 px for 40dp and 30 px
        // for 10dp: content 960, third (960 - 60) / 3 = 300, half (960 - 30) / 2 = 465. Integer
        // division drops any remainder pixel.
        this.contentWidth = ScreenUtils.getScreenWidth(this.activity) - this.activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_40DP);
        this.itemGap = this.activity.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP);
        this.thirdItemSize = (this.contentWidth - this.itemGap * 2) / 3;
        this.halfItemSize = (this.contentWidth - this.itemGap) / 2;
    }

    private void registerEventBus() {
        // Uses the name-based registration form, so EBAudioUIEntity events are delivered to the
        // public updateAudioState method, which must keep that name and signature.
        EventBus.getDefault().register(this, "updateAudioState", EBAudioUIEntity.class);
    }


    /**
     * Creates the list lazily and appends without checking for duplicates. It then saves the whole
     * list under siteId and contentId, so the cache matches the in-memory list after every call.
     */
    private void addAudioUrl(String url) {
        if (this.audioUrls == null) {
            this.audioUrls = new ArrayList<>();
        }
        this.audioUrls.add(url);
        CacheHelper.saveAudioCache(this.context, this.siteId, this.contentId, this.audioUrls);
    }

    /**
     * Turns seconds into HH:MM:SS, with minutes taken modulo 60 only when formatted. Example: 3725
     * gives hours 1, minutes 62 % 60 = 2 and seconds 5, so "01:02:05". Hours are never wrapped, so
     * 360000 prints "100:00:00".
     */
    public static String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = duration / 60;
        int seconds = duration % 60;
        return String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes % 60), Integer.valueOf(seconds)});
    }

    private boolean isSelected(LiveMetaDataEntity item) {
        // False whenever no selection map has been set.
        return this.selectedMap != null ? this.selectedMap.containsKey(item.getId(true)) : false;
    }

    /**
     * Builds the white overlay placed over each image. All four radii are set to the 2dp
     * dimension, and it takes the same layout params as the image it covers.
     */
    private CircularCoverView createCoverView(ViewGroup.LayoutParams params) {
        int strokeWidth = this.context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
        CircularCoverView coverView = new CircularCoverView(this.context);
        coverView.setCoverColor(Color.WHITE);
        coverView.setRadius(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        coverView.setLayoutParams(params);
        return coverView;
    }

    /**
     * Treats timeStr as seconds and hands milliseconds to TimerUtils; for example, "90" becomes
     * 90000. Anything that does not parse as a long, including null, is returned unchanged.
     */
    public static String formatTime(Context context, String timeStr) {
        long time;
        try {
            time = Long.parseLong(timeStr);
        } catch (Exception e) {
            return timeStr;
        }
        return TimerUtils.friendly_time_live(context, time * 1000L);
    }

    public ArrayMap<Integer, LiveMetaDataEntity> getSelectedMap() {
        return this.selectedMap;
    }

    public List<LiveMetaDataEntity> getEntities() {
        return this.entities;
    }

    public void setLikedStates(HashMap<Integer, Boolean> likedStates) {
        // Replacing the map rebinds every row so like icons reflect the new states.
        this.likedStates = likedStates;
        this.notifyDataSetChanged();
    }

    public void setAudioUrls(ArrayList<String> audioUrls) {
        // Rebinding lets each row recompute whether its audio indicator should show.
        this.audioUrls = audioUrls;
        this.notifyDataSetChanged();
    }

    public void setEntities(List<LiveMetaDataEntity> entities) {
        // No notify here; this list plays no part in binding.
        this.entities = entities;
    }

    public void unregisterEventBus() {
        // Counterpart of the registration made in the constructor.
        EventBus.getDefault().unregister(this);
    }

    public void setSelectedMap(ArrayMap<Integer, LiveMetaDataEntity> selectedMap) {
        // Does not notify, so callers must refresh the rows themselves for collapsed rows to
        // change.
        this.selectedMap = selectedMap;
    }

    /**
     * Every holder comes from onCreateViewHolder below, so the cast to LiveStudioHolder always
     * holds.
     */
    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((LiveStudioHolder) holder).bindItem(position);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row is only a container; its content view is rebuilt on each bind.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.live_chat_studio_item, parent, false);
        return new LiveStudioHolder(itemView);
    }

    /**
     * Only the finished-playback command is handled. It clears the current URL and play flag and
     * rebinds, so every row falls back to its own duration and the stop glyph.
     */
    public void updateAudioState(EBAudioUIEntity entity) {
        if (entity.cmdType == AudioPlayerType.SERVICE_AUDIO_OVER) {
            this.currentAudioUrl = null;
            this.audioPlaying = false;
            this.notifyDataSetChanged();
        }

    }

    /**
     * Prepends at index 0 and notifies only the inserted range; a null list is ignored. When
     * supportsFlow() is true, the whole list is passed through processFlowItems and replaced
     * before the notify.
     */
    public void insertItemsAtTop(List<LiveMetaDataEntity> items) {
        if (items != null) {
            this.data.addAll(0, items);
            if (this.supportsFlow()) {
                this.data = processFlowItems(this.data);
            }
            this.notifyItemRangeInserted(0, items.size());
        }
    }

    /**
     * Holder whose item_root children are replaced on every bind.
     */
    private class LiveStudioHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private final LinearLayout itemRoot;

        public LiveStudioHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView.findViewById(R.id.item_root);
        }

        @Override
        public void bindItem(int position) {
            // A new LiveStudioItemView is built per bind instead of reused, so visibilities, tags
            // and listeners set for an earlier entity cannot carry over. removeAllViews drops the
            // previous one first.
            LiveStudioAdapter.LiveStudioItemView itemView = LiveStudioAdapter.this.new LiveStudioItemView(LiveStudioAdapter.this.context);
            itemRoot.removeAllViews();
            itemRoot.addView(itemView);
            itemView.bindPosition(position);
        }
    }



    /**
     * One message row. bindEntity sets every section's visibility for the given entity, so the
     * same class serves list rows, top rows and nested replies, told apart by the isTop and
     * isReply flags.
     */
    public class LiveStudioItemView extends LinearLayout {
        private ImageView markView;
        private TextView commentCountView;
        private TextView likeIcon;
        private TextView commentIconView;
        private TextView shareCountView;
        private TextView nameView;
        private TextView likeCountView;
        private TextView publishedView;
        private TextView shareIconView;
        private TextView dayView;
        private TextView audioPlayView;
        private TextView audioLengthView;
        private TextView audioIndicator;
        private TextView contentView;
        private View countLayout;
        private FrameLayout replyLayout;
        private ImageView videoThumb;
        private RelativeLayout videoLayout;
        private RelativeLayout audioLayout;
        private LinearLayout imageLayout;
        private LinearLayout rootLayout;
        private ImageView avatarView;
        private View contentCardLayout;
        private View contentLayout;
        private View timeLayout;
        private View timelineLine;
        private View timelineShortLine;

        public LiveStudioItemView(Context context) {
            super(context);
            // Inflates into this view itself, so the children looked up below belong to this row
            // only.
            LayoutInflater.from(context).inflate(R.layout.live_studio_layout, this);
            this.avatarView = this.findViewById(R.id.live_item_avatar);
            this.nameView = this.findViewById(R.id.live_item_user_name);
            this.countLayout = this.findViewById(R.id.live_item_count_layout);
            this.likeIcon = this.findViewById(R.id.live_like_icon);
            this.likeCountView = this.findViewById(R.id.live_like_count);
            this.shareIconView = this.findViewById(R.id.live_share_icon);
            // The share and comment glyphs never change, so they are set once here rather than on
            // each bind.
            BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, this.shareIconView,
                    R.string.text_icon_share2, R.color.color_666666, true);
            this.shareCountView = this.findViewById(R.id.live_share_count);
            this.commentIconView = this.findViewById(R.id.live_comment_icon);
            BgTool.setTextColorAndIcon(LiveStudioAdapter.this.context, this.commentIconView,
                    R.string.text_icon_comment2, R.color.color_666666, true);
            this.commentCountView = this.findViewById(R.id.live_comment_count);
            this.publishedView = this.findViewById(R.id.live_item_published);
            this.markView = this.findViewById(R.id.live_item_mark);
            this.contentView = this.findViewById(R.id.live_item_content);
            this.imageLayout = this.findViewById(R.id.live_item_image_layout);
            this.videoThumb = this.findViewById(R.id.live_item_video_thumb);
            this.videoLayout = this.findViewById(R.id.live_item_video_layout);
            this.audioLayout = this.findViewById(R.id.live_item_audio_layout);
            this.audioLengthView = this.findViewById(R.id.live_item_audio_length);
            this.audioPlayView = this.findViewById(R.id.live_audio_play);
            this.replyLayout = this.findViewById(R.id.live_item_reply);
            this.rootLayout = this.findViewById(R.id.live_item_root);
            this.dayView = this.findViewById(R.id.live_message_time_day);
            this.audioIndicator = this.findViewById(R.id.live_audio_indicator);
            this.timeLayout = this.findViewById(R.id.live_time_layout);
            this.timelineLine = this.findViewById(R.id.live_timeline_line);
            this.timelineShortLine = this.findViewById(R.id.live_timeline_short_line);
            this.contentCardLayout = this.findViewById(R.id.live_content_card_layout);
            this.contentLayout = this.findViewById(R.id.live_content_layout);
        }

        private void markLiked(LiveMetaDataEntity entity) {
            // Only updates the shared map; callers set the entity's own liked flag.
            if (LiveStudioAdapter.this.likedStates == null) {
                LiveStudioAdapter.this.likedStates = new HashMap<>();
            }

            LiveStudioAdapter.this.likedStates.put(entity.getId(true), true);
        }

        private void bindAudio(LiveCommonEntity entity) {
            // The indicator shows until the URL has been started once. A null played list counts
            // as nothing played.
            if (LiveStudioAdapter.this.audioUrls != null && LiveStudioAdapter.this.audioUrls.contains(entity.getUrl())) {
                this.audioIndicator.setVisibility(View.GONE);
            } else {
                this.audioIndicator.setVisibility(View.VISIBLE);
            }

            // The row matching the adapter's current URL shows the stored duration and the shared
            // play flag. Every other row shows its own duration and the stop glyph.
            if (entity.getUrl().equals(LiveStudioAdapter.this.currentAudioUrl)) {
                this.audioLengthView.setText(LiveStudioAdapter.formatDuration(LiveStudioAdapter.this.currentAudioDuration));
                this.setAudioIcon(LiveStudioAdapter.this.audioPlaying);
            } else {
                this.audioLengthView.setText(LiveStudioAdapter.formatDuration(entity.getDuration()));
                this.setAudioIcon(false);
            }

            this.audioLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current audio toggles it: while playing it posts a pause,
                    // otherwise a resume plus EBLiveStateEntity(1).
                    if (entity.getUrl().equals(LiveStudioAdapter.this.currentAudioUrl)) {
                        if (LiveStudioAdapter.this.audioPlaying) {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PAUSE));
                            LiveStudioItemView.this.setAudioIcon(true);
                        } else {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RESUME_PLAYING));
                            EventBus.getDefault().post(new EBLiveStateEntity(1));
                            LiveStudioItemView.this.setAudioIcon(false);
                        }

                        // Flipped after posting, so the next tap sends the opposite command.
                        LiveStudioAdapter.this.audioPlaying = !LiveStudioAdapter.this.audioPlaying;
                    } else {
                        // A different URL starts a new entry, with the duration passed as a
                        // string. Recording it as current and adding it to the played list before
                        // the rebind makes this the active row and hides its indicator.
                        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, new EBAudioItemEntity(entity.getUrl(), "" + entity.getDuration())));
                        EventBus.getDefault().post(new EBLiveStateEntity(1));
                        LiveStudioAdapter.this.currentAudioUrl = entity.getUrl();
                        LiveStudioAdapter.this.currentAudioDuration = entity.getDuration();
                        LiveStudioAdapter.this.audioPlaying = true;
                        LiveStudioItemView.this.setAudioIcon(false);
                        LiveStudioItemView.this.audioIndicator.setVisibility(GONE);
                        LiveStudioAdapter.this.addAudioUrl(entity.getUrl());
                    }

                    // Rebinds every row, which resets any other row that was showing the playing
                    // state.
                    LiveStudioAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Builds either the single-image view or a grid of square thumbnail cells. Grid rows are
         * nested horizontal LinearLayouts. Each cell is a RelativeLayout holding the image and its
         * cover, and tapping a cell opens the preview at that cell's index.
         */
        private void bindImages(final LinearLayout imageLayout, List<LiveCommonEntity> images, boolean isReply) {
            LayoutParams params = (LayoutParams) imageLayout.getLayoutParams();
            imageLayout.setLayoutParams(params);
            // A single image takes the full-width path. Callers only pass a non-empty list, so
            // every other size reaches the grid.
            if (images.size() == 1) {
                this.bindSingleImage(imageLayout, images.get(0));
            } else {
                final ArrayList<String> urls = new ArrayList<>();

                for (int i = 0; i < images.size(); ++i) {
                    urls.add((images.get(i)).getUrl());
                }

                imageLayout.removeAllViews();
                // two or four images are laid out two per row, everything else three per row
                boolean rowItems = images.size() == 2 || images.size() == 4;
                int edge;
                if (rowItems) {
                    // Inside a reply the edge shrinks to half minus one gap, or third minus two
                    // thirds of a gap. With third 300 and gap 30 that is 300 - 60 / 3 = 280.
                    if (isReply) {
                        edge = LiveStudioAdapter.this.halfItemSize - LiveStudioAdapter.this.itemGap;
                    } else {
                        edge = LiveStudioAdapter.this.halfItemSize;
                    }
                } else if (isReply) {
                    edge = LiveStudioAdapter.this.thirdItemSize - LiveStudioAdapter.this.itemGap * 2 / 3;
                } else {
                    edge = LiveStudioAdapter.this.thirdItemSize;
                }

                // Two-column grids hold 2 or 4 images; every other count uses three columns.
                int columnCount = rowItems ? 2 : 3;
                LinearLayout rowLayout = null;

                for (int index = 0; index < images.size(); ++index) {
                    // A new row opens at each multiple of columnCount, and only rows after the
                    // first get a top gap. With five images in three columns, rows open at indices
                    // 0 and 3.
                    if (index % columnCount == 0) {
                        rowLayout = new LinearLayout(LiveStudioAdapter.this.activity);
                        rowLayout.setOrientation(HORIZONTAL);
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, edge);
                        if (index == 0) {
                            rowParams.setMargins(0, 0, 0, 0);
                        } else {
                            rowParams.setMargins(0, LiveStudioAdapter.this.itemGap, 0, 0);
                        }

                        rowLayout.setLayoutParams(rowParams);
                        imageLayout.addView(rowLayout);
                    }

                    RelativeLayout frameLayout = new RelativeLayout(LiveStudioAdapter.this.context);
                    LinearLayout.LayoutParams fParams = new LinearLayout.LayoutParams(edge, edge);
                    // In two-column grids the odd cell gets a left gap; indices 0 and 2 fall
                    // through, and since 0 % 3 and 2 % 3 are not 1 they get no margin. In
                    // three-column grids the middle cell (index % 3 == 1) gets gaps on both sides.
                    // A full row is then edge * 3 + gap * 2, for example 300 * 3 + 60 = 960, the
                    // content width.
                    if (rowItems && (index % 2) == 1) {
                        fParams.setMargins(LiveStudioAdapter.this.itemGap, 0, 0, 0);
                    } else if ((index % 3) == 1) {
                        fParams.setMargins(LiveStudioAdapter.this.itemGap, 0, LiveStudioAdapter.this.itemGap, 0);
                    } else {
                        fParams.setMargins(0, 0, 0, 0);
                    }

                    frameLayout.setLayoutParams(fParams);
                    ImageView iv = new ImageView(LiveStudioAdapter.this.activity);
                    RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(edge, edge);
                    iv.setLayoutParams(ivParams);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    frameLayout.addView(iv);
                    // The cover reuses ivParams so it spans exactly the image square.
                    CircularCoverView mark = LiveStudioAdapter.this.createCoverView(ivParams);
                    frameLayout.addView(mark);
                    // rowLayout is always set at index 0, since 0 % columnCount == 0.
                    if (rowLayout != null) {
                        rowLayout.addView(frameLayout);
                    }

                    // Captured per cell so the preview opens at the tapped image. urls holds the
                    // full URLs while the cell itself shows the thumbnail.
                    final int current = index;
                    final LiveCommonEntity image = images.get(index);
                    String thumb = image.getThumb();
                    String tag = (String) iv.getTag();
                    if (tag == null || !tag.equals(thumb)) {
                        ImageLoader.getInstance().displayImage(thumb, iv, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
                        iv.setTag(thumb);
                    }

                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LiveStudioAdapter.this.context, PicPreviewActivity.class);
                            intent.putStringArrayListExtra("photoList", urls);
                            intent.putExtra("index", current);
                            intent.putExtra("appid", 11);
                            AnimationUtil.setActivityAnimation(LiveStudioAdapter.this.activity, 0);
                            LiveStudioAdapter.this.context.startActivity(intent);
                        }
                    });
                }
            }

        }

        /**
         * The reply is drawn by a nested item view bound with isReply true. That path hides its
         * own reply slot and never calls bindReply, so nesting stops at one level. A null reply
         * leaves the layout untouched; bindEntity hides it in that case.
         */
        private void bindReply(FrameLayout replyLayout, LiveMetaDataEntity reply) {
            if (reply != null) {
                replyLayout.setVisibility(View.VISIBLE);
                replyLayout.removeAllViews();
                LiveStudioItemView itemView = LiveStudioAdapter.this.new LiveStudioItemView(LiveStudioAdapter.this.context);
                itemView.bindEntity(reply, false, true);
                replyLayout.addView(itemView);
            }
        }

        /**
         * Stacks a subsampling view and a plain ImageView in one frame and shows only one of them
         * once the bitmap arrives, with a white cover on top.
         */
        private void bindSingleImage(LinearLayout imageLayout, final LiveCommonEntity image) {
            final ArrayList<String> urls = new ArrayList<>();
            urls.add(image.getUrl());
            imageLayout.removeAllViews();
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout frameLayout = new RelativeLayout(LiveStudioAdapter.this.context);
            frameLayout.setLayoutParams(lParams);
            RelativeLayout.LayoutParams rrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            final SubsamplingScaleImageView largeImage = new SubsamplingScaleImageView(LiveStudioAdapter.this.activity);
            // Zoom is off so the view acts as a static picture inside the scrolling list.
            largeImage.setZoomEnabled(false);

            largeImage.setLayoutParams(rrParams);
            frameLayout.addView(largeImage);

            final ImageView smallImage = new ImageView(LiveStudioAdapter.this.activity);
            // -2 is WRAP_CONTENT. With adjustViewBounds, the height follows the bitmap's aspect
            // ratio at contentWidth.
            smallImage.setLayoutParams(new RelativeLayout.LayoutParams(contentWidth, -2));
            smallImage.setAdjustViewBounds(true);
            frameLayout.addView(smallImage);

            CircularCoverView coverView = LiveStudioAdapter.this.createCoverView(rrParams);
            coverView.setLayoutParams(rrParams);
            frameLayout.addView(coverView);

            imageLayout.addView(frameLayout);

            // Glide delivers the bitmap asynchronously; until then the default 4:3 image id is
            // shown as placeholder.
            Glide.with(activity).asBitmap().load(image.getUrl())
                    .placeholder(AppData.getInstance().getDefaultId_4_3())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // bitmaps narrower than the content are shown as is, wider ones in the subsampling view
                            if (contentWidth > bitmap.getWidth()) {
                                largeImage.setVisibility(GONE);
                                smallImage.setVisibility(VISIBLE);
                                smallImage.setImageBitmap(bitmap);
                            } else {
                                largeImage.setVisibility(VISIBLE);
                                smallImage.setVisibility(GONE);
                                largeImage.setImage(ImageSource.bitmap(Bitmap.createBitmap(bitmap)));
                            }
                        }
                    });

            // Both views open the preview with a one-item list at index 0.
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LiveStudioAdapter.this.context, PicPreviewActivity.class);
                    intent.putStringArrayListExtra("photoList", urls);
                    intent.putExtra("index", 0);
                    intent.putExtra("appid", 11);
                    AnimationUtil.setActivityAnimation(LiveStudioAdapter.this.activity, 0);
                    LiveStudioAdapter.this.context.startActivity(intent);
                }
            };

            largeImage.setOnClickListener(clickListener);
            smallImage.setOnClickListener(clickListener);
        }

        /**
         * Sends the like request for this entity's getId(true) under the current member. The row
         * is updated only from the callbacks.
         */
        private void digg(final LiveMetaDataEntity entity) {
            final int id = entity.getId(true);
            CTMediaCloudRequest.getInstance().liveDigg(LiveStudioAdapter.this.siteId, LiveStudioAdapter.this.contentId,
                    liveId, AccountUtils.getMemberId(activity), "" + id, true, LiveCommonEntity.class,
                    new CmsSubscriber<LiveCommonEntity>(activity) {
                        @Override
                        public void onSuccess(LiveCommonEntity liveBaseEntity) {
                            if (liveBaseEntity != null) {
                                // Only a non-empty staturl counts as success. A null or empty
                                // response changes nothing locally.
                                if (!StringUtils.isEmpty(liveBaseEntity.getStaturl())) {
                                    entity.setLiked(true);
                                    LiveStudioItemView.this.markLiked(entity);
                                    // The whole likedStates map is saved, keyed by site, member,
                                    // content and live id.
                                    CacheHelper.saveLikesCache(LiveStudioAdapter.this.context, LiveStudioAdapter.this.siteId,
                                            AccountUtils.getMemberId(LiveStudioAdapter.this.activity),
                                            LiveStudioAdapter.this.contentId, LiveStudioAdapter.this.liveId,
                                            LiveStudioAdapter.this.likedStates);
                                    // After saving, the stat URL is requested and
                                    // EBLiveStateEntity(3) is posted on the bus.
                                    CTMediaCloudRequest.getInstance().requestStartTJ(liveBaseEntity.getStaturl());
                                    EventBus.getDefault().post(new EBLiveStateEntity(3));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // This exact server message means the like already exists, so the row
                            // is marked liked locally and all rows rebind. Any other message is
                            // shown as a toast.
                            if ("can not digg again".equals(message)) {
                                entity.setLiked(true);
                                LiveStudioItemView.this.markLiked(entity);
                                LiveStudioAdapter.this.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(LiveStudioAdapter.this.activity, message);
                            }
                        }
                    });
        }

        private boolean isLiked(LiveMetaDataEntity entity) {
            if (LiveStudioAdapter.this.likedStates == null) {
                return false;
            } else {
                // Missing or null entries read as not liked.
                return LiveStudioAdapter.this.likedStates.get(entity.getId(true)) != null ? LiveStudioAdapter.this.likedStates.get(entity.getId(true)) : false;
            }
        }

        private void setAudioIcon(boolean playing) {
            // true selects the play glyph and false the stop glyph, both in color_cf0505.
            if (playing) {
                BgTool.setTextColorAndIcon(context, audioPlayView,
                        R.string.text_icon_video_play, R.color.color_cf0505, true);
            } else {
                BgTool.setTextColorAndIcon(context, audioPlayView,
                        R.string.text_icon_video_stop, R.color.color_cf0505, true);
            }
        }

        private void showLoginDialog() {
            // The positive button dismisses and opens login; the negative button only dismisses.
            DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(R.string.please_login),
                    activity.getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(activity, LoginType.LOGIN);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
        }

        private void setLikeIcon(TextView likeIcon, boolean checked) {
            // Ignores a null view. Liked uses the checked glyph with color_d92f44; otherwise the
            // unchecked glyph with color_666666.
            if (likeIcon == null) {
                return;
            }
            if (checked) {
                BgTool.setTextColorAndIcon(context, likeIcon,
                        R.string.text_icon_like_checked, R.color.color_d92f44, true);
            } else {
                BgTool.setTextColorAndIcon(context, likeIcon,
                        R.string.text_icon_like_unchecked, R.color.color_666666, true);
            }

        }

        private void openReply(LiveMetaDataEntity entity) {
            // Requires the adapter's activity to be a DetailLiveActivity, otherwise these casts
            // throw ClassCastException. It passes that activity's comment list and draft with the
            // post id and author nick, and starts for result with request code 500.
            List<LiveMetaDataEntity> commentList = ((DetailLiveActivity) activity).getCommentList();
            Intent intent = new Intent(activity, LiveReplyCommentActivity.class);
            intent.putExtra("commentList", (Serializable) commentList);
            intent.putExtra("liveid", liveId);
            intent.putExtra("rtype", "post");
            intent.putExtra("rid", entity.getId(false));
            intent.putExtra("reply_nick", entity.getName());
            intent.putExtra("draft", ((DetailLiveActivity) activity).getDraft());
            activity.startActivityForResult(intent, 500);
        }

        public void bindPosition(int position) {
            // Reads the base adapter's data list, so position must be inside it.
            LiveMetaDataEntity entity = LiveStudioAdapter.this.data.get(position);
            this.bind(entity, false);
        }

        public void bind(LiveMetaDataEntity entity, boolean isTop) {
            this.bindEntity(entity, isTop, false);
        }

        /**
         * Sets every section of the row for one entity; a null entity leaves the view as it is.
         * isTop marks a pinned row, and isReply switches to the compact nested style without
         * avatar, date or timeline.
         */
        public void bindEntity(final LiveMetaDataEntity entity, boolean isTop, boolean isReply) {
            if (entity == null) {

            } else {
                // A selected entity in the ordinary list collapses to zero height. The same entity
                // bound as top or as a reply stays visible.
                if (!isTop && !isReply && LiveStudioAdapter.this.isSelected(entity)) {
                    this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                    this.rootLayout.setVisibility(View.GONE);
                } else {
                    this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    this.rootLayout.setVisibility(View.VISIBLE);
                }

                if (isReply) {
                    avatarView.setVisibility(GONE);
                    dayView.setVisibility(GONE);
                    timeLayout.setVisibility(GONE);
                    timelineLine.setVisibility(GONE);
                    // Replies drop the avatar and timeline and use the reply shape on a white,
                    // unpadded content area.
                    contentCardLayout.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.live_reply_shape));
                    contentLayout.setBackgroundColor(Color.WHITE);
                    contentLayout.setPadding(0, 0, 0, 0);
                } else {
                    avatarView.setVisibility(VISIBLE);
                    dayView.setVisibility(VISIBLE);
                    timeLayout.setVisibility(VISIBLE);
                    timelineLine.setVisibility(VISIBLE);
                    contentCardLayout.setBackgroundColor(Color.WHITE);
                    contentLayout.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
                    contentLayout.setPadding(0, 0, itemGap, 0);
                    String tag = (String) avatarView.getTag(R.id.live_item_avatar);
                    // Reloads the avatar only when the URL stored under the avatar id tag differs
                    // from this entity's.
                    if (tag == null || !tag.equals(entity.getAvatar())) {
                        ImageLoader.getInstance().displayImage(entity.getAvatar(), avatarView, avatarOptions);
                        avatarView.setTag(R.id.live_item_avatar, entity.getAvatar());
                    }
                }

                // Without a day label, the short timeline segment shows instead.
                if (TextUtils.isEmpty(entity.date)) {
                    dayView.setVisibility(GONE);
                    timelineShortLine.setVisibility(View.VISIBLE);
                } else {
                    dayView.setText(entity.date);
                    timelineShortLine.setVisibility(GONE);
                }

                // A non-empty type name is appended in brackets, for example name "Ann" and type
                // "host" give "Ann[host]".
                String userType = TextUtils.isEmpty(entity.getType_name()) ? "" : entity.getType_name();
                String userName = entity.getName();
                if (!TextUtils.isEmpty(userType)) {
                    userName += "[" + userType + "]";
                }
                nameView.setText(userName);
                if (shareCount > 0) {
                    shareCountView.setVisibility(GONE);
                    shareCountView.setText("" + shareCount);
                } else {
                    shareCountView.setVisibility(GONE);
                }
                shareIconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing only posts the entity text on the bus for another subscriber to
                        // handle.
                        EventBus.getDefault().post(new EBLiveShareEntity(entity.getText()));
                    }
                });
                if (likeCount > 0) {
                    likeCountView.setVisibility(GONE);
                    likeCountView.setText("" + likeCount);
                } else {
                    likeCountView.setVisibility(GONE);
                }

                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Already liked only shows a toast. A logged-in user sends the request.
                        // Otherwise the flag and icon are reset and the login dialog opens.
                        if (isLiked(entity)) {
                            setLikeIcon(likeIcon, true);
                            ToastUtils.show(activity, getResources().getString(R.string.live_no_more_digg));
                        } else if (ActivityUtils.isLogin(activity)) {
                            digg(entity);
                        } else {
                            entity.setLiked(false);
                            setLikeIcon(likeIcon, false);
                            showLoginDialog();
                        }

                    }
                });
                // Sets the starting icon from the shared map on every bind.
                this.setLikeIcon(this.likeIcon, this.isLiked(entity));

                this.commentCountView.setVisibility(GONE);

                this.commentIconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveStudioItemView.this.openReply(entity);
                    }
                });

                // Published time arrives as a string of seconds; formatTime falls back to the raw
                // text.
                publishedView.setText(formatTime(LiveStudioAdapter.this.context, entity.getPublished_ts()));

                if (isReply) {
                    this.markView.setVisibility(GONE);
                    this.replyLayout.setVisibility(View.GONE);
                } else {
                    // A replied message shows the ranking mark and its nested reply. A top row
                    // then overrides the mark with the top icon. A row with neither hides the
                    // mark.
                    if (entity.getReplied() != null) {
                        this.markView.setVisibility(View.VISIBLE);
                        this.markView.setImageResource(R.drawable.all_media_live_ranking);
                        this.bindReply(this.replyLayout, entity.getReplied());
                    } else {
                        this.replyLayout.setVisibility(View.GONE);
                    }

                    if (isTop) {
                        this.markView.setVisibility(View.VISIBLE);
                        this.markView.setImageResource(R.drawable.all_media_live_top);
                    }

                    if (!isTop && entity.getReplied() == null) {
                        this.markView.setVisibility(View.GONE);
                    }
                }

                // Text shows when either the body or at least one link is present.
                if (!TextUtils.isEmpty(entity.getText()) || entity.getLink() != null && entity.getLink().size() != 0) {
                    this.contentView.setVisibility(View.VISIBLE);
                    final String newsContent = entity.getText();
                    final List<NewItem> links = entity.getLink();
                    if (links != null && links.size() != 0) {
                        // each link is appended as an icon followed by its title
                        String finalContent = newsContent == null ? "" : newsContent;
                        // Offsets where each link's icon starts. Example: body "Hi" (2), a
                        // one-char icon and titles "A", "BC" give "Hi" + icon + "A" + icon + "BC",
                        // with starts 2 and 4.
                        final List<Integer> linkStartList = new ArrayList<>();

                        int i;
                        for (i = 0; i < links.size(); ++i) {
                            String linkTip = LiveStudioAdapter.this.context.getString(R.string.text_icon_link_content);
                            String linkText = (links.get(i)).getTitle();
                            linkStartList.add(finalContent.length());
                            finalContent = finalContent + linkTip + linkText;
                        }

                        SpannableString spannableString = new SpannableString(finalContent);
                        TypefaceSpan typefaceSpan = new TypefaceSpan("default");

                        for (i = 0; i < linkStartList.size(); ++i) {
                            String linkTip = LiveStudioAdapter.this.context.getString(R.string.text_icon_link_content);
                            String linkText = (links.get(i)).getTitle();
                            int linkTipStartIndex = linkStartList.get(i);
                            int linkTipLength = linkTip.length();
                            int linkTipEndIndex = linkTipStartIndex + linkTipLength;
                            CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("custom", BgTool.getTypeFace(this.getContext(), true));
                            // The icon character gets the icon typeface; in the example that is
                            // [2,3) and [4,5).
                            spannableString.setSpan(customTypefaceSpan, linkTipStartIndex, linkTipEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            int linkTextEndIndex = linkTipEndIndex + linkText.length();
                            final int currentIndex = i;
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ActivityUtils.startNewsDetailActivity(context, currentIndex, links);
                                }
                            };
                            // The click span covers icon plus title, [2,4) and [4,7) in the
                            // example. currentIndex tells the detail screen which of the links was
                            // tapped.
                            spannableString.setSpan(clickableSpan, linkTipStartIndex, linkTextEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        // The link colour spans everything after the body, [2,7) in the example,
                        // and the default typeface spans the body, [0,2).
                        int textLength = newsContent == null ? 0 : newsContent.length();
                        ForegroundColorSpan linkForegroundSpan = new ForegroundColorSpan(LiveStudioAdapter.this.context.getResources().getColor(R.color.color_3d70b2));
                        spannableString.setSpan(linkForegroundSpan, textLength, finalContent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableString.setSpan(typefaceSpan, 0, textLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        this.contentView.setText(spannableString);
                    } else {
                        this.contentView.setText(newsContent);
                    }
                } else {
                    this.contentView.setVisibility(View.GONE);
                }

                // Images show only for the "image" media type with a non-empty list.
                if ("image".equals(entity.getMediatype()) && entity.getImages() != null && entity.getImages().size() != 0) {
                    this.imageLayout.setVisibility(View.VISIBLE);
                    this.bindImages(this.imageLayout, entity.getImages(), isReply);
                } else {
                    this.imageLayout.setVisibility(View.GONE);
                }

                // Video needs the "video" type and a non-empty URL. The thumbnail reloads only
                // when the tag differs from it.
                if ("video".equals(entity.getMediatype()) && entity.getMdaddr() != null && !TextUtils.isEmpty(entity.getMdaddr().getUrl())) {
                    this.videoLayout.setVisibility(View.VISIBLE);
                    String str = (String) this.videoLayout.getTag();
                    if (str == null || !str.equals(entity.getMdaddr().getThumb())) {
                        ImageLoader.getInstance().displayImage(entity.getMdaddr().getThumb(), this.videoThumb, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
                        this.videoLayout.setTag(entity.getMdaddr().getThumb());
                    }

                    this.videoLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LiveStudioAdapter.this.context, LiveVideoPalyActivity.class);
                            // The player gets the video URL and the live title, not the message
                            // text.
                            intent.putExtra("url", entity.getMdaddr().getUrl());
                            intent.putExtra("title", LiveStudioAdapter.this.liveTitle);
                            LiveStudioAdapter.this.context.startActivity(intent);
                        }
                    });
                } else {
                    this.videoLayout.setVisibility(View.GONE);
                }

                // Audio needs the "audio" type and a non-empty URL; bindAudio then sets the
                // indicator, duration and play glyph.
                if ("audio".equals(entity.getMediatype()) && entity.getMdaddr() != null && !TextUtils.isEmpty(entity.getMdaddr().getUrl())) {
                    this.audioLayout.setVisibility(View.VISIBLE);
                    this.bindAudio(entity.getMdaddr());
                } else {
                    this.audioLayout.setVisibility(View.GONE);
                }

                if (isReply) {
                    // Replies sit on white inside the parent's grey row.
                    this.rootLayout.setBackgroundColor(Color.WHITE);
                } else {
                    this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.color_f0f0f0));
                }

                // Tapping anywhere on the row opens the reply screen, just as the comment icon
                // does.
                this.rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveStudioItemView.this.openReply(entity);
                    }
                });
            }
        }
    }
}
