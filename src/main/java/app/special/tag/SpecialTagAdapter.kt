/*
 * Shows special-topic news as groups, one per tag: a header with the tag name, the tag's news
 * items, and a "load more" footer while the tag has another page. Headers and footers use fixed
 * view types, while children use the news style number, and FiveNewsItemUtils both creates and
 * binds those child holders. A footer tap goes through footerClickListener, and the next page is
 * then passed to appendLists, which either grows the group or clears its next-page flag. The tint
 * colour is shared with header and footer holders when they are created.
 */
package app.special.tag

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.FiveNewsItemUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

import app.adapter2.GroupedAdapter

class SpecialTagAdapter : GroupedAdapter<SpecialItemListEntity.TagListEntity, NewItem>() {
    /**
     * Starts as 0, a fully transparent colour, until setTintColor is called; holders already
     * created keep the colour they were built with.
     */
    @ColorInt
    private var tintColor = 0

    // View type -1 is the tag header, -2 the "load more" footer
    override fun getHeaderViewType(index: Int): Int {
        return -1
    }

    override fun getFooterViewType(index: Int): Int {
        return -2
    }

    /**
     * Children use the style number as their view type, so the else branch of onCreateViewHolder
     * builds the matching news holder.
     */
    override fun getChildViewType(index: Int, position: Int): Int {
        val lists =getItems()?.get(index)?.lists
        val newItem: NewItem? = lists?.get(position)
        return FiveNewsItemUtils.getNewsItemStyle(newItem)
    }

    override fun isFooterClickable(index: Int): Boolean {
        return true
    }

    /**
     * A missing group or a null list counts as zero children.
     */
    override fun getChildCount(index: Int): Int {
        val count = getItems()?.get(index)?.lists?.size
        return count ?: 0
    }

    /**
     * The footer exists only while the group's isNextpage flag is true; a missing group or a null
     * flag gives no footer.
     */
    override fun hasFooter(index: Int): Boolean {
        return getItems()?.get(index)?.isNextpage ?: false
    }

    /**
     * Here position is used as the group index into getItems().
     */
    override fun bindHeader(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SpecialTagViewHolder) {
            holder.bindTag(getItems()?.get(position))
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        val holder1 = holder as RecyclerViewWithHeaderFooter.ViewHolder
        val lists= getItems()?.get(groupPosition)?.lists
        val newItem: NewItem? = lists?.get(childPosition)
        FiveNewsItemUtils.bindItem(null, holder1, newItem)
    }

    override fun bindFooter(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SpecialFooterViewHolder) {
            // The group index goes to the footer so a tap can report which group needs its next
            // page.
            holder.showFoldMore(position,footerClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            -2 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cjy_six_fragment_special_tag_item_footer_view, null)
                SpecialFooterViewHolder(inflate,tintColor)
            }
            -1 -> {
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cjy_six_fragment_special_tag_item_header_view, null)
                SpecialTagViewHolder(inflate,tintColor)
            }
            else -> FiveNewsItemUtils.getViewHolder(parent, viewType)
        }
    }

    // Appends the next page to a group; an empty page means the group has no more pages
    fun appendLists(newItem: SpecialItemListEntity.TagListEntity?,groupIndex:Int){
        val appendMap = newItem?.lists
        val oldItem = getItems()?.get(groupIndex)
        // A null or empty page clears isNextpage, so the rebind drops this group's footer,
        // including one left in the loading state.
        if (appendMap == null || appendMap.isEmpty()){
            oldItem?.isNextpage=false
            notifyDataSetChanged()
            return
        }
        // notifyDataSetChanged rebinds the footer, and showFoldMore sets it back from loading to
        // the "more" state while isNextpage stays true.
        oldItem?.lists?.addAll(appendMap)
        notifyDataSetChanged()
    }
    // Returns the group index of the header, footer or child at the adapter position
    fun getSpanForPosition(position: Int): Int {
        // Each lookup is keyed by adapter position and gives null when the position is not of that
        // kind; a header is checked first, then a footer, then a child.
        val headerIndex = headerIndex[position]
        if (headerIndex != null) {
            return headerIndex
        }
        val footerIndex = footerIndex[position]
        if (footerIndex != null) {
            return footerIndex
        }
        val itemIndex = itemIndex[position]
        // For a child, the first element of its itemIndex entry is taken as the group index; a
        // position found in none of the lookups gives 0.
        return itemIndex?.get(0) ?: 0
    }

    /**
     * The rebind only refreshes views; the new colour reaches header and footer holders only when
     * they are newly created.
     */
    fun setTintColor(@ColorInt color:Int){
        tintColor=color
        notifyDataSetChanged()
    }
}
