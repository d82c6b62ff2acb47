/*
 * Binds system message entries into a recycler list that supports headers and footers, filling
 * title, content and creation time from each entry.
 */
package app.cloud.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.SysMsgListEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 系统消息列表：标题、内容、时间。
 */
public class SysMsgAdapter extends BaseRecyclerAdapter<SysMsgListEntity.Data> {

    public SysMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with mContext from the base adapter, which the constructor passes to super.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sys_msg, parent, false);
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // Each row sets the title, content and created strings of the entry at this index in mList
        // as they are, with no formatting.
        SysMsgListEntity.Data data = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(data.getContent());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(data.getCreated());
    }
}
