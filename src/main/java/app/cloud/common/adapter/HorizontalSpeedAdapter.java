/*
 * Lists Float playback speeds as text with an "x" suffix, colouring the selected position with the
 * theme colour and the others white.
 */
package app.cloud.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;

import app.adapter.BaseRecyclerAdapter;

/**
 * 横屏播放时的倍速选择（横排），当前倍速用主题色。
 */
public class HorizontalSpeedAdapter extends BaseRecyclerAdapter<Float> {
    /**
     * -1 selects nothing; setting a value rebinds every row so the old selection loses its colour.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_horizontal_speed, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView speedText = holder.itemView.findViewById(R.id.tv_speed);
        // The Float is printed as is, so 1.5f shows "1.5x" and 1.0f shows "1.0x".
        speedText.setText(items.get(position) + "x");
        speedText.setTextColor(position == selectedPosition ? ActivityUtils.getThemeColor(context)
                : context.getResources().getColor(R.color.color_ffffff));
    }
}
