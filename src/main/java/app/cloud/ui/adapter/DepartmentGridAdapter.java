/*
 * Binds department items into a recycler grid, one inflated cell each showing the name and the
 * icon.
 */
package app.cloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.DepartmentItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

import app.adapter.BaseRecyclerAdapter;

/**
 * 部门模块的格子：图标和名称。
 */
public class DepartmentGridAdapter extends BaseRecyclerAdapter<DepartmentItem> {

    /**
     * The listener is handed to every view holder made in onCreateViewHolder, so it must be
     * supplied here, before any cell is created.
     */
    public DepartmentGridAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_department, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        DepartmentItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        // The icon URL from getIcon goes to ImageLoadUtils with a null third argument, the same
        // call the education cells use.
        ImageLoadUtils.displayImage(item.getIcon(), (ImageView) holder.itemView.findViewById(R.id.iv_cover), null);
    }
}
