/*
 * Shows a list of AIHuoDongEntity items in a RecyclerView, each row inflated from item_ai_huodong
 * with a title and a cover image loaded through ImageLoader2. onCreateViewHolder builds a holder
 * that looks up its two views once. onBindViewHolder hands the position to that holder's bind,
 * which reads the item from the base adapter's shared items list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

public class AiActivityAdapter extends BaseRecyclerAdapter<AIHuoDongEntity> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's XML layout params while
        // leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_huodong, parent, false);
        return new AiActivityViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AiActivityViewHolder viewHolder = (AiActivityViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates AiActivityViewHolder.
        viewHolder.bind(position);
    }

    private class AiActivityViewHolder extends BaseViewHolder {

        private ImageView icon;
        private TextView title;

        public AiActivityViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            this.icon = itemView.findViewById(R.id.iv_cover);
            this.title = itemView.findViewById(R.id.tv_title);
        }
        public void bind(int position) {
            AIHuoDongEntity item = items.get(position);
            title.setText(item.getTitle());
            ImageLoader2.getInstance(context).displayImage(item.getThumb().getUrl(), icon, ImageOptionsUtils.getGlideOptions(14));
        }

    }
}
