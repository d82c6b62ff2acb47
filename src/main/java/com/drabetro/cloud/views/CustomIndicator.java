/*
 * Rebuilds a row of round dots on each setCount call, one dot per slide. The first dot is opaque
 * white and the others are half-transparent white.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 幻灯片的页码点，第一个为当前页。
 */
public class CustomIndicator extends LinearLayout {

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setCount(int count) {
        // Old dots are removed first, so a count of zero or less leaves the row empty.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Dots are 5dp square and spaced 5dp apart. At density 2 that gives 10px dots, so three
        // dots take 10 + 20 + 20 = 50px.
        int size = (int) (5 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == 0 ? 0xFFFFFFFF : 0x80FFFFFF);
            dot.setBackground(drawable);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : size;
            addView(dot, params);
        }
    }
}
