/*
 * Lists playback speeds as Float items and marks the selected index with a highlight colour and a
 * check icon. Rows are redrawn when setSelectedIndex changes the mark. The base listener is passed
 * to each holder for item taps.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;

public class SpeedAdapter extends BaseRecyclerAdapter<Float> {

    /**
     * The selection starts at index 4 until setSelectedIndex is called.
     */
    private int selectedIndex = 4;


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SpeedViewHolder speedViewHolder = (SpeedViewHolder) holder;

        speedViewHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_vertical_speed, parent, false);
        return new SpeedViewHolder(itemView, listener);
    }

    /**
     * Only stores the index and refreshes all rows. The item list and the listener are unchanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    private class SpeedViewHolder extends BaseViewHolder {
        private TextView speedText;
        private ImageView selectedIcon;

        public SpeedViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            speedText = itemView.findViewById(R.id.tv_speed);
            selectedIcon = itemView.findViewById(R.id.iv_icon_selected);
        }

        public void bind(int position) {
            Float speed = items.get(position);
            // 1.0 gets its own default label. Other speeds use Float.toString, so 1.5 shows "1.5x"
            // and 2.0 shows "2.0x".
            if(speed==1.0f) {
                speedText.setText("1x (默认)");
            } else {
                speedText.setText(speed.toString()+"x");
            }
            // Colour and icon visibility are set in both branches, so recycled rows drop an old
            // highlight.
            if(selectedIndex==position) {
                speedText.setTextColor(context.getColor(R.color.color_48aaff));
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                speedText.setTextColor(context.getColor(R.color.color_222222));
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }
}
