/*
 * Lists groups of services. Each row shows a group name, a grid of that group's services through
 * ServiceGridAdapter and a divider tinted with the theme color. Tapping a grid cell hands the
 * chosen service to PersonalServiceHelper.openService with "Service" as the last argument. The
 * list is kept by reference and has no setter, so what the adapter shows follows the list passed
 * to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.misc.PersonalServiceHelper;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.PersonalMoreItemEntity;

import java.util.List;

public class PersonalMoreAdapter extends BaseAdapter {
    private List<PersonalMoreItemEntity> items;
    private Context context;

    public PersonalMoreAdapter(Context context, List<PersonalMoreItemEntity> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoreViewHolder holder;
        if (convertView == null) {
            holder = new MoreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_more_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_live);
            holder.gridView = (GridView) convertView.findViewById(R.id.personal_more_gridview);
            holder.lineView = (LinearLayout) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (MoreViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getName());
        // A new grid adapter and click listener are attached on every bind, so a recycled row
        // shows and opens the current group's services, not those of the row it last showed.
        ServiceGridAdapter moreGridAdapter = new ServiceGridAdapter(context, items.get(position).getServices());
        holder.gridView.setAdapter(moreGridAdapter);
        holder.lineView.setBackgroundColor(ActivityUtils.getThemeColor(context));
        holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//这行能消除点击时候颜色
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                // position is the outer group row and position2 is the tapped cell within its
                // grid. The service is cast to BaseServiceEntity for openService, so the elements
                // must be of that type at runtime.
                PersonalServiceHelper.openService(context, (BaseServiceEntity) items.get(position).getServices().get(position2), "Service");
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MoreViewHolder {
        private TextView titleView;
        private GridView gridView;
        private LinearLayout lineView;
    }
}
