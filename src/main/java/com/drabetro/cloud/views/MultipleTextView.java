/*
 * Flow layout that turns a list of strings into pill-shaped, single-line labels and places them
 * left to right. It starts a new row when the next label would pass the right padding edge.
 * setContents rebuilds all children, and onMeasure and onLayout run the same wrapping walk, so the
 * rows that are measured match the rows that are drawn. A tap on a label hands its string to the
 * item listener as it is at click time, so a listener set after setContents still works.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;

import java.util.List;

/**
 * 自动换行的一组文字标签（搜索历史、热搜），点击回调标签文字。
 */
public class MultipleTextView extends ViewGroup {
    private OnItemClickListener onItemClickListener;
    /**
     * Gap in pixels, used both between labels in a row and between rows.
     */
    private final int spacing;

    public MultipleTextView(Context context) {
        this(context, null);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
    }

    public void setContents(List<String> contents) {
        // Old labels are always dropped first, so a null list leaves the view empty.
        removeAllViews();
        if (contents == null) {
            return;
        }
        int padH = getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
        int padV = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        for (final String content : contents) {
            TextView textView = new TextView(getContext());
            textView.setText(content);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            textView.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(getContext(), R.color.color_f4f4f4));
            // The corner radius is three times the vertical padding, which gives the labels their
            // rounded pill shape.
            background.setCornerRadius(padV * 3);
            textView.setBackground(background);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(content);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken from the spec as given; each row may fill that width minus the left and
        // right padding.
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label may be at most as wide as a row, so even a long single-line label fits on
            // a line of its own.
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test stops the first label of a row from wrapping again. Example: with 300
            // available, spacing 10 and widths 120, 150 and 80, the 120 label goes at x=0 (x
            // becomes 130); the 150 label fits because 130+150=280 (x becomes 290); the 80 label
            // wraps because 290+80=370>300.
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The gap added after each label is not counted against the row until the next label
            // is checked, since the check adds only the next width to x.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus its tallest label; with no children it is zero
        // before padding.
        int height = getChildCount() == 0 ? 0 : y + lineHeight;
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This must repeat onMeasure's walk with the same widths, so each label lands in the row
        // whose height was counted for it.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String str);
    }
}
