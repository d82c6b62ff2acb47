/*
 * Callback that passes the position of the slide that was tapped once.
 */
package com.drabetro.cloud.listener;

/**
 * 幻灯片单击回调
 */
public interface SingleTouchListener {
    void onSingleTouch(int position);
}
