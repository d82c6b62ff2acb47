/*
 * Adapter that shows each NewItem as a grid cell, one third of the screen wide, with its icon and
 * name. Every call to getItemView inflates a new view sized from the screen width and a fixed
 * dimension, then fills it from the item at that position.
 */
package com.drabetro.cloud.cjy.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cj.yun.chibi.R
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.glide.ImageLoader2
import app.adapter.BaseListAdapter

class OneLineThreeAdapter : BaseListAdapter<NewItem>() {
    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(parent?.context)
        // A new view is inflated on every call, so convertView is never reused.
        val view = inflater.inflate(
                R.layout.cjy_view_one_line_three_item_layout,
                parent,
                false)
        val holder = ThreeItemHolder(view)
        val screenW = ScreenUtils.getScreenWidth(parent?.context)
        // Height is the DIMEN_120DP size in pixels, or 0 when the parent, its context or its
        // resources are missing.
        val screenH = if (parent != null && parent.context != null && parent.context.resources != null) parent.context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_120DP)
        else
            0
        // Width is a third of the screen, for example 1080 / 3 = 360 pixels, and the existing
        // params are reused when the inflated view has them.
        val layoutParams = view.layoutParams ?: ViewGroup.LayoutParams(screenW / 3, screenH)
        layoutParams.width = screenW / 3
        layoutParams.height = screenH
        view.layoutParams = layoutParams

        val item = items[position]


        // The item's iconcolor is passed along with the icon so the loader can show it as a
        // background.
        ImageLoader2.getInstance(context).displayImageWithBackground(item.icon, holder.imageView, item.iconcolor)
        holder.textView.text = item.name
        return view
    }

    internal class ThreeItemHolder(view: View) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val textView: TextView = view.findViewById(R.id.textView)

    }

}
