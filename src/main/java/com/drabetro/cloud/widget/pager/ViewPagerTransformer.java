/*
 * Scales and fades pages by their distance from the centre. Position 0.5 gives scale 0.925 and
 * alpha 0.8, and any position at or beyond ±1 stays at 0.85 and 0.6.
 */
package com.drabetro.cloud.widget.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 画廊式翻页：两侧露出的页缩小、变淡。
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
