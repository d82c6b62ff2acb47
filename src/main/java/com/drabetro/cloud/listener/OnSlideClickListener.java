/*
 * Callback that passes the NewItem of the slide that was tapped.
 */
package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.NewItem;

/**
 * 幻灯片点击回调
 */
public interface OnSlideClickListener {
    void onSlideClick(NewItem item);
}
