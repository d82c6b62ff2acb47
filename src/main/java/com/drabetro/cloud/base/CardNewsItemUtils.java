/*
 * Gives a news row from NewsItemUtils a white background, with rounded top corners on the first
 * row and rounded bottom corners on the last, so a run of rows forms one card.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 卡片样式的新闻条目：一组新闻连成一张白色圆角卡片，首条圆上角、末条圆下角
 */
public class CardNewsItemUtils {

    /**
     * @param count 卡片中的条目数
     */
    public static View getNewsItemView(Context context, NewItem item, View convertView, ViewGroup parent, int position,
                                       int count, ListView listView) {
        View view = NewsItemUtils.getNewsItemView(context, item, position, convertView, parent, listView);
        float radius = context.getResources().getDimension(R.dimen.DIMEN_6DP);
        // With count 3, position 0 gets rounded top corners, position 2 rounded bottom corners and
        // position 1 none; with count 1, position 0 gets both.
        float top = position == 0 ? radius : 0;
        float bottom = position >= count - 1 ? radius : 0;
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
        view.setBackground(ShapeUtils.createRectangleGradientDrawable(
                new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Color.WHITE));
        return view;
    }

    /**
     * @param items 卡片中的条目，为 null 时单条成卡
     */
    public static View getNewsItemView(Context context, NewItem item, View convertView, ViewGroup parent, int position,
                                       List<NewItem> items, ListView listView) {
        // A null list makes a one-row card: position 0 of count 1, with all corners rounded.
        int count = items == null ? 1 : items.size();
        return getNewsItemView(context, item, convertView, parent, items == null ? 0 : position, count, listView);
    }
}
