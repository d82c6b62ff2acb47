/*
 * Flattens a list of sections into one row list of a header, the section's children and an
 * optional footer, so that a RecyclerView can show grouped data. Three maps from adapter position
 * to section (and child index) are filled by rebuildIndex. getItemCount, getItemViewType,
 * onBindViewHolder and click dispatch all read those maps. The adapter's own data observer calls
 * rebuildIndex on every change, but it is registered only in onAttachedToRecyclerView, which also
 * forces a first rebuild. Subclasses supply per-section child counts, footers, view types and
 * binding.
 */
package app.adapter2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class GroupedAdapter<G, I> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Subclasses can read this listener, but only this class can assign it, through
     * setOnFooterClickListener.
     */
    protected var footerClickListener: ((View, Int, Boolean) -> Unit)? = null
        private set
    /**
     * Item listeners receive the row view, the section and the child index. Header and footer
     * listeners receive the view, the section and a flag that dispatchClick sets to true for
     * headers and false for footers.
     */
    private var itemClickListener: ((View, Int, Int) -> Unit)? = null
    private var itemLongClickListener: ((View, Int, Int) -> Boolean)? = null
    private var headerClickListener: ((View, Int, Boolean) -> Unit)? = null
    private var headerLongClickListener: ((View, Int, Boolean) -> Boolean)? = null
    private var footerLongClickListener: ((View, Int, Boolean) -> Boolean)? = null
    private var items: MutableList<G>? = null
    /**
     * Row count from the last buildIndex. getItemCount returns this cached value, so it stays 0
     * until the first rebuild.
     */
    private var itemCount = 0

    // adapter position -> section index
    protected val headerIndex: MutableMap<Int, Int> = LinkedHashMap()

    // adapter position -> section index
    protected val footerIndex: MutableMap<Int, Int> = LinkedHashMap()

    // adapter position -> [section, child position]
    protected val itemIndex: MutableMap<Int, IntArray> = LinkedHashMap()
    /**
     * Every notification type, whatever its range or payload, triggers a full rebuild of all three
     * maps, so partial notifies still recompute every position.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            rebuildIndex()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            rebuildIndex()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            rebuildIndex()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            rebuildIndex()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            rebuildIndex()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            rebuildIndex()
        }
    }

    protected abstract fun bindFooter(holder: RecyclerView.ViewHolder, section: Int)
    protected abstract fun bindHeader(holder: RecyclerView.ViewHolder, section: Int)
    protected abstract fun bindItem(holder: RecyclerView.ViewHolder, section: Int, position: Int)
    protected abstract fun hasFooter(section: Int): Boolean
    protected abstract fun getChildCount(section: Int): Int
    protected abstract fun getFooterViewType(section: Int): Int
    protected abstract fun getHeaderViewType(section: Int): Int
    protected abstract fun getChildViewType(section: Int, position: Int): Int
    protected abstract fun isFooterClickable(section: Int): Boolean
    protected open fun isHeaderClickable(section: Int): Boolean {
        return false
    }

    protected open fun isItemClickable(section: Int, position: Int): Boolean {
        return true
    }

    fun setOnFooterClickListener(listener: ((View, Int, Boolean) -> Unit)?) {
        footerClickListener = listener
    }

    fun setOnItemClickListener(listener: ((View, Int, Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Reads the holder's current adapterPosition at click time rather than the position captured
     * at bind time, so rows that moved since binding still resolve. Lookup order is header, then
     * footer, then child. Any indexed row returns true (consumed), even if it is not clickable or
     * has no listener. A long click instead returns the listener's result, or false without a
     * listener.
     */
    private fun dispatchClick(holder: RecyclerView.ViewHolder, isLongClick: Boolean): Boolean {
        val position = holder.adapterPosition
        val headerPos = headerIndex[position]
        if (headerPos != null) {
            if (isHeaderClickable(headerPos)) {
                if (isLongClick) {
                    return headerLongClickListener?.invoke(holder.itemView, headerPos, true) ?: false
                }
                headerClickListener?.invoke(holder.itemView, headerPos, true)
            }
            return true
        }
        val footerPos = footerIndex[position]
        if (footerPos != null) {
            if (isFooterClickable(footerPos)) {
                if (isLongClick) {
                    return footerLongClickListener?.invoke(holder.itemView, footerPos, false) ?: false
                }
                footerClickListener?.invoke(holder.itemView, footerPos, false)
            }
            return true
        } else {
            // A position in none of the maps, such as NO_POSITION (-1) for an unbound holder, is
            // reported as not handled.
            val pos = itemIndex[position] ?: return false
            val section = pos[0]
            val i = pos[1]
            if (isItemClickable(section, i)) {
                if (isLongClick) {
                    return itemLongClickListener?.invoke(holder.itemView, section, i) ?: false
                }
                itemClickListener?.invoke(holder.itemView, section, i)
            }
            return true
        }
    }

    /**
     * The number of sections. A null list counts as zero sections.
     */
    protected val itemsSize: Int
        get() = if (items != null) items!!.size else 0

    /**
     * The maps are cleared first because buildIndex only writes keys, so rows from a longer
     * previous layout would otherwise remain.
     */
    private fun rebuildIndex() {
        headerIndex.clear()
        footerIndex.clear()
        itemIndex.clear()
        itemCount = buildIndex(itemsSize)
    }

    // Lays out each section as a header, its children, then an optional footer; returns the row count.
    fun buildIndex(count: Int): Int {
        // Example: section 0 has 2 children and a footer, and section 1 has 1 child and no footer.
        // The rows are header 0 at 0, children (0,0) and (0,1) at 1 and 2, footer 0 at 3, header 1
        // at 4 and child (1,0) at 5, so the method returns 6. Every section gets a header
        // unconditionally.
        var position = 0
        for (section in 0 until count) {
            headerIndex[position] = section
            position++
            val childCount = getChildCount(section)
            for (i in 0 until childCount) {
                itemIndex[position] = intArrayOf(section, i)
                position++
            }
            if (hasFooter(section)) {
                footerIndex[position] = section
                position++
            }
        }
        return position
    }

    /**
     * Keeps the given list reference itself. Later changes to that list alter the sections but are
     * only indexed after another notify.
     */
    fun setItems(items: MutableList<G>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun getItems(): List<G>? {
        return items
    }

    /**
     * The position here is a section index, not an adapter row. On a non-null list, an
     * out-of-range index throws.
     */
    fun getItem(position: Int): G? {
        return if (items != null) (items!![position]) else null
    }

    fun addItems(list: List<G>?) {
        if (list == null) return
        // A missing list is created through setItems, which notifies once; addAll is then followed
        // by a second notify.
        if (items == null) {
            setItems(ArrayList())
        }
        items?.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        if (items == null) {
            setItems(ArrayList())
        } else {
            items!!.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * The rebuild is needed here because items set before attachment were notified while no
     * observer was registered.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        registerAdapterDataObserver(dataObserver)
        rebuildIndex()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        unregisterAdapterDataObserver(dataObserver)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * The position must be in one of the maps. Otherwise the !! on itemIndex throws a
     * NullPointerException.
     */
    final override fun getItemViewType(position: Int): Int {
        val pos = headerIndex[position]
        if (pos != null) {
            return getHeaderViewType(pos)
        } else {
            val pos = footerIndex[position]
            return if (pos != null) {
                getFooterViewType(pos)
            } else {
                val indices = itemIndex[position]
                getChildViewType(indices!![0], indices[1])
            }
        }
    }

    /**
     * A header match takes precedence over a footer match, and a footer over a child. Click and
     * long-click handlers are attached only when the row is clickable and a listener is set at
     * bind time. Both handlers route back through dispatchClick.
     */
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerPos = headerIndex[position]
        val footerPos = footerIndex[position]
        val pos = itemIndex[position]
        if (headerPos != null) {
            bindHeader(holder, headerPos)
            if (isHeaderClickable(headerPos)) {
                if (headerClickListener != null) {
                    holder.itemView.setOnClickListener {
                        dispatchClick(holder, false)
                    }
                }
                if (headerLongClickListener != null) {
                    holder.itemView.setOnLongClickListener {
                        dispatchClick(holder, true)
                    }
                }
            }
        } else if (footerPos != null) {
            bindFooter(holder, footerPos)
            if (isFooterClickable(footerPos)) {
                if (footerClickListener != null) {
                    holder.itemView.setOnClickListener {
                        dispatchClick(holder, false)
                    }
                }
                if (footerClickListener != null) {
                    holder.itemView.setOnLongClickListener {
                        dispatchClick(holder, true)
                    }
                }
            }
        } else if (pos != null) {
            bindItem(holder, pos[0], pos[1])
            if (isItemClickable(pos[0], pos[1])) {
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener {
                        dispatchClick(holder, false)
                    }
                }
                if (itemClickListener != null) {
                    holder.itemView.setOnLongClickListener {
                        dispatchClick(holder, true)
                    }
                }
            }
        }
    }
}
