/*
 * Binds a title, a time and a thumbnail from each POAInfoItemEntity into an item_ai_related_news
 * row. The holder caches no views, so each bind looks up the three views by id.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 政务号资讯列表：标题、时间，右侧小图。
 */
public class PoaInfoAdapter extends BaseRecyclerViewAdapter<POAInfoItemEntity> {
    /**
     * @param recyclerView 所在列表
     */
    public PoaInfoAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        // Only the context is passed to the base adapter; the recyclerView argument is not kept.
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_related_news, parent, false);
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        POAInfoItemEntity item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(item.getCreatedStr());
        // The thumbnail is loaded on every bind, so a recycled row gets the current item's image.
        ImageLoadUtils.displayImage(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.iv_cover), null);
    }
}
