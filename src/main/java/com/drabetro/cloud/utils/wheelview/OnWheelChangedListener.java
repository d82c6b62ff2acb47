/*
 * Callback that WheelView calls on each registered listener when its selected index actually
 * changes, passing the previous and the new index.
 */
package com.drabetro.cloud.utils.wheelview;

/**
 * 滚轮选中项变化的回调。
 */
public interface OnWheelChangedListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
