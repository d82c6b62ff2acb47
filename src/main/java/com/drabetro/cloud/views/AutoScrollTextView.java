/*
 * A single-line text view whose marquee runs only while it is selected; callers set the visible
 * width, ask whether the text overflows it, then start or stop scrolling.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字，比给定宽度长时可以横向滚动显示（跑马灯）。
 */
public class AutoScrollTextView extends AppCompatTextView {
    /**
     * Defaults to 0, so any non-empty text counts as needing a scroll until a width is set.
     */
    private int tvWidth;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    /** 可见宽度（像素） */
    public void setTvWidth(int width) {
        this.tvWidth = width;
    }

    public boolean isNeedScroll() {
        CharSequence text = getText();
        return text != null && getPaint().measureText(text.toString()) > tvWidth;
    }

    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
