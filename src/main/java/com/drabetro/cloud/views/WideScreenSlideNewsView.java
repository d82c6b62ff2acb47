/*
 * A widescreen variant of the five-slide news view that swaps in its own layout and a fixed side
 * padding, and sizes the slider to a 16:9 box as wide as the screen minus that padding on both
 * sides.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.zt.player.R;

public class WideScreenSlideNewsView extends FiveSlideNewsView {

    public WideScreenSlideNewsView(Context context) {
        super(context);
    }

    public WideScreenSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WideScreenSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.cj.yun.chibi.R.layout.layout_widescreen_sliderview;
    }

    @Override
    protected int getPadding() {
        // The dimension comes from the player library's resources, imported above, while the
        // layout uses the app's own resources.
        return getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
    }

    @Override
    protected void addAdaptiveView(View itemView) {
        int padding = getPadding();
        // With a 1080 pixel screen and 45 pixel padding, width is 990 and height is 990*9/16 = 556
        // after integer division.
        int width = DeviceUtils.getScreenWidth(context) - padding * 2;
        // 按16:9的比例计算高度
        int height = width * 9 / 16;
        // The item fills its parent's width and is centred, while the slider inside it gets the
        // fixed computed size.
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemView.setLayoutParams(itemParams);
        FrameLayout.LayoutParams filterViewParams = new FrameLayout.LayoutParams(width, height);
        sliderView.setLayoutParams(filterViewParams);
        addView(itemView);
    }

}
