/*
 * Fills a list with one row per politician location, showing the location's name and a fixed icon
 * drawn on a text view. Rows follow the view-holder pattern: a row is inflated only when no
 * recycled view is passed in, and its child views are cached in the row's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.List;

public class PoliticianLocationAdapter extends BaseListAdapter<PoliticianLocationListEntity>{

    public PoliticianLocationAdapter(Context context, List<PoliticianLocationListEntity> items) {
        setData(context, items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the list supplies the layout params when it adds the
            // row.
            convertView = View.inflate(context, R.layout.politician_location_list_item,null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.politician_location_name);
            holder.iconView = (TextView) convertView.findViewById(R.id.politician_tv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, because a recycled row still shows the previous item's name.
        holder.nameView.setText(items.get(position).getName());
        // The same icon string and color are applied to every row, on each call.
        BgTool.setTextBgIcon(context,holder.iconView,R.string.txicon_next_dark,R.color.color_c7c7c7);
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView iconView;
    }

}
