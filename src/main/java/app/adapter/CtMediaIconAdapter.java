/*
 * Shows up to eight platform accounts in a RecyclerView, each as an avatar and account name. It
 * uses the item list, context and click listener inherited from BaseRecyclerAdapter.
 * onCreateViewHolder inflates the icon layout and hands the listener to each holder, and binding
 * reads the entity at the row's position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

public class CtMediaIconAdapter extends BaseRecyclerAdapter<PlatformDetailEntity> {


    @Override
    public int getItemCount() {
        // A null list counts as empty, and longer lists are capped, e.g. 12 accounts show 8.
        if (items == null) {
            return 0;
        }
        if (items.size() <= 8) {
            return items.size();
        }
        return 8;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((IconViewHolder) holder).bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ctmedia_icon, parent, false);
        return new IconViewHolder(view, listener);
    }

    private class IconViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private TextView nameView;
        private ImageView coverView;

        public IconViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            coverView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position) {
            PlatformDetailEntity entity = items.get(position);

            nameView.setText(entity.getAccountName());

            // Loads the avatar into the cover view through the Glide-based ImageLoader2 with a
            // shared options preset.
            ImageLoader2.getInstance(context).displayImage(entity.getAvatar(), coverView, ImageOptionsUtils.getGlideOptions(13));
        }
    }
}
