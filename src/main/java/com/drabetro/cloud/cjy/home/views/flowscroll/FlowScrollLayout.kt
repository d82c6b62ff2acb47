/*
 * Lays out child views as width-wrapped rows, grouped into pages of `columns` rows placed side by
 * side, and scrolls them left when `scrollStep` is called from outside. `onMeasure` rebuilds the
 * rows: the first `datas.size` children go to `firstPageRows` and the rest to `secondPageRows`.
 * `onLayout` puts the second group one group-width to the right of the first. `scrollStep` shifts
 * every child's translationX. Each time one group-width has been scrolled, it lays out the group
 * that just left the screen again, after the other group. `pause`/`resume` set a flag that makes
 * `scrollStep` do nothing, and the lifecycle observer drives that flag.
 */
package com.drabetro.cloud.cjy.home.views.flowscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drabetro.cloud.utils.LogUtils
import com.zt.player.R
import kotlin.math.max

/**
 * 支持分页无限滚动的流式布局 ViewGroup，子项按行排列并适配容器宽度。
 *
 * - 支持多页切换（每页行数固定）；
 * - 自动补页并循环复用；
 * - 滚动过程中支持暂停/恢复；
 * - 使用 translationX 实现滚动动画。
 */
class FlowScrollLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    private val horizontalSpacing = resources.getDimensionPixelSize(R.dimen.DIMEN_10DP) // 横向间距
    private val verticalSpacing = resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)   // 纵向间距
    /**
     * Despite the name, this is rows per page: `layoutRows` restarts y every `columns` rows, and
     * `page` divides the first group's row count by it.
     */
    private val columns = 3                                                             // 每页行数
    private lateinit var datas: List<Any>                                               // 前 datas.size 个子项归入第一组
    private var pageWidth = 0                                                           // 容器宽度
    private var paused = false                                                          // 暂停标志
    private val firstPageRows = mutableListOf<MutableList<View>>()                      // 第一组行
    private val secondPageRows = mutableListOf<MutableList<View>>()                     // 第二组行

    // 获取页数（根据第一组行数和每页行数计算）
    private val page get() = Math.ceil(firstPageRows.size.toDouble() / columns).toInt()

    /**
     * The observer is registered only for a FragmentActivity host; with any other context, pause
     * and resume must be called by the owner.
     */
    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(LifecycleObserverImpl(this))
        }
    }

    /**
     * 布局子项为多个行。
     */
    private fun layoutRows(left: Int, top: Int, rows: MutableList<MutableList<View>>) {
        // For row index i, x starts at left + pageWidth * (i / columns), and y resets to top every
        // `columns` rows. For example, with columns 3 and pageWidth 1080, row 4 starts at left +
        // 1080, second line. Each row then moves y down by its tallest child plus verticalSpacing.
        var y = top
        rows.forEachIndexed { index, row ->
            if (index % columns == 0) y = top // 每页起始 y 位置
            var x = left + pageWidth * (index / columns)
            var rowHeight = 0
            row.forEach { child ->
                child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
                x += child.measuredWidth + horizontalSpacing
                rowHeight = max(rowHeight, child.measuredHeight)
            }
            y += rowHeight + verticalSpacing
        }
    }

    /** 外部接口：暂停滚动 */
    fun pause() {
        paused = true
    }

    /** 外部接口：恢复滚动 */
    fun resume() {
        paused = false
    }

    private val scrollSpeed = 10f // 每次滚动距离
    private var totalX = 0f       // 当前滚动偏移
    private var pageIndex = 2       // 重新布局时的页偏移倍数
    private var useFirstPage = true // 当前使用哪一页进行动画滚动

    /**
     * 滚动一步，由外部驱动
     */
    fun scrollStep() {
        if (paused) return

        // Both groups span `page` widths, measured from the first group's row count. With page 2
        // and pageWidth 1080, the reset fires after 216 steps of 10.
        totalX += scrollSpeed
        LogUtils.log("FlowScrollLayout", "totalX = $totalX")
        // 如果滚动超过一页
        if (totalX.toInt() >= page * pageWidth) {
            // Translations are never reset, so a child's on-screen x is its layout x plus the
            // accumulated -page*pageWidth. With pageIndex 2, the first group is laid out at
            // 2*page*pageWidth and appears at page*pageWidth, right after the second group, which
            // is now at 0.
            totalX = 0.0f
            // 当前页滚动结束，将其重新布局到末尾
            layoutRows(
                left = pageWidth * page * pageIndex,
                top = 0,
                if (useFirstPage) firstPageRows else secondPageRows
            )
            // The next relocation goes one group-width further right, and it applies to the other
            // group.
            pageIndex++
            useFirstPage = !useFirstPage

        }

        // 移动所有子项的 translationX 模拟滚动
        firstPageRows.forEach { row -> row.forEach { it.translationX -= scrollSpeed } }
        // Both groups move on every step, including the group that was just relocated, so they
        // stay next to each other.
        secondPageRows.forEach { row -> row.forEach { it.translationX -= scrollSpeed } }
    }

    /**
     * 布局子项（第一帧显示）
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The second group starts `page` page-widths to the right, which is directly after the
        // last page of the first group.
        layoutRows(paddingLeft, paddingTop, firstPageRows)
        layoutRows(paddingLeft + pageWidth * page, paddingTop, secondPageRows)
    }

    /**
     * 测量布局尺寸并划分页。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rows are rebuilt on every measure pass, so any earlier grouping is thrown away.
        firstPageRows.clear()
        secondPageRows.clear()

        // pageWidth is the full width including padding, while rows wrap at the content width
        // stored in `width`.
        pageWidth = MeasureSpec.getSize(widthMeasureSpec)
        val width = pageWidth - paddingLeft - paddingRight
        var remain = width

        // 遍历子项测量并分组
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
            )
            val data = if (i < datas.size) firstPageRows else secondPageRows
            // Example with width 300, spacing 10 and children 120 wide each. The first child fits
            // (remain becomes 170), the second fits (remain becomes 40), and the third does not
            // fit, so it starts a new row with remain 300 - 120 - 10 = 170.
            if (child.measuredWidth > remain) {
                data.add(mutableListOf())
                remain = width - child.measuredWidth - horizontalSpacing
            } else {
                remain -= child.measuredWidth + horizontalSpacing // 减去横向间距
            }
            if (data.size == 0) data.add(mutableListOf())
            data[data.size - 1].add(child)
        }

        // 计算页面高度（取第一页作为基准）
        var tmp = 0
        // The height adds each row's tallest child plus verticalSpacing and keeps the largest sum
        // over full pages of `columns` rows. Only the first group is counted.
        var maxHeight = 0
        firstPageRows.forEachIndexed { index, row ->
            var xHeight = 0
            for (i in row) xHeight = max(xHeight, i.measuredHeight)
            tmp += xHeight + verticalSpacing
            if ((index + 1) % columns == 0) {
                maxHeight = max(maxHeight, tmp)
                tmp = 0
            }
        }

        // With fewer than `columns` rows the partial sum is used. Otherwise a trailing partial
        // page does not affect the height.
        var height = if (firstPageRows.size >= columns) maxHeight else tmp
        height += paddingTop + paddingBottom // 添加内边距
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
