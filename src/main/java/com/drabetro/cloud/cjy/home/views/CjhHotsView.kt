/*
 * Inflates a hot-topics layout and, while attached to a window, moves its flowView one scroll step
 * every 50 ms. It does this through a Runnable that reposts itself on a Handler. Attaching starts
 * the loop and detaching removes the pending tick.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.cj.yun.chibi.R
import kotlinx.android.synthetic.main.cjy_cjh_hot_view.view.*

class CjhHotsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_cjh_hot_view, this)
    }

    private val handler = Handler()

    private val refreshRunnable = Runnable {
        refreshFlow()
    }

    private fun refreshFlow() {
        flowView.scrollStep()
        scheduleRefresh()
    }

    private fun scheduleRefresh() {
        // Removing first keeps at most one tick pending, even if scheduling happens twice in a
        // row.
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 50)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleRefresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(refreshRunnable)
    }
}
