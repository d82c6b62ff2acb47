/*
 * Slides a view in from, or out to, the top or bottom edge over DURATION, and sets a TextView to
 * scroll its text as a marquee. All four slide methods go through slide(). It returns early when
 * the view is already in the wanted state, so a repeated call does not replay the animation.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/** Showing and hiding the player's top and bottom bars with a slide, and scrolling titles. */
public class ViewUtil {
    /**
     * Length of each slide, in milliseconds.
     */
    private static final long DURATION = 300;

    /** Makes a one-line title scroll sideways when it is longer than its view. */
    public static void setMarqueeText(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end.
        textView.setMarqueeRepeatLimit(-1);
        textView.setHorizontallyScrolling(true);
        // The marquee only runs while the view is selected.
        textView.setSelected(true);
    }

    public static void EntryFromButtom(Context context, View view) {
        // The Y values are fractions of the view's own height: 1f starts one full height below
        // where it rests, and -1f one full height above.
        slide(view, 1f, 0f, View.VISIBLE);
    }

    public static void EntryFromTop(Context context, View view) {
        slide(view, -1f, 0f, View.VISIBLE);
    }

    public static void LeaveFromButtom(Context context, View view) {
        slide(view, 0f, 1f, View.GONE);
    }

    public static void LeaveFromTop(Context context, View view) {
        slide(view, 0f, -1f, View.GONE);
    }

    private static void slide(final View view, float fromY, float toY, final int endVisibility) {
        if (view == null) {
            return;
        }
        boolean shown = view.getVisibility() == View.VISIBLE;
        // An entry returns when the view is already VISIBLE. A leave returns when it is not
        // VISIBLE, so an INVISIBLE view is left as it is.
        if (endVisibility == View.VISIBLE ? shown : !shown) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        if (endVisibility == View.VISIBLE) {
            // The view is made visible before the animation starts, or the slide in would not be
            // drawn.
            view.setVisibility(View.VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    // The view stays visible during the slide out and becomes GONE only when the
                    // slide ends.
                    view.setVisibility(endVisibility);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        view.startAnimation(animation);
    }
}
