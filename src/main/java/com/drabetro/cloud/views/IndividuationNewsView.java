/*
 * Supplies the row view for the base individuation news group: each item becomes a single TextView
 * title.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * 个性化频道的新闻组（旧版列表）：每条一行标题。
 */
public class IndividuationNewsView extends BaseIndividuationNewsView {

    public IndividuationNewsView(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(NewItem item) {
        // Returns a new TextView on every call; no view is reused.
        TextView titleView = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        // Vertical padding is half the 15dp side padding in whole pixels. For example, 45px sides
        // give 22px at top and bottom.
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_222222));
        // Titles longer than two lines end with an ellipsis.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setText(item.getTitle());
        return titleView;
    }
}
