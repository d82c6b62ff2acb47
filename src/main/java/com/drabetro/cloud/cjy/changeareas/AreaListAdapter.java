/*
 * Shows one name cell per site. The selected position is painted in the theme colour with white
 * text, and the others in light grey with dark text.
 */
package com.drabetro.cloud.cjy.changeareas;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.cjy.changeareas.entity.AreaSiteEntity;

import app.adapter.BaseListAdapter;

/**
 * 可切换的区域（站点）网格，当前站点高亮
 */
public class AreaListAdapter extends BaseListAdapter<AreaSiteEntity> {
    /**
     * -1 means nothing is highlighted, because no position matches it.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        // Redraws every cell so the previous highlight is cleared as well.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.area_list_item, parent, false);
        }
        TextView nameView = convertView.findViewById(R.id.area_list_item_name);
        nameView.setText(items.get(position).getNickname());
        // Both branches set colours because a recycled cell may still carry the highlight of
        // another position.
        if (position == selectedPosition) {
            nameView.setBackgroundColor(ActivityUtils.getThemeColor(context));
            nameView.setTextColor(Color.WHITE);
        } else {
            nameView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            nameView.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
