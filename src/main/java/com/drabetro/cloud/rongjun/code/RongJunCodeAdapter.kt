/*
 * Renders NewItem entries as cells with an image and a title, reusing each inflated view through a
 * holder kept in the view's tag. A cell starts a remote thumbnail load when thumb is non-empty and
 * sets a local drawable when drawableId is positive. When both are present, the drawable is
 * applied after the load request.
 */
package com.drabetro.cloud.rongjun.code

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseListAdapter
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ImageLoadUtils

class RongJunCodeAdapter : BaseListAdapter<NewItem>() {

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ItemViewHolder
        val view: View

        if (convertView == null) {
            // Each new view gets its ItemViewHolder stored in its tag here, and the else branch
            // depends on that.
            view = LayoutInflater.from(context).inflate(R.layout.rongjun_code_home_item_view, null)
            viewHolder = ItemViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            // The cast holds because every view this adapter inflates carries its holder in the
            // tag.
            viewHolder = convertView.tag as ItemViewHolder
        }
        viewHolder.bind(items[position])
        return view
    }

    class ItemViewHolder(view: View) {
        private val imageView: ImageView = view.findViewById(R.id.imageView)
        private val titleView: TextView = view.findViewById(R.id.textView)

        /**
         * Nothing is cleared when an item has neither a thumb nor a positive drawableId, so a
         * reused cell keeps the image it had before.
         */
        fun bind(item: NewItem) {
            titleView.text = item.title
            if (!TextUtils.isEmpty(item.thumb)) {
                ImageLoadUtils.displayImage(
                    item.thumb,
                    imageView,
                    ImageOptionsUtils.getListOptions(AppData.getInstance().defaultId_1_1)
                )
            }
            // A zero drawableId means no local image.
            if (item.drawableId > 0) {
                imageView.setImageResource(item.drawableId)
            }
        }
    }
}
