/*
 * Lists live-shopping goods with a thumbnail, a title and a price, for a dark or light backdrop
 * fixed when the adapter is built. onBindViewHolder passes each item to bindWithStyle. That method
 * first fills the image, title and price through bind, then sets the title colour from the flag.
 */
package com.drabetro.cloud.cjy.live.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.live.entity.LiveGoodsEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader

class GoodsAdapter(context: Context, private val isDarkBackground: Boolean) :
    BaseRecyclerViewAdapter<LiveGoodsEntity>(context) {

    /**
     * Inner so it can use the adapter's context for colour lookups in bindWithStyle.
     */
    inner class GoodsViewHolder(view: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.imageView)
        private val nameView: TextView = view.findViewById(R.id.nameView)
        private val priceView: TextView = view.findViewById(R.id.priceView)

        fun bind(item: LiveGoodsEntity) {
            ImageLoader.getInstance()
                .displayImage(item.thumb, imageView, ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_1_1))
            nameView.text = item.title
            // The price is prefixed with the currency sign and a space, so a price of 12.5 gives
            // "￥ 12.5".
            val str = "￥ ${item.price}"
            val spannableString = SpannableStringBuilder(str)
            // Only index 0 to 1, the currency sign, is drawn at 12dp converted to pixels; the
            // digits keep the text size already set on the view.
            spannableString.setSpan(
                AbsoluteSizeSpan(
                    itemView.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_12DP)
                ),
                0,
                1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            priceView.text = spannableString

        }

        /**
         * bind sets no text colours, while this sets the title colour on every call according to
         * the flag, leaving the image and price as bind left them.
         */
        fun bindWithStyle(item: LiveGoodsEntity, isDarkBackground: Boolean) {
            bind(item)
            if (isDarkBackground) {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
            } else {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_202328))
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.live_shopping_vertical_goods_list_item_view, null)
        return GoodsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is GoodsViewHolder) {
            holder.bindWithStyle(data[position], isDarkBackground)
        }
    }
}
