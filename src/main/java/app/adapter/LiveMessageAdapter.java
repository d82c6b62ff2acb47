/*
 * Keeps its own list of LiveMetaDataEntity messages and binds each one to a MessageHolder whose
 * views are found once, at creation. The type fixed at construction picks one layout for every
 * row. The list can be replaced, grown at the end or grown at the start, each with its own
 * RecyclerView notification.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的消息列表：主持人消息（type 0）或观众消息（type 1）。头像、名字、时间、文字，主持人消息可带首张图片。
 */
public class LiveMessageAdapter extends RecyclerView.Adapter<LiveMessageAdapter.MessageHolder> {
    private static final int TYPE_HOST = 0;
    /**
     * Any value other than TYPE_HOST uses the watcher layout; there is one view type per adapter,
     * not per message.
     */
    private final int type;
    private Context context;
    private List<LiveMetaDataEntity> data = new ArrayList<>();

    public LiveMessageAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notifications.
     */
    public List<LiveMetaDataEntity> getData() {
        return data;
    }

    public void setData(Context context, List<LiveMetaDataEntity> messages) {
        this.context = context;
        // The incoming list is copied, so later changes to the caller's list do not reach the
        // adapter; null gives an empty list.
        this.data = messages == null ? new ArrayList<LiveMetaDataEntity>() : new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    /** 加在末尾 */
    public void appendData(List<LiveMetaDataEntity> messages) {
        // The start index is taken before adding: with 10 messages and 3 appended, rows 10 to 12
        // are reported as inserted.
        int start = data.size();
        data.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** 加在开头 */
    public void prependData(List<LiveMetaDataEntity> messages) {
        data.addAll(0, messages);
        // Existing rows shift down by the added count: with 3 prepended, rows 0 to 2 are new and
        // the old row 0 becomes row 3.
        notifyItemRangeInserted(0, messages.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = type == TYPE_HOST ? R.layout.item_live_host_message : R.layout.item_live_watcher_message;
        return new MessageHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        LiveMetaDataEntity message = data.get(position);
        ImageLoadUtils.displayImage(message.getAvatar(), holder.avatarView, null);
        holder.nameView.setText(message.getName());
        holder.timeView.setText(LiveStudioAdapter.formatTime(context, message.getPublished_ts()));
        holder.contentView.setText(message.getText());
        // findViewById returns null when the inflated layout has no iv_image view, and image
        // handling is then skipped.
        if (holder.imageView != null) {
            if (message.getImages() != null && !message.getImages().isEmpty()
                    && !TextUtils.isEmpty(message.getImages().get(0).getUrl())) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoadUtils.displayImage(message.getImages().get(0).getUrl(), holder.imageView, null);
            } else {
                // Hiding the view on every bind that lacks a usable first image keeps a recycled
                // holder from showing an earlier message's picture.
                holder.imageView.setVisibility(View.GONE);
            }
        }
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView timeView;
        final TextView contentView;
        final ImageView imageView;

        MessageHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
