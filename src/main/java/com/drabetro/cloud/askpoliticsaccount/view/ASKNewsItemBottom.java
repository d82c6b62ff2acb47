package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;

/**
 * 问政条目的底栏：办理状态（待受理、处理中、已回复）和时间。
 */
public class ASKNewsItemBottom extends LinearLayout {
    /** 已回复 */
    private static final int STATUS_REPLIED = 2;
    /** 处理中 */
    private static final int STATUS_HANDLING = 1;

    private final TextView statusView;
    private final TextView timeView;

    public ASKNewsItemBottom(Context context) {
        this(context, null);
    }

    public ASKNewsItemBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ASKNewsItemBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        statusView = createText(context);
        LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the status view gets a right margin, which spaces it from the time text that
        // follows.
        statusParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        addView(statusView, statusParams);
        timeView = createText(context);
        timeView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        return textView;
    }

    /**
     * item must be non-null. A status or time that is null or empty hides its view, so an item
     * without one leaves no gap.
     */
    public void bindData(Context context, PlatformItem item, RecyclerView.ViewHolder holder) {
        statusView.setText(item.getStatus_str());
        statusView.setVisibility(TextUtils.isEmpty(item.getStatus_str()) ? GONE : VISIBLE);
        // The color is set on every bind, so a recycled row never keeps the color of the previous
        // item. Status 2 takes the theme color, 1 takes color_f5a623, and every other value takes
        // grey.
        int color;
        if (item.getStatus() == STATUS_REPLIED) {
            color = ActivityUtils.getThemeColor(context);
        } else if (item.getStatus() == STATUS_HANDLING) {
            color = ContextCompat.getColor(context, R.color.color_f5a623);
        } else {
            color = ContextCompat.getColor(context, R.color.color_999999);
        }
        statusView.setTextColor(color);
        timeView.setText(item.getTime());
        timeView.setVisibility(TextUtils.isEmpty(item.getTime()) ? GONE : VISIBLE);
    }
}
