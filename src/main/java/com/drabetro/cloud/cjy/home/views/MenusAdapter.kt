/*
 * Supplies menu entries to a list or grid in one of two looks, chosen by the adapter-wide
 * iconType. The value "2" gives an image-only tile that fills the cell width, is one fifth of the
 * screen width tall and hides the title. Any other value gives a 50dp square icon on the item's
 * iconcolor background with the name below. Rows are recycled through a ViewHolder stored in the
 * view tag. A new iconType takes effect only as rows are bound again.
 */
package com.drabetro.cloud.cjy.home.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.BaseListAdapter
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.glide.ImageLoader2

class MenusAdapter : BaseListAdapter<NewItem>() {
    private var iconType: String = ""
    override fun getItemView(position: Int, recycledView: View?, parent: ViewGroup?): View {
        val convertView: View
        val holder: ViewHolder
        // A fresh row is inflated only when nothing is recycled, and its holder is cached in the
        // tag for later reuse.
        if (recycledView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cjy_cjh_menus_item_view, parent, false)
            holder = ViewHolder(
                convertView
            )
            convertView.tag = holder
        } else {
            convertView = recycledView
            holder = recycledView.tag as ViewHolder
        }
        val item = items[position]
         // Only the exact string "2" picks the image-only look, including not the default empty
         // string.
         if (iconType == "2") {
            val padding = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
            // This sets padding on the parent container, not on the row, so every bind overwrites
            // the whole list's side padding.
            parent?.setPadding(padding, 0, padding, 0)
             val imageLayoutParams = holder.iconView.layoutParams
             val width = ScreenUtils.getScreenWidth(context)
             imageLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
             // For example, a 1080 px wide screen gives a 216 px tall image.
             imageLayoutParams.height=width/5
             holder.iconView.layoutParams = imageLayoutParams
            holder.titleView.visibility = View.GONE
             ImageLoader2.getInstance(context).displayImage(item.icon, holder.iconView, ImageOptionsUtils.getGlideOptions(4))
        } else {
             parent?.setPadding(0, 0, 0, 0)
             // Both dimensions are reset here so that a recycled row sized in the other mode
             // returns to a square icon.
             val iconlayoutParams = holder.iconView.layoutParams
             val height = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_50DP)
             iconlayoutParams.height = height
             iconlayoutParams.width =  height
             holder.iconView.layoutParams = iconlayoutParams
            holder.titleView.visibility = View.VISIBLE
            holder.titleView?.text = item.name
            ImageLoader2.getInstance(context).displayImageWithBackgroundAndOptions(
                item.icon, holder.iconView, item.iconcolor,ImageOptionsUtils.getGlideOptions(7))
        }
        return convertView

    }

    fun setIconType(iconType: String) {
        this.iconType = iconType
    }

    internal class ViewHolder(view: View) {
        val titleView = view.findViewById<TextView>(R.id.textView)
        val iconView = view.findViewById<ImageView>(R.id.imageView)
    }
}
