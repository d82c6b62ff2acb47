/*
 * Builds slide pages for a list of news items. Each page is a bare ImageView created in code,
 * stretched to fill its parent, and bound to its item's thumbnail through ImageLoader2. Clicks
 * pass through a lambda in each holder that reads the adapter's stored listener at click time, so
 * a listener set after holders exist still receives them.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapter.BaseRecyclerAdapter
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.ImageLoader2

class SlideNewsAdapter(context: Context) : BaseRecyclerAdapter<NewItem>() {
    /**
     * Null until setOnItemClickListener runs; the safe call drops clicks made before then.
     */
    private var itemClickListener: BaseRecyclerAdapter.OnItemClickListener? = null

    override fun setOnItemClickListener(listener: BaseRecyclerAdapter.OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.BaseViewHolder {
        val imageView = ImageView(context)
        // FIT_XY stretches the thumbnail to the view's bounds without keeping its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // the listener set at the latest bind, not the one there was when this holder was made
        return SlideViewHolder(imageView, BaseRecyclerAdapter.OnItemClickListener { v, position ->
            itemClickListener?.onItemClick(v, position)
        })
    }

    override fun onBindViewHolder(holder: BaseRecyclerAdapter.BaseViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is SlideViewHolder) {
            val item = items[position]
            ImageLoader2.getInstance(context)
                .displayImage(item.thumb, holder.itemView, ImageOptionsUtils.getGlideOptions(15))
        }
    }

    /**
     * Nested, not inner, so it holds no adapter reference and gets its click listener only through
     * the constructor.
     */
    class SlideViewHolder(view: View, listener: BaseRecyclerAdapter.OnItemClickListener?) :
        BaseRecyclerAdapter.BaseViewHolder(view, listener)
}
