/*
 * Renders one row per NewItem episode of an album, with shared album info, like count, collect
 * state and a fullscreen toggle. The album detail, collect state and fullscreen flag belong to the
 * adapter, so setCollected and setFullscreen redraw every row. Each holder keeps its own liked
 * flag, which is reloaded from AppData on each bind. A like updates the item, the local store and
 * the server together. Fullscreen and like clicks are handled in the holder, and the other
 * registered views go to the base holder's click handling along with the listener given to the
 * constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewItemLikeEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

public class PlayletAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * Album detail shared by all rows; setDetail has to run before any row binds, since bind reads
     * its album info directly.
     */
    private NewsDetailEntity detail;

    private boolean isCollected;

    /**
     * When true, every row hides its menus, album info and title and shows the exit icon.
     */
    private boolean isFullscreen;

    /**
     * Passed to each holder this adapter creates.
     */
    private OnItemClickListener clickListener;

    public PlayletAdapter(OnItemClickListener listener, Context context) {
        this.clickListener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((PlayletViewHolder) holder).bind(position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlet, parent, false);

        return new PlayletViewHolder(view, clickListener);
    }

    public void setDetail(NewsDetailEntity detail) {
        this.detail = detail;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so each applies the new mode in updateFullscreenView.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        notifyDataSetChanged();
    }

    public class PlayletViewHolder extends BaseViewHolder {

        public ImageView picView;

        private RelativeLayout titleLayout;

        private LinearLayout menuLayout;

        private LinearLayout infoLayout;

        private ImageView coverView;

        private TextView nameView;

        private TextView titleView;

        private TextView episodesView;

        private ImageView fullscreenIcon;

        private LinearLayout likeLayout;

        private LinearLayout commentLayout;

        private LinearLayout collectLayout;

        private LinearLayout shareLayout;

        private ImageView likeIcon;

        private ImageView collectIcon;

        private TextView likeCountView;

        /**
         * Per-holder like state, refreshed from AppData on each bind, so a recycled holder does
         * not keep the previous row's state.
         */
        private boolean isLiked;

        public PlayletViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            titleLayout = itemView.findViewById(R.id.rela_playlet_title);
            menuLayout = itemView.findViewById(R.id.ll_menus);
            picView = itemView.findViewById(R.id.news_item_pic);
            infoLayout = itemView.findViewById(R.id.ll_playlet_info);
            coverView = itemView.findViewById(R.id.iv_palylet_cover);
            nameView = itemView.findViewById(R.id.tv_palylet_name);
            titleView = itemView.findViewById(R.id.tv_playlet_title);
            episodesView = itemView.findViewById(R.id.tv_playlet_episodes);
            fullscreenIcon = itemView.findViewById(R.id.iv_fullscreen);
            likeLayout = itemView.findViewById(R.id.ll_like);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            collectLayout = itemView.findViewById(R.id.ll_collect);
            shareLayout = itemView.findViewById(R.id.ll_share);
            likeIcon = itemView.findViewById(R.id.like);
            collectIcon = itemView.findViewById(R.id.iv_collect);
            likeCountView = itemView.findViewById(R.id.tv_like_num);


            // All of these views route to this holder's onClick, which picks the action by view
            // id.
            commentLayout.setOnClickListener(this);
            likeLayout.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            coverView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            titleLayout.setOnClickListener(this);
            titleView.setOnClickListener(this);
            fullscreenIcon.setOnClickListener(this);
        }

        private void updateFullscreenView() {
            if (isFullscreen) {
                fullscreenIcon.setImageResource(R.drawable.icon_playlet_exit_clear);
                menuLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            } else {
                fullscreenIcon.setImageResource(R.drawable.icon_playlet_clear);
                menuLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        }

        private void likeItem() {
            // A row can be liked once; repeat taps do nothing.
            if (isLiked) {
                return;
            }

            // Reads the item at the holder's current adapter position rather than the position it
            // was bound with.
            NewItem item = items.get(getAdapterPosition());

            NewItemLikeEntity entity = new NewItemLikeEntity();

            entity.setAppid(item.getAppid());
            entity.setContentid(item.getContentid());
            entity.setSiteid(item.getSiteid());
            // Stores the count after this like, e.g. digg 41 records 42, the same number shown
            // below.
            entity.setDigg(item.getDigg() + 1);

            isLiked = true;
            likeIcon.setBackgroundResource(R.drawable.icon_playlet_liked);
            // The item itself is bumped too, so a rebind shows the new count before the server
            // catches up.
            item.setDigg(item.getDigg() + 1);
            likeCountView.setText(item.getDigg() + "");

            // Reports the like to the server using the first AppConfig.TJs entry.
            CTMediaCloudRequest.getInstance().requestTjWithSid(item.getContentid(), item.getAppid(), item.getSiteid(),
                    AppConfig.TJs[0]);

            // This local record is what lets bind restore the liked icon and count later.
            AppData.getInstance().addNewItemLikeData(context, entity);

            ActivityUtils.getIntegarl(context, "SYS_LIKE");
        }

        public void bind(int position) {

            NewItem item = items.get(position);
            // A null item leaves the recycled row's views as they were.
            if (item == null) {
                return;
            }
            updateFullscreenView();

            NewsDetailEntity.AlbumInfo albuminfo = detail.getAlbuminfo();

            if (albuminfo != null) {
                nameView.setText(albuminfo.getName());
                // Episode numbers are 1-based, e.g. position 0 shows episode 1, joined to the
                // album description.
                titleView.setText(context.getString(R.string.episode_num, position + 1) + " | " + albuminfo.getDescription());

                ImageLoader2.getInstance(context).displayImage(albuminfo.getThumburl(), coverView, ImageOptionsUtils.getGlideOptions(19));

                // A finish value of 1 picks the completed wording and any other value the ongoing
                // wording, both with the current item count.
                if (albuminfo.getFinish() == 1) {
                    episodesView.setText(context.getString(R.string.episode_all_num, items.size()));
                } else {
                    episodesView.setText(context.getString(R.string.episode_all_num_not_finish, items.size()));
                }
            }

            int result;
            isLiked = AppData.getInstance().isNewItemLike(context, item.getContentid(), item.getAppid() + "");
            // For a locally liked item the larger of the server and stored counts is shown, e.g.
            // server 10 and stored 11 shows 11, so a lagging server value does not undo the user's
            // like.
            if (isLiked) {
                int likeNum = AppData.getInstance().getItemLikeNum(context, item.getContentid(), item.getAppid() + "");
                result = Math.max(item.getDigg(), likeNum);
                likeIcon.setBackgroundResource(R.drawable.icon_playlet_liked);
            } else {
                likeIcon.setBackgroundResource(R.drawable.icon_playlet_like);
                result = item.getDigg();
            }

            // A zero count shows a text label instead of 0.
            likeCountView.setText(result == 0 ? "点赞" : result + "");

            if (isCollected) {
                collectIcon.setBackgroundResource(R.drawable.icon_playlet_collected);
            } else {
                collectIcon.setBackgroundResource(R.drawable.icon_playlet_collect);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_fullscreen:
                    // Flips the adapter-wide flag, which redraws every row.
                    setFullscreen(!isFullscreen);
                    break;
                case R.id.ll_like:
                    likeItem();
                    break;
                default:
                    // The remaining views go to the base holder's click handling.
                    super.onClick(v);
                    break;
            }
        }
    }
}
