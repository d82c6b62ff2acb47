/*
 * Lists hot-ranked NewItem titles with a rank number taken from the row position, coloured by
 * whether it falls in the top three.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

/**
 * 热榜：名次和标题，前三名用主题色。
 */
public class HotRanksAdapter extends BaseRecyclerAdapter<NewItem> {
    private static final int TOP_COUNT = 3;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_rank, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewItem item = items.get(position);
        TextView rankView = holder.itemView.findViewById(R.id.tv_rank);
        TextView titleView = holder.itemView.findViewById(R.id.tv_title);
        // Ranks count from 1: position 0 shows "1". Positions 0 to 2 (ranks 1 to 3) take the theme
        // colour, and position 3, rank 4, takes color_999999.
        rankView.setText(String.valueOf(position + 1));
        if (position < TOP_COUNT) {
            // Here context is set only through setData, so data must arrive by setData before rows
            // are bound.
            rankView.setTextColor(ActivityUtils.getThemeColor(context));
        } else {
            rankView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        titleView.setText(item.getTitle());
    }
}
