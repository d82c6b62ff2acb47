/*
 * Fills a grid with service cells, each showing a name and an icon that the shared image loader
 * fetches asynchronously from the item's icon address. Views are recycled through a holder that
 * looks up its child views once, when the cell is inflated. The list passed to the constructor is
 * used as it is for both the count and the items.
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
import com.drabetro.cloud.entities.PersonalServiceMoreListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceGridAdapter extends BaseAdapter {
    private List<PersonalServiceMoreListEntity> items;
    private Context context;

    public ServiceGridAdapter(Context context, List<PersonalServiceMoreListEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor fails here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personalmore_gridview_item, null);
            holder = new ServiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getName());

        // The image request runs on every bind, including recycled cells, so a reused cell
        // switches to the current item's icon.
        ImageLoader.getInstance().displayImage(items.get(position).getIco(), holder.iconView, ImageOptionsUtils.getListOptions(0));
        return convertView;
    }

    class ServiceViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ServiceViewHolder(View view) {
            titleView = (TextView) view.findViewById(androidx.core.R.id.text);
            iconView = (ImageView) view.findViewById(com.vivo.push.R.id.image);
        }
    }
}
