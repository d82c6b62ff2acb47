/*
 * Styles the page-indicator points of CardSlideNewsPointsView for a wide-screen layout: each point
 * starts as a small square ImageView, the selected point is drawn as a wide rounded bar and each
 * unselected point as a small circle. Both setters let the superclass handle the view first and
 * then overwrite its background and layout params, so the styling here wins over anything the
 * superclass applied.
 */
package com.drabetro.cloud.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ShapeUtils

class WideScreenNewsPointsView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardSlideNewsPointsView(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun createPointView(): View {
        return ImageView(context).apply {
            // The same 4dp pixel size is used for width and height, so the view is square before
            // any selected or unselected styling replaces its params.
            val dimenPixelSize = resources.getDimensionPixelSize(R.dimen.DIMEN_4DP)
            layoutParams = RelativeLayout.LayoutParams(dimenPixelSize, dimenPixelSize)
        }
    }

    override fun setSelectorView(selectorView: View?) {
        super.setSelectorView(selectorView)
        // The null check comes after the super call, so the superclass still receives a null view;
        // only the restyling here is skipped.
        selectorView ?: return
        // Both gradient stops are the same color, so the gradient shows as a solid fill.
        val unSelectedPointColors =
            intArrayOf(
                ContextCompat.getColor(context, R.color.color_fafafa),
                ContextCompat.getColor(context, R.color.color_fafafa)
            )
        // Corner radius 3dp on a 12dp by 5dp shape gives a rounded pill for the selected point.
        selectorView.background = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_3DP),
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP),
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP), unSelectedPointColors
        )
        // This cast requires the view to already carry LinearLayout.LayoutParams; any other params
        // type throws ClassCastException.
        val layoutParams = selectorView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = DIMEN_12DP
        layoutParams.height = DIMEN_3DP
        // Only a right margin is set, so the gap appears after each point and none before the
        // first.
        layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_6D5P), 0)
        selectorView.layoutParams = layoutParams
    }

    override fun setUnSelectorView(unSelectorView: View?) {
        super.setUnSelectorView(unSelectorView)
        unSelectorView ?: return
        val unSelectedPointColors =
            intArrayOf(
                ContextCompat.getColor(context, R.color.color_d8d8d8),
                ContextCompat.getColor(context, R.color.color_d8d8d8)
            )
        unSelectorView.background = ShapeUtils.createCircleGradientDrawable(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
            unSelectedPointColors, GradientDrawable.Orientation.LEFT_RIGHT
        )
        // Fresh params are built here rather than cast, so this works whatever params the view had
        // before.
        val layoutParams = LinearLayout.LayoutParams(DIMEN_3DP, DIMEN_3DP)
        layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_6D5P), 0)
        unSelectorView.layoutParams = layoutParams
    }
}
