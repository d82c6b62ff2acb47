/*
 * Binds department entries into fixed-width cells, each exactly one fifth of the screen width
 * after side padding, showing the department name and an icon loaded through Universal Image
 * Loader.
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
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全部部门
 */
public class DepartmentAdapter extends BaseRecyclerAdapter<DepartmentItem> {
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        DepartmentViewHolder mHolder = (DepartmentViewHolder) holder;
        DepartmentItem item = items.get(position);
        mHolder.nameView.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getIcon(), mHolder.coverView, ImageOptionsUtils.getListOptions(7));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the view has no layout params of its own; new RecyclerView
        // params are created and the width forced. Example: a 1080 px screen with 15dp = 45 px
        // gives (1080 - 90) / 5 = 198 px per cell.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_department, null);
        int padding = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP);
        int itemWidth = (ScreenUtils.getScreenWidth(context) - padding * 2) / 5;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = itemWidth;
        itemView.setLayoutParams(lp);
        // The base adapter's listener is handed to each holder when it is created.
        return new DepartmentViewHolder(itemView, listener);
    }

    private class DepartmentViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView nameView;

        public DepartmentViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
