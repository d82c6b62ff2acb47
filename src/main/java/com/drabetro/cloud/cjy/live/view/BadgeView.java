/*
 * A TextView styled in code as a rounded pill: a GradientDrawable background with white, 10sp,
 * single-line, centred text and horizontal padding. setBadgeText hides the view when the text is
 * null or empty. setBadgeColor recolours that same drawable.
 */
package com.drabetro.cloud.cjy.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small count on a rounded badge (likes, shares, comments of the live-shopping room); hidden while it has no text.
 */
public class BadgeView extends TextView {
    private final GradientDrawable badge = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Corner radius and padding are given in dp and converted to pixels by density; for
        // example, 8dp becomes 24px at density 3.
        float density = getResources().getDisplayMetrics().density;
        badge.setCornerRadius(8 * density);
        badge.setColor(Color.GRAY);
        setBackground(badge);
        setTextColor(Color.WHITE);
        // The one-argument setTextSize uses sp units.
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
    }

    public void setBadgeText(String text) {
        setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setBadgeColor(int color) {
        badge.setColor(color);
        // Forces a redraw so the new colour appears at once.
        invalidate();
    }
}
