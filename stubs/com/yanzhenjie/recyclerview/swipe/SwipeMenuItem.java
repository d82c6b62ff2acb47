// Stand-in for yanzhenjie's SwipeRecyclerView 1.x swipe-menu API (com.yanzhenjie:recyclerview-swipe), which is built on
// android.support and cannot run with androidx: one button of a swipe menu (background, size in px, text).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private String text;
    private int textSize = 14;
    private int textColor = Color.BLACK;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    /** text size in sp */
    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /** the button's view, shown beside the swiped item */
    View makeView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        view.setText(text);
        view.setTextSize(textSize);
        view.setTextColor(textColor);
        return view;
    }
}
