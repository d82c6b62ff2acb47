/*
 * Shows a horizontal, looping image carousel with an optional module header and a page indicator.
 * The init block inflates the layout, sizes the pager and attaches a horizontal layout manager and
 * a SlideNewsAdapter. Nothing is shown until bindSlider supplies an item: it sets the header,
 * installs a click handler that maps adapter positions back to list indices, fills the adapter,
 * connects the indicator and starts the loop timer. Clicks reach whatever listener was last given
 * to setOnSlideClickListenerV2.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.listener.OnSlideClickListener
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.ModuleHeaderView
import com.recyclerviewpager.LoopRecyclerViewPager
import com.wondertek.cj_yun.R

class ListSlideNewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {
    private var slideClickListener: OnSlideClickListener? = null

    private val adapter = SlideNewsAdapter(context)
    init {
        LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.cjy_list_slide_view, this)
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val padding = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        // The height is a third of the screen width minus 15dp on each side, while the width stays
        // the full screen width; for example, width 1080 and padding 45 gives (1080 - 90) / 3 =
        // 330 px.
        val height = (screenWidth - padding * 2) / 3
        val recyclerView = findViewById<LoopRecyclerViewPager>(R.id.recyclerView)
        // Existing layout params are reused when present, and both dimensions are overwritten
        // either way.
        val params: ViewGroup.LayoutParams = recyclerView.layoutParams ?: LayoutParams(screenWidth, height)
        params.width = screenWidth
        params.height =  height
        recyclerView.layoutParams = params
        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        linearLayoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Turns an adapter position into an index into lists; for example, in loop mode position 1
     * maps to index 0.
     */
    private fun onPageClick(view: ListSlideNewsView, lists: List<NewItem>, v: View, position: Int) {
        var actualPosition = position
        val recyclerView = view.findViewById<LoopRecyclerViewPager>(R.id.recyclerView)
        // In loop mode the adapter position is shifted by one
        if (recyclerView.actualItemCount >= recyclerView.minLoopStartCount) {
            actualPosition--
        }
        // Positions that fall outside 0 until actualItemCount after the shift are dropped without
        // a callback.
        if (actualPosition >= 0 && actualPosition < recyclerView.actualItemCount) {
            view.slideClickListener?.onSlideClick(lists[actualPosition])
        }
    }

    private fun startAutoScroll(view: ListSlideNewsView) {
        view.findViewById<LoopRecyclerViewPager>(R.id.recyclerView).scrollToItem(1, 1)
    }

    fun bindSlider(newItem: NewItem) {
        if (newItem.isIs_head_show) {
            findViewById<ModuleHeaderView>(R.id.headerView).bindItem(newItem)
            findViewById<ModuleHeaderView>(R.id.headerView).visibility = VISIBLE
        } else {
            findViewById<ModuleHeaderView>(R.id.headerView).visibility = GONE
        }
        // Returns early when the slider or its list is null, so the header change above still
        // applies but the adapter keeps its previous data and click handler.
        val lists: List<NewItem?> = newItem.slider?.lists ?: return
        // The handler captures this call's lists, so each bind replaces the one from the previous
        // bind.
        adapter.setOnItemClickListener { view, position ->
            onPageClick(
                this@ListSlideNewsView,
                lists as List<NewItem>,
                view,
                position
            )
        }
        adapter.setData(context, lists as List<NewItem>)
        findViewById<ListSlideNewsPointsView>(R.id.indicator).visibility = VISIBLE
        findViewById<ListSlideNewsPointsView>(R.id.indicator).setRecyclerViewPager(
            findViewById<LoopRecyclerViewPager>(
                R.id.recyclerView
            )
        )
        // The start scroll is posted to the message queue, so it runs after this method returns,
        // and it is skipped for a single slide.
        if (lists.size > 1) {
            this.post { startAutoScroll(this) }
        }
        // qtime is read as seconds; for example, 5 becomes 5000 ms, and a missing qtime passes 0
        // to startLoop.
        setSlideInterval(((newItem.slider?.qtime?: 0)*1000).toLong())
    }

    fun setSlideInterval(interval: Long) {
        val recyclerView = findViewById<LoopRecyclerViewPager>(R.id.recyclerView)
        recyclerView?.startLoop(interval)
    }

    fun setOnSlideClickListenerV2(listener: OnSlideClickListener) {
        this.slideClickListener = listener
    }
}
