/*
 * Shows a group's tag header: binds the tag name and gives the header a background that fades from
 * the colour fixed at construction to transparent.
 */
package app.special.tag

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.cj.yun.chibi.R
import com.drabetro.cloud.entities.SpecialItemListEntity

class SpecialTagViewHolder(itemView: View, @ColorInt private val tagColor:Int): RecyclerView.ViewHolder(itemView) {
    private val tagBackground: View = itemView.findViewById(R.id.tagBGView)
    private val tagView: TextView = itemView.findViewById(R.id.tagView)

    fun bindTag(tagList:SpecialItemListEntity.TagListEntity?){
        // A null tag entry leaves the text empty, but the background is still set.
        tagView.text=tagList?.tag
        // Horizontal fade from the tag color to transparent
        val shapeBG = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(tagColor,Color.TRANSPARENT))
        // A new drawable is built on each bind, so holders never share one background instance.
        tagBackground.background = shapeBG
    }
}
