/*
 * Adapts an array of any type to WheelAdapter by showing each element's toString(). The array is
 * kept by reference and not copied. Text color defaults to black and text size to 16 sp, and both
 * can be changed through the setters.
 */
package com.drabetro.cloud.utils.wheelview.adapters;

import android.content.Context;
import android.graphics.Color;

/**
 * 以数组为数据的滚轮适配器，每项显示 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    /**
     * In sp. WheelView multiplies it by scaledDensity.
     */
    private static final int DEFAULT_TEXT_SIZE = 16;
    private final T[] items;
    private int textColor = Color.BLACK;
    private int textSize = DEFAULT_TEXT_SIZE;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index or a null element gives an empty string instead of throwing.
        if (index < 0 || index >= items.length || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }

    /**
     * WheelView reads the color on every draw, so a change here shows after the next redraw. Text
     * size is read only in setViewAdapter.
     */
    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }
}
