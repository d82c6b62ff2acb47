/*
 * Makes a RecyclerView scroll itself right by `step` pixels every `delay` ms, using an
 * AutoPollTask that posts itself again. Scrolling stops on touch down, starts again on touch up
 * once it has been started, and follows the host's pause and resume. When a
 * StaggeredGridLayoutManager can no longer scroll right, the scroll listener jumps back to
 * position 0, which makes the scrolling loop.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.drabetro.cloud.utils.LogUtils
import java.lang.ref.WeakReference

/**
 * 支持自动循环滚动的 RecyclerView，适用于热榜、热搜等场景。
 * 支持滚动时暂停、恢复，适配生命周期。
 */
class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val tag = AutoScrollRecyclerView::class.java.name
    /**
     * 2 px every 20 ms is about 100 px per second.
     */
    private val delay: Long = 20L                   // 滚动间隔
    private val step: Int = 2                       // 每次滚动的像素
    private var touchStartX = 0f                  // 手指按下时的 X 坐标
    private var scrollPosition: Int = 0              // 当前滚动的位置
    private var isPolling: Boolean = false        // 是否正在轮询
    /**
     * `startAutoScroll` sets this to true and no shown code clears it, so after the first start
     * every touch-up restarts scrolling.
     */
    private var shouldResume: Boolean = false     // 触摸结束后是否继续滚动
    var autoPollTask: AutoPollTask = AutoPollTask(this)  // 自动滚动任务
    init {
        if (context is FragmentActivity){
            context.lifecycle.addObserver(LifecycleObserverImpl(this))
        }
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取 LayoutManager
                val layoutManager = recyclerView.layoutManager
                when (layoutManager) {
                    is StaggeredGridLayoutManager -> {
                        val staggeredLayoutManager = layoutManager
                        // 获取列数并初始化一个数组来存储每一列的可见项位置
                        val spanCount = staggeredLayoutManager.spanCount
                        val positions = IntArray(spanCount)
                        staggeredLayoutManager.findFirstVisibleItemPositions(positions)

                        // 获取总条目数
                        val totalItemCount = staggeredLayoutManager.itemCount
                        LogUtils.log(tag,"itemCount = $totalItemCount")
                        // The loop runs the same end check once per span.
                        // `canScrollHorizontally(1)` being false means the right edge has been
                        // reached.
                        for (i in 0 until spanCount) {
                            LogUtils.log(tag,"positions[$i] = ${positions[i]}")
                            // 无法继续向右滚动时回到开头
                            if (canScrollHorizontally(1) == false) {
                                staggeredLayoutManager.scrollToPosition(0)
                                scrollPosition = 0
                            }
                        }

                    }

                }
            }
        })
    }
    /** 启动自动滚动 */
    fun startAutoScroll() {
        LogUtils.log("hotsView","start")
        // Attach, bindData and resume can all call this, and the guard keeps them from posting a
        // second task.
        if (isPolling) return
        shouldResume = true
        isPolling = true
        postDelayed(autoPollTask, delay)
        LogUtils.log("hotsView","start : end")
    }

    /** 停止自动滚动 */
    fun stopAutoScroll() {
        isPolling = false
        // This removes only the pending post. A run already in progress still returns early
        // because `isPolling` is false.
        removeCallbacks(autoPollTask)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isPolling) {
                    stopAutoScroll()
                }
                touchStartX = e.x
            }

            MotionEvent.ACTION_MOVE -> {
                // Adds the distance from the touch-down x. In the shown code it is only
                // bookkeeping and does not drive any scrolling.
                scrollPosition += (e.x - touchStartX).toInt()
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                if (shouldResume) {
                    startAutoScroll()
                }
            }
        }
        return super.onTouchEvent(e)
    }

    inner class AutoPollTask(view: AutoScrollRecyclerView): Runnable{
        private val viewRef = WeakReference(view)
        override fun run() {
            viewRef.get()?.let { view ->
                if (!view.isPolling || !view.shouldResume) return
                scrollPosition += step
                view.scrollBy(step, 0)
                // Removing the task before posting keeps at most one copy of it queued.
                view.removeCallbacks(view.autoPollTask)
                view.postDelayed(view.autoPollTask, view.delay)
            }
        }
    }
}
