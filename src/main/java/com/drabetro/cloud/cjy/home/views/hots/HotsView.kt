/*
 * Inflates a header, an AutoScrollRecyclerView and a bottom line, and sets the list up as a
 * horizontal staggered grid with spacing. `bindData` shows or hides the header, passes the item's
 * contents to HotsAdapter, starts auto-scroll and sets the padding. Attaching to the window starts
 * scrolling and detaching stops it. Repeated start calls are harmless because
 * AutoScrollRecyclerView ignores them while polling.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.views.ModuleHeaderView
import com.zt.player.R

class HotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val adapter = HotsAdapter()
    private var item: NewItem? = null
    val margin = resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
    /**
     * Each cell gets no top gap, 3×margin below and 2×margin to its right.
     */
    private val spacingDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = 0
            outRect.bottom = margin * 3
            outRect.right = margin * 2
        }
    }

    init {
        LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.cjy_cjh_hots_view, this)
        // With HORIZONTAL orientation, span count 3 means three rows that scroll sideways.
        val manager = StaggeredGridLayoutManager(3, RecyclerView.HORIZONTAL)
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView)
            .setLayoutManager(manager)
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView)
            .setAdapter(adapter)
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView).addItemDecoration(spacingDecoration)
    }

    fun bindData(item: NewItem) {
        LogUtils.log("hotsView","bindData")
        this.item = item
        if (item.isIs_head_show){
            findViewById<ModuleHeaderView>(com.wondertek.cj_yun.R.id.headerView)
                .visibility = VISIBLE
            findViewById<ModuleHeaderView>(com.wondertek.cj_yun.R.id.headerView)
                .bindItem(item)
        }else{
            findViewById<ModuleHeaderView>(com.wondertek.cj_yun.R.id.headerView)
                .visibility = GONE
        }
        // If contents is null, only the header changes. The adapter, scrolling, bottom line and
        // padding keep their earlier state.
        val contents = item.contents ?: return
        adapter.setData(context,contents)
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView)
            .setAdapter(adapter)
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView)
            .startAutoScroll()

        findViewById<View>(com.wondertek.cj_yun.R.id.bottom_line).visibility = if (item.isBottomVisible) VISIBLE else GONE

        // With the header hidden, the list gets 3×margin of top padding in its place.
        var paddingTop = if (item.isIs_head_show) 0 else margin * 3
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView).setPadding(margin * 3, paddingTop, margin * 3, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView)
            .startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<AutoScrollRecyclerView>(com.wondertek.cj_yun.R.id.recyclerView)
            .stopAutoScroll()
    }
}
