/*
 * Page indicator dots for a card slider. Each dot is a round image view 5dp square. The selected
 * dot is filled with color_FF7878 and the unselected dots are white. Both states keep the same 5dp
 * size and a 5dp right margin, so only the color changes when the selection moves.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.views.CardSlideNewsPointsView
import com.drabetro.cloud.views.RoundImageView
import com.zt.player.R

class ListSlideNewsPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardSlideNewsPointsView(context, attrs, defStyleAttr) {

    /**
     * Gives each new point a 5dp by 5dp size in RelativeLayout params; the select methods later
     * replace these params.
     */
    override fun createPointView(): View {
        val view = RoundImageView(context)
        view.setRectangle(false)
        val dimensionPixelSize = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        view.layoutParams = RelativeLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize)
        return view
    }

    override fun setSelectorView(view: View?) {
        super.setSelectorView(view)
        // The superclass runs before the null check, so a null view still reaches it; only the
        // styling below is skipped.
        view ?: return
        val color = ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_FF7878)
        // Giving both gradient stops the same color makes the circle one flat color.
        view.background = ShapeUtils.createCircleGradientDrawable(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
            intArrayOf(color, color),
            GradientDrawable.Orientation.LEFT_RIGHT
        )
        // The view's existing params are reused, so they must already be
        // LinearLayout.LayoutParams, or this cast throws.
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP)
        layoutParams.height = resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP)
        // The 5dp right margin sets the gap before the next dot.
        layoutParams.setMargins(
            0,
            0,
            resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP),
            0
        )
        view.layoutParams = layoutParams
    }

    override fun setUnSelectorView(view: View?) {
        super.setUnSelectorView(view)
        view ?: return
        view.background = ShapeUtils.createCircleGradientDrawable(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP),
            intArrayOf(Color.WHITE, Color.WHITE),
            GradientDrawable.Orientation.LEFT_RIGHT
        )
        // Unlike the selected case, this builds new params, so the cast above is not needed; the
        // size and margin come out the same.
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP),
            resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP)
        )
        layoutParams.setMargins(
            0,
            0,
            resources.getDimensionPixelOffset(com.zt.player.R.dimen.DIMEN_5DP),
            0
        )
        view.layoutParams = layoutParams
    }
}
