/*
 * Shows barrage entries in a vertical RecyclerView that fills this layout, stacked from the bottom
 * so the newest entries sit in view. addBarrage hands each entry to the adapter, then posts a
 * scroll to the last adapter position.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabetro.cloud.cjy.live.adapter.BarrageAdapter
import com.drabetro.cloud.cjy.live.entity.BarrageEntity

class BarrageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before recyclerView because that initializer attaches it, and Kotlin runs property
     * initializers in source order.
     */
    private val adapter = BarrageAdapter(context)

    private val recyclerView: RecyclerView = RecyclerView(context).also {
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Stacking from the end keeps a short list anchored to the bottom edge.
        linearLayoutManager.setStackFromEnd(true)
        it.layoutManager = linearLayoutManager
        it.adapter = adapter
        it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(it)
    }

    fun addBarrage(barrage: BarrageEntity) {
        adapter.addBarrage(barrage)
        // 确保在布局完成后再滚动到底部
        post { scrollToBottom() }
    }

    private fun scrollToBottom() {
        recyclerView.scrollToPosition(adapter.itemCount - 1)
    }
}
