/*
 * Lists indicator entries as text rows. The selected entry is shown in the theme color over a
 * white background, and the others in grey over a transparent background. The theme color is read
 * once in the constructor, and setData stores the list and the context that getItemView then
 * reads.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.IndicatorEntity;

import java.util.List;

public class IndicatorAdapter extends BaseListAdapter<IndicatorEntity.Indicator> {
    private int themeColor;

    public IndicatorAdapter(Context context, List<IndicatorEntity.Indicator> indicatorList) {
        this.themeColor = ActivityUtils.getThemeColor(context);
        // setData also sets context, which the inflater in getItemView depends on.
        setData(context, indicatorList);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        IndicatorViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new IndicatorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_indicatortype, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_type_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndicatorViewHolder) convertView.getTag();
        }
        // Both the text color and the background are set in each branch because a recycled row may
        // come from a row in the other state.
        if (items.get(position).isSelected()) {
            viewHolder.titleView.setTextColor(themeColor);
            convertView.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_9c9c9c));
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.titleView.setText(items.get(position).getName());

        return convertView;
    }

    private class IndicatorViewHolder {
        private TextView titleView;
    }
}
