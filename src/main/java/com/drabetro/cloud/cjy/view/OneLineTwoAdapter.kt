/*
 * Adapter that shows each NewItem as an icon-only cell in a two-wide row. Each cell's image width,
 * height and start margin are computed from the screen width and the icon type set through
 * setIconType. Views are recycled through a ViewHolder stored in the tag, so the sizing runs again
 * on every bind.
 */
package com.drabetro.cloud.cjy.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.glide.ImageLoader2
import app.adapter.BaseListAdapter

class OneLineTwoAdapter : BaseListAdapter<NewItem>() {
    /**
     * Holds the icon type passed from the module, and "1" selects the narrower-margin style.
     */
    private var iconType = ""

    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // A view is inflated only when there is none to recycle, and its holder is kept in the tag
        // for later binds.
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(
                    R.layout.cjy_view_one_line_two_item_layout,
                    parent,
                    false)
            val holder = ViewHolder(view)
            view.tag = holder
        }
        val holder = view!!.tag as ViewHolder

        var layoutParams =
                holder.imageView.layoutParams as LinearLayout.LayoutParams
        var width: Int
        var height: Int
        var marginStart = 0
        // Type "1" uses a 10dp margin and a transparent background, and every other value uses a
        // 15dp margin.
        if (iconType.equals("1")) {
            marginStart =
                    parent?.context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP) ?: 0
            view!!.setBackgroundColor(Color.TRANSPARENT)
            // Three margins are taken off the screen before halving, for example (1080 - 3 * 30) /
            // 2 = 495 wide, and then 495 / 3 = 165 high.
            width = (ScreenUtils.getScreenWidth(parent?.context) - (marginStart * 3)) / 2
            height = width / 3
        } else {
            marginStart =
                    parent?.context?.resources?.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP) ?: 0
            width = (ScreenUtils.getScreenWidth(parent?.context) - (marginStart * 3)) / 2
            height = width / 3
        }
        layoutParams.width = width
        layoutParams.height = height
        // Even positions get the full start margin and odd positions get half, so two cells with
        // 30px margins total 30 + 495 + 15 + 495 = 1035px.
        if (position % 2 == 0) {
            layoutParams.marginStart = marginStart
        } else {
            layoutParams.marginStart = marginStart / 2
        }
        holder.imageView.layoutParams = layoutParams

        val item = items[position]
        // Glide options built with the value 15 are passed along with the icon and its background
        // color.
        ImageLoader2.getInstance(context).displayImageWithBackgroundAndOptions(items[position].icon, holder.imageView, item.iconcolor, ImageOptionsUtils.getGlideOptions(15))
        return view
    }

    fun setIconType(iconType: String) {
        this.iconType = iconType
    }

    internal class ViewHolder(view: View) {
        val imageView: ImageView = view.findViewById(R.id.imageView)
        private val rootView: LinearLayout = view.findViewById(R.id.rootView)

    }

}
