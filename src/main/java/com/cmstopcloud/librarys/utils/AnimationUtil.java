package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

import com.cj.yun.chibi.R;

/**
 * The transitions the app plays when a screen opens or closes.
 * 0: a new screen slides in from the right; 1: the screen slides out to the right;
 * 5: a new screen rises from the bottom; 7: fade (the dialog-like screens).
 */
public class AnimationUtil {

    public static void setActivityAnimation(Context context, int type) {
        // overridePendingTransition exists only on Activity, so other contexts get no animation.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // This takes effect when called right after startActivity or finish. Type values other
        // than 0, 1, 5 and 7 leave the default transition.
        switch (type) {
            case 0:
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 1:
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case 5:
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                break;
            case 7:
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
