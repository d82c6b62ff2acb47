/*
 * Lists related NewItem news with title, publish time and an optional thumbnail in the
 * item_ai_related_news layout.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

/**
 * AI 回答下的相关新闻：标题、时间，右侧小图（有图时）。
 */
public class NewsListAdapter2 extends BaseRecyclerAdapter<NewItem> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context field, which is set only by setData, so data must be given
        // through setData before the first layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_related_news, parent, false);
        return new BaseViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(item.getPublishedNew());
        ImageView coverView = holder.itemView.findViewById(R.id.iv_cover);
        // Visibility is set in both branches because a recycled row may carry the state of an
        // earlier item. A null or empty thumb hides the cover.
        if (TextUtils.isEmpty(item.getThumb())) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            ImageLoadUtils.displayImage(item.getThumb(), coverView, null);
        }
    }
}
