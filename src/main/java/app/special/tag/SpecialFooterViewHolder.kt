/*
 * Shows the footer of one tag group, switching between a "more" layout and a loading layout.
 * showFoldMore sets the "more" state and remembers the group index for the tap; a tap flips to
 * loading and reports the group to the listener.
 */
package app.special.tag

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.cj.yun.chibi.R

class SpecialFooterViewHolder(itemView: View, @ColorInt private val tintColor:Int): RecyclerView.ViewHolder(itemView) {
    private val foldMoreLayout: View = itemView.findViewById(R.id.foldMoreLayout)
    private val loadingLayout: View = itemView.findViewById(R.id.loadingLayout)
    private val iconView: ImageView = itemView.findViewById(R.id.iconView)

    init {
        // The tint is fixed when the holder is built, so a later colour change only reaches
        // holders created afterwards.
        iconView.imageTintList=ColorStateList.valueOf(tintColor)
    }

    /**
     * index is the group index; if listener is null a tap still switches to loading, which stays
     * until the next bind calls showFoldMore again.
     */
    fun showFoldMore(index:Int,listener:((View, Int, Boolean) -> Unit)?){
        loadingLayout.visibility=View.GONE
        foldMoreLayout.visibility=View.VISIBLE
        foldMoreLayout.setOnClickListener {
            onMoreClick(listener,index,it)
        }
    }
    // Switch to the loading state and ask the listener to load the next page of this group
    private fun onMoreClick(listener:((View, Int, Boolean) -> Unit)?,index:Int,view: View){
        loadingLayout.visibility=View.VISIBLE
        foldMoreLayout.visibility=View.GONE
        // Passes the holder's root view rather than the tapped layout, along with the group index
        // and false.
        listener?.invoke(itemView,index,false)
    }
}
