/*
 * Shrinks pages linearly with distance from the centre and leaves alpha untouched. With minScale
 * 0.8, position 0.5 gives scale 0.9, and positions beyond ±1 stay at 0.8.
 */
package com.drabetro.cloud.widget.transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 轮播翻页时两侧的页按比例缩小，当前页为原大。
 */
public class ScalePageTransformer implements ViewPager2.PageTransformer {
    private final float minScale;

    /**
     * @param minScale 两侧页的缩放比例
     */
    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        // A minScale above 1 makes side pages larger than the current one.
        float scale = 1f - (1f - minScale) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
