/*
 * Shows a list of camera stands in a RecyclerView, each row with a cover image, the entity's title
 * and a marker on the selected row. The adapter owns the selected index. setSelectedIndex redraws
 * every row so the marker moves, and the holder reads that index and the shared imageUrl each time
 * it binds.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

public class CameraStandAdapter extends BaseRecyclerAdapter<LiveCommonEntity> {

    private String imageUrl;
    /**
     * Defaults to 0, so the first row carries the marker until setSelectedIndex is called. An
     * index outside the list marks no row.
     */
    private int selectedIndex;

    public CameraStandAdapter(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CameraStandViewHolder baseViewHolder = (CameraStandViewHolder) holder;
        baseViewHolder.bindData(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_camrea_stand, parent, false);
        return new CameraStandViewHolder(view, listener);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // A full refresh is used because both the row that had the marker and the one that gets it
        // must rebind.
        notifyDataSetChanged();
    }

    private class CameraStandViewHolder extends BaseViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private ImageView currentView;

        public CameraStandViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view, onItemClickListener);
            coverView = (ImageView) view.findViewById(R.id.iv_stand_cover);
            nameView = (TextView) view.findViewById(R.id.tv_stand_name);
            currentView = (ImageView) view.findViewById(R.id.iv_current_stand);
        }

        public void bindData(int position) {
            LiveCommonEntity camera = items.get(position);
            currentView.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // Every row loads the same imageUrl given to the constructor; only the title differs
            // per item.
            ImageLoader2.getInstance(context).displayImage(imageUrl, coverView, ImageOptionsUtils.getGlideOptions(15));
            nameView.setText(camera.getTitle());
        }
    }
}
