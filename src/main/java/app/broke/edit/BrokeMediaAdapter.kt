/*
 * Lists BrokeMediaIndex entries in a RecyclerView, creating a BrokeEditViewHolder for each row and
 * routing taps on a row's delete icon to an optional BrokeItemListener. Rows are bound from the
 * base adapter's data list, and the listener is read at tap time, so it can be set or replaced
 * after the list is shown.
 */
package app.broke.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cj.yun.chibi.R
import com.drabetro.cloud.broken.entities.BrokeMediaIndex
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

import app.broke.edit.listener.BrokeItemListener

class BrokeMediaAdapter(context: Context): BaseRecyclerViewAdapter<BrokeMediaIndex>(context) {
    /**
     * While null, taps on the delete icon do nothing.
     */
    private var itemListener: BrokeItemListener?=null

    fun setItemListener(itemListener: BrokeItemListener?) {
        this.itemListener = itemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.broke_form_edit_item_view,
            parent,
            false
        )
        return BrokeEditViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        if (holder is BrokeEditViewHolder){
            holder.bindItem(data[position])
            // Holders are recycled, so each bind replaces the click handler left by the row this
            // holder showed before.
            holder.deleteView.setOnClickListener {
                onItemClick(holder,it)
            }
        }

    }
    private  fun onItemClick(holder: RecyclerViewWithHeaderFooter.BaseViewHolder,view: View){
        itemListener?.let {
            // The cast holds because onItemClick is only reached from the BrokeEditViewHolder
            // branch of onBindViewHolder.
            val brokeHolder = holder as BrokeEditViewHolder
            // adapterPosition is read when the tap happens, so it gives the row's current position
            // even after items have moved since binding.
            it.onItemClick(brokeHolder.itemView,brokeHolder.adapterPosition)
        }
    }

}
