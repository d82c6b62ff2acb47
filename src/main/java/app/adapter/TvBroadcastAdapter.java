/*
 * Lists broadcast channels by name and highlights one selected row with its own background and
 * text color. Every other row gets a dark background and grey text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;

public class TvBroadcastAdapter extends BaseListAdapter<TvBroadcastItemEntity> {

    /**
     * Index of the highlighted row; it starts at the first item.
     */
    private int selectedPosition = 0;

    @Override
    protected View getItemView(int i, View v, ViewGroup viewGroup) {
        BroadcastViewHolder holder = null;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_tv_broadcast_layout, viewGroup, false);
            holder = new BroadcastViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (BroadcastViewHolder) v.getTag();
        }
        holder.bind(items.get(i));

        // Both branches set the background and the text color, so a recycled view never keeps the
        // highlight from the row it showed before.
        if (i == selectedPosition) {
            v.setBackgroundResource(R.drawable.bg_play_now);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.background_tab_pressed));
        } else {
            v.setBackgroundColor(context.getResources().getColor(R.color.color_404040));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_8F8F8F));
        }
        return v;
    }

    class BroadcastViewHolder {

        TextView nameView;

        public BroadcastViewHolder(View v) {
            this.nameView = v.findViewById(R.id.tv_broadcast_name);
        }

        private void bind(TvBroadcastItemEntity item) {
            nameView.setText(item.getName());
        }
    }

    /**
     * Redraws the whole list so the old highlight is cleared and the new one drawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
