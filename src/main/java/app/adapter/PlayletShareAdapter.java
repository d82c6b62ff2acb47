/*
 * Shows share targets as items with an icon and a label. Each entity carries a drawable id and a
 * string id, and clicks reach the base class listener passed into each holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.ShareModuleEntity;

public class PlayletShareAdapter extends BaseRecyclerAdapter<ShareModuleEntity> {
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ShareViewHolder.
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        shareViewHolder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlet_share, parent, false);
        // listener is read when the holder is created, so it has to be set before holders exist
        // for them to receive it.
        ShareViewHolder holder = new ShareViewHolder(view, listener);
        return holder;
    }

    private class ShareViewHolder extends BaseViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public ShareViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            iconView = itemView.findViewById(R.id.iv_share_icon);
            titleView = itemView.findViewById(R.id.tv_share_title);
        }

        public void bind(int position) {
            ShareModuleEntity item = items.get(position);
            // Both fields are resource ids: the icon is applied as a background and the title as a
            // string resource.
            iconView.setBackgroundResource(item.drawableId);
            titleView.setText(item.textId);
        }

    }
}
