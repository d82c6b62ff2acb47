/*
 * Inflates layout_blank_divider into itself when constructed; the one- and two-argument
 * constructors chain into the three-argument one, so views built in code and from XML get the same
 * divider.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cj.yun.chibi.R;

public class NewsDividerView extends LinearLayout {
    public NewsDividerView(Context context) {
        this(context, null);
    }

    public NewsDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateDivider(context);
    }

    private void inflateDivider(Context context) {
        inflate(context, R.layout.layout_blank_divider,this);
    }
}
