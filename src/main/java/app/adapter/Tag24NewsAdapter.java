/*
 * Lists news items as rows, each with a dot in the app's theme colour and the item's title.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

public class Tag24NewsAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * Shadows the base adapter's listener: setOnItemClickListener writes only to this field, and
     * only this field reaches the holders.
     */
    private OnItemClickListener listener;

    public void onPositionSelected(int position) {

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Holders take the listener when they are created, so it must be set before rows are first
        // made. Holders built earlier keep the old listener.
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Tag24NewsViewHolder tagChildViewHolder = (Tag24NewsViewHolder) holder;
        tagChildViewHolder.bindData(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_24news_child_item, parent, false);
        return new Tag24NewsViewHolder(view, listener);
    }

    public class Tag24NewsViewHolder extends BaseViewHolder {

        private final View dotView;
        private final TextView titleView;
        private final TextView timeView;

        public Tag24NewsViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            dotView = view.findViewById(R.id.viewDot);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }

        public void bindData(int position) {
            NewItem newItem = items.get(position);
            // The theme colour is read on each bind, so rows pick up the current colour without
            // being recreated.
            dotView.setBackgroundColor(ActivityUtils.getThemeColor(context));
            titleView.setText(newItem.getTitle());
        }
    }
}
