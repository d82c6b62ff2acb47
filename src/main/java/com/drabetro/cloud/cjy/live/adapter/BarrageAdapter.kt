/*
 * Shows chat barrage messages in a RecyclerView list, each drawn as a rounded, translucent bubble
 * with the sender's name in a highlight colour. New messages come in one at a time through
 * addBarrage, which appends to the adapter's data list and notifies the insertion.
 * onBindViewHolder then hands each entity to the view holder's bind. bind takes the name and text
 * from either the comment payload or the user/message payload, depending on the notice type.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class BarrageAdapter(context: Context) : BaseRecyclerViewAdapter<BarrageEntity>(context) {

    class BarrageViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {

        private var barrageText: TextView = view.findViewById(R.id.barrageView)

        fun bind(item: BarrageEntity) {
            val context = itemView.context

            barrageText.background = ShapeUtils.createRectangleGradientDrawable(
                context.resources.getDimension(com.zt.player.R.dimen.DIMEN_11DP),
                context.resources.getColor(R.color.color_4c000000)
            )

            val contentText: String

            val userName: String?
            val message: String?
            if (item.notice == LiveWebSocketService.getCommentRefresh()) {
                userName = item.data?.comment?.name
                message = item.data?.comment?.content

                contentText = "$userName : $message"
            } else {
                userName = item.data?.user?.name
                // Every occurrence of the sender's name is removed from the message, so the name
                // shows only once, at the start.
                message = item.data?.message?.replace(userName ?: "", "")

                contentText = "$userName  $message"
            }

            val spannableString = SpannableStringBuilder(contentText)
            // The span covers only the name's characters. For example, the name "Amy" colours
            // indices 0 to 3 of "Amy : hi". A null name gives an empty span.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_8CE8FF)),
                0,
                userName?.length ?: 0,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            barrageText.text = spannableString
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.live_shopping_barrage_item_view, null)
        return BarrageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is BarrageViewHolder) {
            // Only BarrageViewHolder instances are bound, and any other holder type is left
            // unchanged.
            holder.bind(data[position])
        }
    }


    fun addBarrage(item: BarrageEntity) {
        data.add(item)
        // Notifying only the new item's index lets the list animate the appended row without
        // refreshing the rows already shown.
        notifyItemInserted(getDataSize() - 1)
    }

}
