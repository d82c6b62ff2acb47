/*
 * Lays out news items in one row where the screen width, minus 15dp of padding on each side, is
 * split evenly between columnCount cells, each showing the item's name and icon.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 一行展示，按列数均分屏幕宽度
 */
public class OneLineAdapter extends BaseRecyclerAdapter<NewItem> {
    /**
     * Number of cells sharing the width; a value of zero makes the integer division in
     * onCreateViewHolder throw ArithmeticException.
     */
    private int columnCount;

    public OneLineAdapter(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OneLineViewHolder mHolder = (OneLineViewHolder) holder;
        NewItem item = items.get(position);
        // The name is read from the item's public field.
        mHolder.nameView.setText(item.name);
        ImageLoader.getInstance().displayImage(item.getIcon(), mHolder.coverView, ImageOptionsUtils.getListOptions(7));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_one_lines, null);
        int padding = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        // Example: a 1080 px screen with 45 px padding and 4 columns gives (1080 - 90) / 4 = 247
        // px per cell, with the remainder dropped.
        int itemWidth = (ScreenUtils.getScreenWidth(context) - padding * 2) / columnCount;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = itemWidth;
        itemView.setLayoutParams(lp);
        return new OneLineViewHolder(itemView, listener);
    }

    private class OneLineViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView nameView;

        public OneLineViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
