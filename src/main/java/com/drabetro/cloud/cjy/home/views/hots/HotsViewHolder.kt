/*
 * Turns one item into a pill-shaped text cell. If the item is flagged new or hot, a one-character
 * prefix is added and replaced visually by an icon span, and the background tint comes from the
 * same flag. New takes precedence over hot. A tap opens the news detail for the bound item.
 */
package com.drabetro.cloud.cjy.home.views.hots

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.BaseRecyclerAdapter
import app.misc.FontUtils
import app.span.DrawableSpan
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.zt.player.R

class HotsViewHolder(
    view: View,
    listener: BaseRecyclerAdapter.OnItemClickListener?
) : BaseRecyclerAdapter.BaseViewHolder(view, listener){

    private val context = itemView.context

    fun bindData(item: NewItem) {
        if (itemView is TextView){
            // The one-character prefix gives the icon span a character to cover.
            var prefix = if(item.isIs_new_content) "新"
            else if (item.isIs_hot_content) "热"
            else ""
            // Two spaces separate the icon from the title.
            val place_hold = "  "
            val content = if (prefix.isEmpty()) {
                item.title
            }else prefix + place_hold + item.title

            val spannableString = SpannableString(content)
            val widthAndHeight = context.resources.getDimensionPixelSize(R.dimen.DIMEN_13DP)
            val newIcon = ContextCompat.getDrawable(context, com.cj.yun.chibi.R.drawable.hots_new_icon)
            newIcon?.setBounds(0, 0, widthAndHeight, widthAndHeight)
            val newIconSpan = DrawableSpan(newIcon)
            val hotIcon = ContextCompat.getDrawable(context, com.cj.yun.chibi.R.drawable.hots_hot_icon)
            hotIcon?.setBounds(0, 0, widthAndHeight, widthAndHeight)
            val hotIconSpan = DrawableSpan(hotIcon)
            var color = 0
            if (item.isIs_new_content) {
                // The span covers positions 0 to prefix.length (one character), so the icon is
                // drawn in place of the prefix.
                spannableString.setSpan(newIconSpan, 0, prefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                color = ContextCompat.getColor(/* context = */ context, /* id = */ com.cj.yun.chibi.R.color.color_FFF9F0)

            }else if (item.isIs_hot_content) {
                spannableString.setSpan(hotIconSpan, 0, prefix.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                color = ContextCompat.getColor(/* context = */ context, /* id = */ com.cj.yun.chibi.R.color.color_FFF1F1)
            }
            else color = ContextCompat.getColor(/* context = */ context, /* id = */ com.cj.yun.chibi.R.color.color_f7f7f7)
            (itemView as TextView).text = spannableString
            (itemView as TextView).typeface = FontUtils.getTypeface(context)
            // This is the corner radius for the rounded background, which is drawn in the chosen
            // tint.
            val r = context.resources.getDimensionPixelSize(R.dimen.DIMEN_12DP)
            (itemView as TextView).background = ShapeUtils.createRectangleGradientDrawable(r, color)
            // The listener is replaced on every bind, so a recycled view opens the item it
            // currently shows.
            itemView.setOnClickListener {
                ActivityUtils.startNewsDetailActivity(context, item)
            }
        }

    }
}
