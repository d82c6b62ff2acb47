package app.feedback.images;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;

import java.util.ArrayList;

public class FeedbackImagesAdapter extends RecyclerView.Adapter<FeedbackImagesAdapter.ImageViewHolder> {
    private final boolean editable;
    private Activity activity;
    /**
     * Held by reference, so removals made by the delete buttons are visible to whoever passed the
     * list in or reads it through getImages.
     */
    private ArrayList<BrokeMediaIndex> images;
    private OnAddPhotoListener itemClickListener;
    private OnAddClickListener addListener;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public FeedbackImagesAdapter(Activity activity, ArrayList<BrokeMediaIndex>papaths, boolean editable) {
        this.activity = activity;
        setImages(papaths);
        this.editable = editable;
    }

    public ArrayList<BrokeMediaIndex> getImages() {
        return images;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // A tap anywhere on the cell reports the bound position to itemClickListener; in the add
        // cell the image has its own listener for the add action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, holder.itemView);
            }
        });
        switch (getItemViewType(position)) {
            case 0:
                holder.tagLayout.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
                holder.imageView.setImageResource(R.drawable.image_add_feedback);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAddClick();
                        }
                    }
                });
                break;
            case 1:
                holder.tagLayout.setVisibility(View.GONE);
                if (editable) {// local files get the file:// prefix
                    ImageLoadUtils.loadImage(activity, "file://" + images.get(position).getPath(), holder.imageView,
                            AppData.getInstance().getDefaultId_4_3(),
                            ImageOptionsUtils.getListOptions(1));
                } else {
                    // Non-editable paths go to the loader unchanged, with the 4:3 default drawable
                    // as placeholder.
                    ImageLoadUtils.loadImage(activity, images.get(position).getPath(), holder.imageView,
                            AppData.getInstance().getDefaultId_4_3(),
                            ImageOptionsUtils.getListOptions(1));// 显示网络图片
                }
                if (editable) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing and then calling notifyDataSetChanged rebinds every cell,
                            // so each listener captures its new position and the add cell can
                            // reappear after a full list shrinks.
                            images.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Entries of type 4 get the centered tag showing the play icon text in white over
                // the thumbnail.
                holder.tagLayout.setVisibility(View.VISIBLE);
                BgTool.setTextColorAndIcon(activity, holder.tagText, R.string.text_icon_play, R.color.color_ffffff, true);
                if (editable) {
                    ImageLoadUtils.loadImage(activity, "file://" + images.get(position).getPath(), holder.imageView,
                            AppData.getInstance().getDefaultId_4_3(),
                            ImageOptionsUtils.getListOptions(1));
                } else {
                    ImageLoadUtils.loadImage(activity, images.get(position).getPath(), holder.imageView,
                            AppData.getInstance().getDefaultId_4_3(),
                            ImageOptionsUtils.getListOptions(1));// 显示网络图片
                }
                if (editable) {
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            images.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.deleteView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (editable) {
            // Editable example: 3 images give 4 items, the last being the add cell; 6 or more
            // images give exactly 6 items, so no add cell; a null list gives just the add cell.
            return images != null ? (images.size() >= 6 ? 6 : 1 + images.size()) : 1;
        } else {
            return images == null ? 0 : images.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (editable) {
            // Editable example with 3 images: positions 0 to 2 give 2 if the entry's type is 4,
            // else 1, and position 3 equals the size so it gives 0, the add cell.
            return images == null ? 0 : (images.size() < 9 ? (position == images.size() ? 0 : (images.get(position).getType() == 4 ? 2 : 1)) : 1);
        } else {
            return 1;
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is not used because every cell shares one layout; since it is inflated
        // without a parent, the holder supplies its layout params in adjustItemSize.
        View rootView = View.inflate(activity, R.layout.feedback_home_images_rv_item, null);
        ImageViewHolder imageViewHolder = new ImageViewHolder(rootView);
        return imageViewHolder;
    }

    /**
     * Only called from the cell click set in onBindViewHolder; does nothing until
     * setItemClickListener has been called.
     */
    protected void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, view);
        }
    }

    /**
     * A null list is accepted: editable mode then shows only the add cell and non-editable mode
     * shows nothing.
     */
    public void setImages(ArrayList<BrokeMediaIndex> papaths) {
        this.images = papaths;
        notifyDataSetChanged();
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setItemClickListener(OnAddPhotoListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;
        private final RelativeLayout tagLayout;
        private final TextView tagText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // Runs before the child lookups so every holder gets its computed size as soon as it
            // is created.
            adjustItemSize(activity, itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_item_feedback);
            deleteView = (ImageView) itemView.findViewById(R.id.delete_image_item_feedback);
            tagLayout = (RelativeLayout) itemView.findViewById(R.id.news_item_center_tag);
            tagText = (TextView) itemView.findViewById(R.id.tv_news_item_center_pic);
        }

        public void adjustItemSize(Context context, View view) {
            // The same 5dp margin is used for left, right and bottom spacing and is subtracted
            // twice from each cell width.
            int margin = (int) context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // three square-ish cells per row with a 4:3 aspect ratio
            params.width = (int) (((float) DeviceUtils.getScreenWidth(context) - context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_20DP) * 2.0f) / 3 - margin * 2);
            // Integer division happens before the multiply, so a width of 290 gives 290 / 4 = 72,
            // then 72 × 3 = 216 rather than 217.
            params.height = params.width / 4 * 3;
            params.setMargins(margin, 0, margin, margin);
            view.setLayoutParams(params);
        }
    }
}
