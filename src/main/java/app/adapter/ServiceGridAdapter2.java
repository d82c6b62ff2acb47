/*
 * Fills a service grid from a caller-owned list, padding an odd count with one blank cell so the
 * grid has an even number of cells. getView reuses rows through a tagged holder. Each cell shows
 * the entity's icon, name and keywords, except the padding cell, which hides the icon.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;

import java.util.List;

public class ServiceGridAdapter2 extends BaseAdapter {
    private List<BaseServiceEntity> items;
    private Context context;

    public ServiceGridAdapter2(
            Context context,
            List<BaseServiceEntity> mData) {
        this.context = context;
        this.items = mData;
    }

    @Override
    public int getCount() {
        // An even size is used as is, and an odd one gets one extra cell: 5 services give 6 cells,
        // the last at index 5.
        if (items.size() % 2 == 0) {
            return items.size();
        }
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entity.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceGridViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ServiceGridViewHolder();
            // Inflated without a parent, so the layout params declared on the layout's root are
            // not applied.
            view = LayoutInflater.from(context).inflate(
                    R.layout.service_gridview_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.gd_iv);
            holder.titleView = (TextView) view.findViewById(R.id.gd_title);
            holder.contentView = (TextView) view.findViewById(R.id.gd_neirong);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ServiceGridViewHolder) convertView.getTag();
        }

        // The icon is made visible first because a recycled row may have been the padding cell,
        // which hides it.
        holder.iconView.setVisibility(View.VISIBLE);
        if (position == items.size() && items.size() % 2 > 0) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            ImageLoader2.getInstance(context).displayImage(items.get(position).getIco(),
                    holder.iconView, ImageOptionsUtils.getGlideOptions(17));
            holder.titleView.setText(items.get(position).getName());
            holder.contentView.setText(items.get(position).getKeywords());
        }
        return view;
    }

    class ServiceGridViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
    }
}
