/*
 * Shows school entries as icon cells with a title and thumbnail, and caps the number of cells
 * shown.
 */
package app.cloud.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

import app.adapter.BaseRecyclerAdapter;

/**
 * 教育号模块的学校格子：头像和名称，最多 8 个。
 */
public class EducationAdapter extends BaseRecyclerAdapter<NewItem> {
    /**
     * Upper bound on cells: with 12 items only the first 8 show, and with 5 items all 5 show.
     */
    private static final int MAX_COUNT = 8;

    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), MAX_COUNT);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are inflated with the parent's context, and each holder gets the inherited
        // listener.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ctmedia_icon, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getTitle());
        ImageLoadUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.iv_cover), null);
    }
}
