package com.drabetro.cloud.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * Ends a heart's float up the live room (FullScreenLiveActivity's like button): the heart is taken off the screen.
 */
class FloatAnimationEndListener extends AnimatorListenerAdapter {
    final ImageView view;
    final FullScreenLiveActivity activity;

    FloatAnimationEndListener(FullScreenLiveActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Each heart gets its own listener, so the finished heart is removed from rootView and
     * finished hearts do not pile up there.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        activity.rootView.removeView(view);
    }
}
