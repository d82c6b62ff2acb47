/*
 * Fills a two-column grid with a cover and title for each related item; tapping one opens that
 * item's detail with the given source and closes the current activity. The grid comes from the
 * layout this view is inflated with, so setData works only after inflation.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.util.List;

/**
 * 图集最后一页的“相关图集”：两列的封面和标题，点开对应图集。布局 view_commendspics 的根视图。
 */
public class CommendPicsView extends RelativeLayout {
    private static final int COLUMNS = 2;

    public CommendPicsView(Context context) {
        super(context);
    }

    public CommendPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param extra 打开图集时带上的来源
     */
    public void setData(List<NewItem> items, final Activity activity, final String extra) {
        GridLayout grid = findViewById(R.id.commendspics_grid);
        // Old cells are cleared first, so a null list leaves an empty grid.
        grid.removeAllViews();
        grid.setColumnCount(COLUMNS);
        if (items == null) {
            return;
        }
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        // Screen width minus three gaps, split in two: 1080px with 30px gaps gives 495px per
        // column.
        int width = (getResources().getDisplayMetrics().widthPixels - gap * (COLUMNS + 1)) / COLUMNS;
        for (final NewItem item : items) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Covers are 4:3, so a 495px column gets a 371px tall image.
            cell.addView(cover, new LinearLayout.LayoutParams(width, width * 3 / 4));
            ImageLoadUtils.displayImage(item.getThumb(), cover, null);
            TextView title = new TextView(activity);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(item.getTitle());
            cell.addView(title, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source is set on the item object itself just before the detail screen
                    // opens.
                    item.setPageSource(extra);
                    ActivityUtils.startNewsDetailActivity(activity, item);
                    // Finishing means a back press from the new detail skips this gallery.
                    activity.finish();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Half a gap on every side makes a full gap between neighbouring cells.
            params.setMargins(gap / 2, gap / 2, gap / 2, gap / 2);
            grid.addView(cell, params);
        }
    }
}
