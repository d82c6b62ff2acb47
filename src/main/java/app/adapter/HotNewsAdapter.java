/*
 * Shows a list of news items as numbered rows, each with a thumbnail and a title, in a
 * RecyclerView whose height this adapter also controls. The constructor and every bind change the
 * RecyclerView's layout params. In wrap mode the list is set to wrap its content once, at
 * construction. Otherwise each bind resizes the list to the height of the row being bound. Rows
 * are created in onCreateViewHolder with the click listener held at that moment, and
 * HotNewsHolder.bind fills them from the shared items list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotNewsAdapter extends BaseRecyclerAdapter<NewItem>{

    /**
     * When true, the list wraps its content. When false, adjustHeight sets the list's height to
     * one row's measured height.
     */
    private boolean wrapContent;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public HotNewsAdapter(Context context,RecyclerView recyclerView, boolean wrapContent, List<NewItem> items) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.wrapContent = wrapContent;
        this.items = items;
        // The RecyclerView must already have layout params, or this throws. The params are only
        // written back in wrap mode.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (wrapContent) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(params);
        }
    }
    private void adjustHeight(BaseViewHolder holder) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (!wrapContent) {
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the row reports its natural
            // size without being limited by the parent.
            holder.itemView.measure(0, 0);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = holder.itemView.getMeasuredHeight();
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The resize runs before bind, so the height measured is the row's height before the new
        // item's data is set.
        adjustHeight(holder);
        HotNewsHolder newsHolder = (HotNewsHolder) holder;
        newsHolder.bind(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, so RecyclerView can add it later. The holder
        // gets whatever listener is stored now, so setOnItemClickListener must be called before
        // rows are created for them to use it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_24_hot_news_item_layout, parent, false);
        return new HotNewsHolder(itemView, itemClickListener);
    }

    private class HotNewsHolder extends BaseViewHolder {

        private TextView numView;
        private ImageView thumbView;
        private TextView titleView;

        public HotNewsHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            numView = (TextView) itemView.findViewById(R.id.news_num);
            thumbView =  (ImageView) itemView.findViewById(R.id.news_thumb);
            titleView = (TextView) itemView.findViewById(R.id.news_title);
        }

        public void bind(int position) {
           NewItem newItem = items.get(position);
           numView.setText(newItem.id);
            // The thumbnail is loaded through the shared ImageLoader instance, which displays it
            // asynchronously once it is fetched.
            ImageLoader.getInstance().displayImage(newItem.getThumb(), thumbView, ImageOptionsUtils.getListOptions(14));
           titleView.setText(newItem.getTitle());
        }

    }

}
