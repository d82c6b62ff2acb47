/*
 * Fills a grid with one text cell per category, showing each entry's name. A null list, at
 * construction or in setData, becomes an empty one, so getCount returns zero instead of failing.
 * setData only swaps the list and does not notify the adapter, so the view refreshes only when
 * notifyDataSetChanged is called separately.
 */
package com.drabetro.cloud.changjiangahao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity.PlatformTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 长江号分类宫格：每格一个分类名。
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private List<PlatformTypeEntity> list;

    public CategoryAdapter(Context context, List<PlatformTypeEntity> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<PlatformTypeEntity>() : list;
    }

    public void setData(List<PlatformTypeEntity> list) {
        this.list = list == null ? new ArrayList<PlatformTypeEntity>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PlatformTypeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The rounded background comes from ShapeUtils, using the DIMEN_4DP dimension and the
        // f5f5f5 colour, and is built only when a cell is inflated. Recycled cells keep the
        // background they already have, so only the text is reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.changjiangahao_category_item, parent, false);
            TextView nameView = convertView.findViewById(R.id.jcw_category_name);
            nameView.setBackground(ShapeUtils.createRectangleGradientDrawable(
                    context.getResources().getDimension(R.dimen.DIMEN_4DP), context.getResources().getColor(R.color.color_f5f5f5)));
        }
        // Looked up again because a recycled convertView skips the block above.
        TextView nameView = convertView.findViewById(R.id.jcw_category_name);
        nameView.setText(list.get(position).getName());
        return convertView;
    }
}
