/*
 * Customises the slide indicator points inherited from FiveSlideNewsPointsView. Each progress-bar
 * point is grey when unselected and uses the app theme colour when selected. The indicator reports
 * a fixed width of 150dp.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.views.FiveSlideNewsPointsView
import com.drabetro.cloud.views.SlidePointProgressBar

class HomeSlideNewsPointsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FiveSlideNewsPointsView(context, attrs, defStyleAttr) {

    override fun createPointView(): View {
        val view= super.createPointView()
        // Point views of any other type are returned as the parent class made them.
        if (view is SlidePointProgressBar){
            view.setUnSelectedColor(ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_d8d8d8))
            view.setSelectedColor(ActivityUtils.getThemeColor(context))
        }
        return view
    }

    override fun getViewWidth(): Int {
        return resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_150DP)
    }
}
