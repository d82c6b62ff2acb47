/*
 * Presents the items as an endless list: the count is Int.MAX_VALUE whenever items exist, and
 * position p binds items[p % size]. This lets AutoScrollRecyclerView keep scrolling forward. Each
 * cell is a padded, centered TextView bound by HotsViewHolder.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.BaseRecyclerAdapter
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

class HotsAdapter: BaseRecyclerAdapter<NewItem>() {

    private var listener:OnItemClickListener? = null
    override fun getItemId(position: Int): Long {
        if(items.isNullOrEmpty()) return 0L
        // Ids repeat with the list size. With 5 items, position 12 gets id 2.
        return position.toLong() % items.size // 让 item 可复用
    }

    override fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
       if (holder is HotsViewHolder){
           val item = items[position % items.size]
           holder.bindData(item)
       }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val view = TextView(context)
        view.gravity = Gravity.CENTER
        val padding = context.resources.getDimensionPixelSize(R.dimen.DIMEN_10DP)
        view.setPadding(padding, padding / 2, padding, padding / 2)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        view.setTextColor(
            ContextCompat.getColor(
                context,
                com.cj.yun.chibi.R.color.color_2b2b2b
            )
        )
        // The listener is passed when the holder is created, so it must be set before holders
        // exist.
        return HotsViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        // Returning 0 for an empty list also keeps `position % items.size` from dividing by zero.
        return if (items.isNullOrEmpty()) 0 else Int.MAX_VALUE
    }
}
