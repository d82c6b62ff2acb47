/*
 * Shows news items as image cards with a title, sized for two columns: the constructor derives one
 * column width from the screen width, and each holder fixes its cover to a 16:9 height of that
 * width. Clicks go through a listener stored in this class and given to holders at creation.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.zt.player.R;

public class DoubleColumnAdapter extends BaseRecyclerAdapter<NewItem> {
    /**
     * Holds the column width, not a height: screen width minus 40dp, halved. Example: 1080 px with
     * 40dp = 120 px gives (1080 - 120) / 2 = 480.
     */
    private int imageHeight;
    private OnItemClickListener clickListener;

    public DoubleColumnAdapter(Context context) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_40DP);
        imageHeight = (ScreenUtils.getScreenWidth(context) - padding) / 2;
    }

    /**
     * Stored locally and passed to holders only when they are created, so it has to be set before
     * rows are created; holders that already exist keep the listener they were built with.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        DoubleColumnViewHolder dcHolder = (DoubleColumnViewHolder) holder;
        dcHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.item_double_column, parent, false);
        return new DoubleColumnViewHolder(view, clickListener);
    }

    private class DoubleColumnViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;

        public DoubleColumnViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            coverView = (ImageView) itemView.findViewById(com.cj.yun.chibi.R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(com.cj.yun.chibi.R.id.tv_title);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cover gets a 16:9 height from the column width, e.g. 480 * 9 / 16 = 270 px; integer
            // division drops any remainder.
            lp.height = (imageHeight * 9) / 16;
            coverView.setLayoutParams(lp);
        }

        public void bind(int position) {
            NewItem item = items.get(position);
            ImageLoader2.getInstance(context).displayImage(item.getThumb(), coverView, ImageOptionsUtils.getGlideOptions(15));
            titleView.setText(item.getTitle());
        }
    }
}
