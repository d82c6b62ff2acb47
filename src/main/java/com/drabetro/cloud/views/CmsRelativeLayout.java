/*
 * Mirrors its own pressed state onto one registered title view, so that view's color state list
 * follows presses anywhere on the layout.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 条目根布局：按下时把按下状态传给标题，标题的颜色选择器随之变色。
 */
public class CmsRelativeLayout extends RelativeLayout {
    private TextView textView;

    public CmsRelativeLayout(Context context) {
        super(context);
    }

    public CmsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (textView != null) {
            // Runs on every drawable state change, so a release also clears the title's pressed
            // state; with no title set nothing happens.
            textView.setPressed(isPressed());
        }
    }
}
