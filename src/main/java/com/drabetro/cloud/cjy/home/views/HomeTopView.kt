/*
 * Header row of the home list showing a tag and a title in the app font. The init block inflates
 * the layout and sets padding and typeface once. bindItem then chooses between a configured icon
 * image and a theme-colored text tag. Child views are found through viewById, which caches each
 * view the first time it is found.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.misc.FontUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.ImageLoader2
import com.wondertek.cj_yun.R

class HomeTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(com.cj.yun.chibi.R.layout.cjy_home_top_view, this)
        val padding15 = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        // The sides get 15dp of padding, the top gets twice 5dp (10dp) and the bottom gets 5dp.
        val padding5 = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)
        (viewById(R.id.layout) as LinearLayout).setPadding(
            padding15,
            padding5 * 2,
            padding15,
            padding5
        )

        (viewById(R.id.titleView) as TextView).typeface = FontUtils.getTypeface(context)
    }

    fun bindItem(newsItem: NewItem) {
        // The image branch needs top_icon_extra to be present and enabled; a missing extra or a
        // disabled one falls through to the text tag.
        if (newsItem.top_icon_extra != null && newsItem.top_icon_extra.isTop_icon_enable) {
            (viewById(R.id.ll_tag) as LinearLayout).visibility = View.GONE
            (viewById(R.id.iv_tag_config) as ImageView).visibility = View.VISIBLE
            ImageLoader2.getInstance(getContext()).displayImage(
                newsItem.top_icon_extra.top_icon_url,
                viewById(R.id.iv_tag_config) as ImageView, null
            )
        } else {
            (viewById(R.id.iv_tag_config) as ImageView).visibility = View.GONE
            (viewById(R.id.ll_tag) as LinearLayout).visibility = View.VISIBLE
            // The theme color is read on every bind, and it is used for the tag drawable, the tag
            // text and the dot tint, so all three match.
            val themeColor = ActivityUtils.getThemeColor(context)
            (viewById(R.id.tagView) as TextView).background =
                ShapeUtils.createRectangleGradientDrawableWithBorder(
                    0f,
                    themeColor,
                    Color.TRANSPARENT,
                    resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
                )
            (viewById(R.id.tagView) as TextView).setTextColor(themeColor)
            // The dot is force-unwrapped, so binding throws if the layout has no viewDot.
            viewById(R.id.viewDot)!!.backgroundTintList = ColorStateList.valueOf(themeColor)
        }
        (viewById(R.id.titleView) as TextView).text = newsItem.title
    }

    // Looks a child view up by id once and keeps it for later calls
    fun viewById(id: Int): View? {
        // Views are cached without limit for the life of this object; a missing id is not cached.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }
}
