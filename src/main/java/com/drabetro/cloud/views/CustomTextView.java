/*
 * Keeps single-line text inside the view's width. It measures the text on a copy of the paint and
 * steps the size down one pixel at a time, from the size read at construction toward half of it.
 * Fitting reruns on each text change and each width change, always starting from that original
 * size, so shorter text grows back.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字，放不下时缩小字号（最小为原字号的一半），用于栏目编辑的格子。
 */
public class CustomTextView extends AppCompatTextView {
    private float maxTextSize;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        // Captured once; later setTextSize calls from outside do not move this upper bound.
        maxTextSize = getTextSize();
    }

    private void fitText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        // This check also covers calls made before the view is measured, where a width of 0 makes
        // available non-positive.
        if (available <= 0 || text == null || text.length() == 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        float minSize = maxTextSize / 2;
        paint.setTextSize(size);
        // With a 40px start the floor is 20px, so there are at most 20 steps. With a 15px start
        // the floor is 7.5, so the last step can land at 7px.
        while (size > minSize && paint.measureText(text, 0, text.length()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }
}
