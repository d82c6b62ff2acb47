/*
 * Shows a grid of picked pictures and videos, and in edit mode also an add tile. Stored paths are
 * shown as tiles of three types: add button (0), picture (1) and video (2). getItemCount and
 * getItemViewType must agree on where the add tile sits, which is after the last path and only
 * while fewer than nine paths exist. onBindViewHolder fills each tile. Tapping a tile opens a
 * preview screen; the add and delete buttons call back to listeners, and delete also removes the
 * path from the shared list and refreshes the grid. Each holder sizes its own tile so that three
 * tiles fill a row.
 */
package ask.news.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PicPreviewActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.activities.NewsBrokeVideoActivity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ImageViewHolder>
{
    /**
     * The list reference is kept, not copied, so deletions here also change the caller's list, and
     * changes the caller makes show up after the next refresh.
     */
    private ArrayList<String>       paths;
    private Activity                activity;
    public  DeleteListener          deleteListener;
    /**
     * Fixed for the adapter's lifetime; it decides whether the add tile and delete buttons exist
     * and whether paths are loaded as local files.
     */
    private final boolean           editable;
    private       AddListener       addListener;

    public FeedbackImageAdapter(Activity activity, ArrayList<String> paths, boolean editable) {
        this.activity = activity;
        setPaths(paths);
        this.editable = editable;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Also called from the constructor; notifyDataSetChanged there has no observers yet, so it
     * does nothing.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    /**
     * Editable: null paths give 1 (the add tile alone). With 4 paths the count is 5, with the add
     * tile at position 4. With 9 or more the count is capped at 9 and the add tile disappears, and
     * any path past the ninth is not shown. Read-only: exactly the number of paths, or 0 for null.
     */
    @Override
    public int getItemCount() {
        if (this.editable) {
            // 显示添加按钮
            if (this.paths != null) {
                if (this.paths.size() >= 9) {
                    return 9;
                } else {
                    return this.paths.size() + 1;
                }
            } else {
                // 显示添加按钮
                return 1;
            }
        } else {
            if (this.paths == null) {
                return 0;
            } else {
                return this.paths.size();
            }
        }
    }

    /**
     * Type 0 is the add tile, 2 is a path whose text contains "mp4", and 1 is any other path. In
     * read-only mode every tile is 1, so even a video path is shown and previewed as a picture.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.editable) {  // 是否可编辑
            if (this.paths == null) {
                // 显示添加按钮
                return 0;
            } else {
                // Below nine paths the position equal to paths.size() is the extra add tile. At
                // nine or more, getItemCount stops at 9, so every position is a real path.
                if (paths.size() < 9) {
                    if (position == paths.size()) {
                        return 0;
                    } else {
                        if (paths.get(position).contains("mp4")) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                } else {
                    if (paths.get(position).contains("mp4")) {
                        return 2;
                    } else {
                        return 1;
                    }
                }

            }
        } else {
            // 非编辑状态下
            // 显示详情
            return 1;
        }
    }

    /**
     * Each case sets the visibility of the tag and delete views itself, because a recycled holder
     * may still carry the state of a different tile type.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: { // 添加按钮
                holder.tagLayout.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.image_add_feedback);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAdd();
                        }
                    }
                });
                break;
            }
            case 1: { // 图片显示
                holder.tagLayout.setVisibility(View.GONE);
                if (this.editable) {
                    // 可编辑
                    ImageLoadUtils.loadImage(activity, "file://" + paths.get(position), holder.image,
                            AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(1));
                } else {
                    // 不可编辑
                    ImageLoadUtils.loadImage(activity, paths.get(position), holder.image,
                            AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(1));
                }
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview receives the whole path list and the tapped index. Download
                        // is offered only in read-only mode, where the paths are not local files.
                        Intent intent = new Intent(activity, PicPreviewActivity.class);
                        intent.putStringArrayListExtra("photoList", FeedbackImageAdapter.this.paths);
                        intent.putExtra("index", position);
                        intent.putExtra("isShowDownload", !editable);
                        intent.putExtra("appid", -14);
                        activity.startActivity(intent);
                    }
                });
                if (this.editable) {
                    // 可编辑
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    // The listener is called before the removal, so it still sees the deleted path
                    // in the list at that position. notifyDataSetChanged then makes the count and
                    // types be computed again from the shorter list.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteListener != null) {
                                deleteListener.onDelete(position);
                            }
                            // position is the value captured when this tile was bound, and the
                            // whole data set is refreshed after every removal, so it matches the
                            // list at the time of the click.
                            paths.remove(position);
                            notifyDataSetChanged();

                        }
                    });
                } else {
                    // 不可编辑
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
            }
            case 2:{ // 视频显示
                holder.tagLayout.setVisibility(View.VISIBLE);
                BgTool.setTextColorAndIcon(activity, holder.tagText, R.string.text_icon_play, R.color.color_ffffff, true);

                if (this.editable) {
                    // 可编辑
                    ImageLoadUtils.loadImage(activity, "file://" + paths.get(position), holder.image,
                            AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(1));
                } else {
                    // 不可编辑
                    ImageLoadUtils.loadImage(activity, paths.get(position), holder.image,
                            AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(1));
                }
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped video's position and path go to the video screen. Its result
                        // comes back to the hosting activity with request code 106, not to this
                        // adapter.
                        Intent intent = new Intent(activity, NewsBrokeVideoActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("path", paths.get(position));
                        activity.startActivityForResult(intent, 106);
                        AnimationUtil.setActivityAnimation(activity, 0);
                    }
                });
                // Same delete handling as for picture tiles: the listener first, then removal and
                // a full refresh.
                if (this.editable) {
                    // 可编辑
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteListener != null) {
                                deleteListener.onDelete(position);
                            }
                            paths.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // 不可编辑
                    holder.deleteButton.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root size is not kept. The holder constructor
        // then sets the tile's size explicitly in applyItemLayout.
        View view = View.inflate(activity, R.layout.feedback_home_images_rv_item, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteButton;
        private final RelativeLayout tagLayout;
        private final TextView tagText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            applyItemLayout(activity,itemView);
            image = (ImageView) itemView.findViewById(R.id.image_item_feedback);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_image_item_feedback);
            this.tagLayout = (RelativeLayout) itemView.findViewById(R.id.news_item_center_tag);
            this.tagText = (TextView) itemView.findViewById(R.id.tv_news_item_center_pic);
        }
        /**
         * Sizes the tile so that three fit across the screen after the parent's two 20dp paddings
         * and a 5dp margin on each side of every tile. Example with 1080px width, 20dp = 60px and
         * 5dp = 15px: (1080 - 120) / 3 - 30 = 290px wide. The height is 290 / 4 * 3 = 216, because
         * the integer division by 4 runs first.
         */
        public void applyItemLayout(Context context, View convertView){
            int padding = (int) context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_5DP);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //Use screen width to calculate
            //parent padding = 2*DIMEN_20DP;
            //width = (screenWidth - parent padding) / SPAN_COUNT - 2 * padding
            //  SPAN_COUNT = 3
            int SPAN_COUNT = 3;
            int width = (int) ((DeviceUtils.getScreenWidth(context) -  2 * (context.getResources().getDimension(com.zt.player.R.dimen.DIMEN_20DP)))/ SPAN_COUNT - (padding * 2));

            int height = width / 4 * 3;

            layoutParams.height = height;
            layoutParams.width = width;
            // Left, right and bottom margins of one padding each, no top margin, so tiles in
            // stacked rows are spaced only below.
            layoutParams.setMargins(padding,0 ,padding , padding);

            convertView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Called with the deleted tile's position, before the adapter removes the path.
     */
    public interface DeleteListener {
        public void onDelete(int position);
    }

    /**
     * Called when the add tile is tapped; the adapter adds no path itself, so the caller has to
     * update the list and refresh the grid.
     */
    public interface AddListener {
        public void onAdd();
    }
}
