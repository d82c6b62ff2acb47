/*
 * Binds SketchAlbumEntity cards with a cover and, for a card counted as playing, a preview player
 * that IjkVideoPlayerManager places in its fl_video_container. setPlayingPosition rebinds only the
 * old and new playing cards, and onBindViewHolder then mounts or clears the player.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.SketchExtendsEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.SketchModuleListVideoView;

/**
 * 短剧模块的剧集卡片（竖版或横版）：封面；正在播放的一张在卡片里播放剧集的片花。
 */
public class PlayletAlbumAdapter extends BaseRecyclerAdapter<SketchExtendsEntity.SketchAlbumEntity> {
    private final boolean vertical;
    private int moduleMenuid;
    /**
     * -1 means no card is chosen for playing through this field.
     */
    private int playingPosition = -1;

    public PlayletAlbumAdapter(boolean vertical) {
        this.vertical = vertical;
    }

    public void setModuleMenuid(int moduleMenuid) {
        this.moduleMenuid = moduleMenuid;
    }

    /** 片花在第 position 张卡片里播放，-1 为都不播放 */
    public void setPlayingPosition(int playingPosition) {
        int old = this.playingPosition;
        this.playingPosition = playingPosition;
        // Example: moving from 2 to 5 rebinds cards 2 and 5; moving from 2 to -1 rebinds only card
        // 2.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (playingPosition >= 0) {
            notifyItemChanged(playingPosition);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = vertical ? R.layout.item_playlet_album_vertical : R.layout.item_playlet_album_horizontal;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        SketchExtendsEntity.SketchAlbumEntity album = items.get(position);
        ImageView coverView = holder.itemView.findViewById(R.id.iv_cover);
        ImageLoadUtils.displayImage(album.getApp_sketch_thumb(), coverView, null);
        // A card also plays when its album's isPlaying flag is set, independent of
        // playingPosition.
        boolean playing = position == playingPosition || album.isPlaying();
        ViewGroup container = holder.itemView.findViewById(R.id.fl_video_container);
        // Clearing the container removes any player left in a recycled card; an album without a
        // montage shows only its cover.
        if (!playing || album.getApp_sketch_montage() == null) {
            container.removeAllViews();
            return;
        }
        // A tap on the video surface is passed to the holder's onClick, so it reaches the item
        // click listener like a tap on the card.
        SketchModuleListVideoView.OnSurfaceContainerClickListener clickListener =
                new SketchModuleListVideoView.OnSurfaceContainerClickListener() {
                    @Override
                    public void onSufaceContainerClick() {
                        holder.onClick(holder.itemView);
                    }
                };
        // The orientation chosen in the constructor selects which player call mounts the montage;
        // moduleMenuid is passed through unchanged.
        if (vertical) {
            IjkVideoPlayerManager.getInstance().recyclerViewSketchVideoPlayer((ViewGroup) holder.itemView,
                    R.id.fl_video_container, album.getApp_sketch_montage(), clickListener, true, moduleMenuid);
        } else {
            IjkVideoPlayerManager.getInstance().recyclerViewSketchHoriVideoPlayer((ViewGroup) holder.itemView,
                    R.id.fl_video_container, album.getApp_sketch_montage(), clickListener, false, moduleMenuid);
        }
    }
}
