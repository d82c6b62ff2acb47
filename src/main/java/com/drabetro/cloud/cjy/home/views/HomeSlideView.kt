/*
 * Home-page slide banner built on the five-slide news view, with its own layout and adapter. After
 * each slide is bound it shows the point strip, starts its auto scroll and links it to the pager.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.adapter.BaseRecyclerAdapter
import app.home.slide.HomeSlideAdapter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.FiveSlideNewsPointsView
import com.drabetro.cloud.views.FiveSlideNewsView
import com.drabetro.ctmediacloud.util.DeviceUtils
import com.wondertek.cj_yun.R

class HomeSlideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FiveSlideNewsView(context, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    var showAccount = false

    /**
     * showAccount is read only when this adapter is built, so changing it later does not reach an
     * adapter that already exists.
     */
    override fun getSlideAdapter(): BaseRecyclerAdapter<NewItem> = HomeSlideAdapter().apply {
        setAutoScroll(showAccount)
    }

    override fun bindSlideData(position: Int) {
        super.bindSlideData(position)
        (viewById(R.id.five_points_slide_view) as HomeSlideNewsPointsView).visibility = View.VISIBLE
        (viewById(R.id.five_points_slide_view) as FiveSlideNewsPointsView).startAutoScroll(slideEntity.qtime * 1000)

        (viewById(R.id.five_points_slide_view) as HomeSlideNewsPointsView).setRecyclerViewPager(recyclerViewPager)
    }

    override fun addChildView(view: View?) {
        // Null children are skipped; any other child gets the full screen width and a wrapped
        // height.
        if (view == null) return

        val screenWidth = DeviceUtils.getScreenWidth(context)
        view.layoutParams = RelativeLayout.LayoutParams(
            screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        addView(view)
    }

    override fun getLayoutId(): Int = com.cj.yun.chibi.R.layout.cjy_home_slide_view

    // Looks a child view up by id once and keeps it for later calls
    fun viewById(id: Int): View? {
        // If the id is not found, the non-local return makes viewById return null without caching
        // anything, so the next call searches again.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
