/*
 * Shows count episode cells numbered from one and marks the cell at selectedPosition with a
 * playing icon and the theme text color; clicks reach the base adapter's listener through each
 * holder.
 */
package core.cloud.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;

import app.adapter.BaseRecyclerAdapter;

/**
 * 短剧“全部剧集”的集数格子（1 到 count），正在播放的一集用主题色、显示播放标记。
 */
public class EpisodeAdapter extends BaseRecyclerAdapter<Integer> {
    private final int count;
    /**
     * Zero-based and starts at 0, so the first cell shows as playing until this is set.
     */
    private int selectedPosition;

    public EpisodeAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every cell so the previously selected cell is cleared as well.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hor_episode, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView episodeText = holder.itemView.findViewById(R.id.tv_episode);
        // Position 0 shows 1 and position 4 shows 5.
        episodeText.setText(String.valueOf(position + 1));
        boolean selected = position == selectedPosition;
        // Both states set the icon and the color, so a recycled holder never keeps an earlier
        // selection's look.
        holder.itemView.findViewById(R.id.icon_playing).setVisibility(selected ? View.VISIBLE : View.GONE);
        episodeText.setTextColor(selected ? ActivityUtils.getThemeColor(context)
                : context.getResources().getColor(R.color.color_333333));
    }
}
