/*
 * ScrollView that forwards every scroll change to one optional listener with its own interface
 * type. The change is forwarded after the platform has handled it.
 */
package com.drabetro.cloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置的 ScrollView（页面按滚动距离改标题栏透明度）。
 */
public class CustomScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overloads rather than overrides the platform setter, because the parameter type
     * differs. A later call replaces the earlier listener, and null turns reporting off.
     */
    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChange(CustomScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
