/*
 * Shrinks and then removes an ImageView in FullScreenLiveActivity once another animation on it
 * ends. When that first animation ends, the activity's shared scale-X and scale-Y shrink animators
 * are reset onto the view and played together as one set. When the shrink set finishes, the view
 * is taken out of the activity's root view. If it was the activity's current like view, the
 * activity's like-related fields are cleared as well.
 */
package com.drabetro.cloud.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.widget.ImageView;

class AnimationEndListener implements Animator.AnimatorListener {
    final ImageView view;
    final FullScreenLiveActivity activity;

    AnimationEndListener(FullScreenLiveActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {// 执行属性消失动画
        activity.resetAnimator(activity.scaleXShrinkAnimator, view);
        activity.resetAnimator(activity.scaleYShrinkAnimator, view);
        AnimatorSet clearAnimatorSet = new AnimatorSet();
        clearAnimatorSet
                .playTogether(activity.scaleXShrinkAnimator, activity.scaleYShrinkAnimator);
        // The running shrink set is stored on the activity, so the activity holds a reference to
        // it while it plays.
        activity.clearAnimatorSet = clearAnimatorSet;
        clearAnimatorSet.start();
        clearAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activity.rootView.removeView(view);
                // Only the current like view clears the shared fields. For any other view the
                // removal is all that happens, so the activity's state for a newer like view is
                // left untouched.
                if (view == activity.likeView) {
                    activity.likeAnimatorSet = null;
                    activity.clearAnimatorSet = null;
                    activity.likeView = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
