/*
 * Supplies a WheelView with its item count and the text for each index, along with the text color
 * and size it paints with.
 */
package com.drabetro.cloud.utils.wheelview.adapters;

/**
 * 滚轮的数据（项数、每项文字）和文字样式。
 */
public interface WheelAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    void setTextColor(int color);

    /** 文字大小（sp） */
    void setTextSize(int size);

    int getTextColor();

    int getTextSize();
}
