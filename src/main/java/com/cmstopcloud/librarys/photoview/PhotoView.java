/*
 * An ImageView whose touch handling and image matrix belong to a PhotoViewController made in its
 * constructor. Setting a new drawable makes the controller fit the picture into the view again,
 * unzoomed.
 */
package com.cmstopcloud.librarys.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose picture can be zoomed with a pinch or a double tap (see {@link PhotoViewController}). */
public class PhotoView extends ImageView {
    private final PhotoViewController controller;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new PhotoViewController(this);
    }

    public void setOnPhotoTapListener(PhotoViewController.OnPhotoTapListener listener) {
        controller.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call setImageDrawable, for example for a src attribute,
        // before controller is assigned, so the null check is needed.
        if (controller != null) {
            controller.update();
        }
    }
}
