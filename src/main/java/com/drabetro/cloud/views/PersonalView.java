/*
 * Grid of service shortcuts, four per row, where each cell is an icon above a one-line name.
 * setData rebuilds all cells from the entity's shown services. A tap on a cell opens that service
 * through the helper with the source tag Service. GridLayout places the cells in list order and
 * starts a new row after every fourth cell.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.entities.PersonalServiceListEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

import app.misc.PersonalServiceHelper;

/**
 * 个人频道的服务格子（每行 4 个：图标和名称），点击打开服务。
 */
public class PersonalView extends GridLayout {
    private static final int COLUMNS = 4;

    public PersonalView(Context context) {
        super(context);
        setColumnCount(COLUMNS);
    }

    public void setData(PersonalServiceListEntity entity) {
        removeAllViews();
        // A null entity or a null service list leaves the grid empty, because the old cells were
        // removed first.
        List<PersonalServiceItemEntity> services = entity == null ? null : entity.getShowServices();
        if (services == null) {
            return;
        }
        int iconSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_30DP);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        // Cell width comes from the screen width, not the view's own width: on a 1080-pixel-wide
        // screen each cell is 270 pixels.
        int cellWidth = (getResources().getDisplayMetrics().widthPixels) / COLUMNS;
        for (final PersonalServiceItemEntity service : services) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            // The image goes through the project's loader, with null passed for the third
            // argument.
            ImageLoadUtils.displayImage(service.getIco(), icon, null);
            TextView name = new TextView(getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            name.setSingleLine(true);
            name.setText(service.getName());
            cell.addView(name);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each cell captures its own service, so it opens its own entry.
                    PersonalServiceHelper.openService(getContext(), service, "Service");
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = cellWidth;
            addView(cell, params);
        }
    }
}
