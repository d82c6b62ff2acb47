/*
 * Holds the views of one row in the broke media edit list, showing the last path segment of a
 * BrokeMediaIndex as the title and exposing the delete icon so the adapter can attach its click
 * handler.
 */
package app.broke.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cj.yun.chibi.R
import com.drabetro.cloud.broken.entities.BrokeMediaIndex
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class BrokeEditViewHolder(itemView: View): RecyclerViewWithHeaderFooter.ViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.textView)
    val deleteView = itemView.findViewById<ImageView>(R.id.iv_delete)
    fun bindItem(item:BrokeMediaIndex){
        val path = item.path
        // Show only the file name part of the path
        val array = path.split("/")
        if (array.isNotEmpty()){
            // For "a/b/clip.mp4" the parts are ["a","b","clip.mp4"], so the title becomes
            // "clip.mp4"; a path ending in "/" yields an empty last part and a blank title.
            titleView.text = array[array.size-1]
        }
    }
}
