/*
 * Lists platform entries with an avatar, a name and a subscription button, and reports button taps
 * to a PlatformClickListener with the row position and the entity. The button's label and tint
 * come from getIssubscribed: zero shows the subscribe label, and any other value shows the booked
 * label. The view holder is stored under a keyed tag, so a recycled view that lacks that key is
 * thrown away and a new one is inflated.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.R;

import java.util.List;

public class PlatformAdapter extends BaseListAdapter<PlatformDetailEntity> {

    private PlatformClickListener itemClickListener;
    private LayoutInflater inflater;

    public PlatformAdapter(Context context, List<PlatformDetailEntity> list) {
        setData(context, list);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            // The inflater is created on the first row and then reused, built from the context
            // that setData stored in the constructor.
            inflater = LayoutInflater.from(context);
        }

        PlatformViewHolder holder;
        // Keying the tag with the layout id lets this adapter tell its own rows from views that
        // carry other tags. When the key is missing, the row is inflated anew.
        if (convertView == null || null == convertView.getTag(com.cj.yun.chibi.R.layout.item_edu_school)) {
            convertView = inflater.inflate(com.cj.yun.chibi.R.layout.item_edu_school, null);
            holder = new PlatformViewHolder();
            holder.titleView = (TextView) convertView.findViewById(com.cj.yun.chibi.R.id.platform_title);
            holder.iconView = (ImageView) convertView.findViewById(com.cj.yun.chibi.R.id.platform_icon);
            holder.stateView = (TextView) convertView.findViewById(com.cj.yun.chibi.R.id.platform_indicator_state);
            convertView.setTag(com.cj.yun.chibi.R.layout.item_edu_school, holder);
        } else {
            holder = (PlatformViewHolder) convertView.getTag(com.cj.yun.chibi.R.layout.item_edu_school);
        }

        // For example, issubscribed 0 gives the subscribe text in one color, and 1 gives the
        // booked text in the other color.
        if (items.get(position).getIssubscribed() == 0) {
            applyButtonState(holder.stateView, context.getString(com.cj.yun.chibi.R.string.subscribe), false, com.cj.yun.chibi.R.color.color_2777fa);
        } else {
            applyButtonState(holder.stateView, context.getString(com.cj.yun.chibi.R.string.booked), true, com.cj.yun.chibi.R.color.color_cccccc);
        }

        holder.titleView.setText(items.get(position).getAccountName());
        // The listener is rebound on every bind so a recycled button reports its current position
        // and entity.
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(position, items.get(position));
                }
            }
        });

        // Only a non-null avatar is handed to the image loader, which fills the icon view
        // asynchronously.
        if (items.get(position).getAvatar() != null) {
            ImageLoader.getInstance().displayImage(items.get(position).getAvatar(), holder.iconView, ImageOptionsUtils.getListOptions(16));
        }
        return convertView;
    }

    /**
     * Sets the label, then applies one color to both the text and the 1dp stroke of the button's
     * background. That background must be a GradientDrawable, or the cast fails.
     */
    private void applyButtonState(TextView button, String text, boolean filled, int colorRes) {
        button.setText(text);
        int color = context.getResources().getColor(colorRes);
        if (filled) {
            DrawableUtils.setStroke((GradientDrawable) button.getBackground(), (int) context.getResources().getDimension(R.dimen.DIMEN_1DP), color);
            button.setTextColor(color);
        } else {
            button.setTextColor(color);
            DrawableUtils.setStroke((GradientDrawable) button.getBackground(), (int) context.getResources().getDimension(R.dimen.DIMEN_1DP), color);
        }
    }

    private class PlatformViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private TextView stateView;
    }

    public interface PlatformClickListener {
        void onItemClick2(int position, PlatformDetailEntity entity);
    }

    public void setItemClickListener(PlatformClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
