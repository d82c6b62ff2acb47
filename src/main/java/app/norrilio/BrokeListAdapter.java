/*
 * Binds each BrokeItem in the adapter's data list into an inflated broke_list_item row. The
 * showStatus flag, fixed at construction, decides whether the status text is filled or cleared.
 * Holders are reused, so every view's text and visibility is set on each bind and no value from an
 * earlier item can remain.
 */
package app.norrilio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 爆料列表：标题、内容、时间、封面；“我的爆料”里另显示审核状态。
 */
public class BrokeListAdapter extends BaseRecyclerViewAdapter<BrokeItem> {
    /**
     * True only for the user's own list; BrokeMediaFragment passes its isMine flag here.
     */
    private final boolean showStatus;

    public BrokeListAdapter(Context context, boolean showStatus) {
        super(context);
        this.showStatus = showStatus;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrokeViewHolder(LayoutInflater.from(context).inflate(R.layout.broke_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        BrokeViewHolder viewHolder = (BrokeViewHolder) holder;
        BrokeItem item = data.get(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getContent());
        // Visibility is set both ways, because a recycled holder may have hidden this view for an
        // earlier item with no content.
        viewHolder.contentView.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        viewHolder.timeView.setText(item.getCreated());
        if (showStatus) {
            viewHolder.statusView.setText(getStatusText(item.getStatus()));
        } else {
            // Clearing the text stops a status from an earlier item showing in this row.
            viewHolder.statusView.setText("");
        }
        // An item with no thumb hides the image view instead of loading a placeholder.
        if (TextUtils.isEmpty(item.getThumb())) {
            viewHolder.thumbView.setVisibility(View.GONE);
        } else {
            viewHolder.thumbView.setVisibility(View.VISIBLE);
            // The 4:3 default image id is passed to the loader together with the list display
            // options.
            ImageLoadUtils.loadImage(context, item.getThumb(), viewHolder.thumbView,
                    AppData.getInstance().getDefaultId_4_3(), ImageOptionsUtils.getListOptions(1));
        }
    }

    /**
     * Maps the server status to a string resource: "1" gives passed, "-1" gives rejected, and
     * anything else, such as "0" or null, gives pending. Calling equals on the literals means a
     * null status does not throw.
     */
    private int getStatusText(String status) {
        if ("1".equals(status)) {
            return R.string.broke_status_passed;
        } else if ("-1".equals(status)) {
            return R.string.broke_status_rejected;
        }
        return R.string.broke_status_pending;
    }

    /**
     * Looks up the five views once, when the row is inflated, so binding does no findViewById
     * calls.
     */
    private static class BrokeViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private final TextView titleView;
        private final TextView contentView;
        private final TextView timeView;
        private final TextView statusView;
        private final ImageView thumbView;

        BrokeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.broke_item_title);
            contentView = itemView.findViewById(R.id.broke_item_content);
            timeView = itemView.findViewById(R.id.broke_item_time);
            statusView = itemView.findViewById(R.id.broke_item_status);
            thumbView = itemView.findViewById(R.id.broke_item_thumb);
        }
    }
}
