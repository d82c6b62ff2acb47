/*
 * Callbacks that ImageLoader2.loadImage fires: started first, then either failed with a reason or
 * completed with the loaded drawable.
 */
package com.drabetro.cloud.utils.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageLoadingListener2 {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, String failReason);

    void onLoadingComplete(String imageUri, View view, Drawable loadedDrawable);
}
