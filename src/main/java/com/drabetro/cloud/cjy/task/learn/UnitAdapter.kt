/*
 * Binds Unit items into rows that show each name, with a check icon visible only for checked
 * items. SelectUnitActivity changes the check flags and calls notifyItemChanged to redraw the
 * affected rows.
 */
package com.drabetro.cloud.cjy.task.learn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cj.yun.chibi.R
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.cmstopcloud.librarys.views.refresh.RefreshListAdapter

class UnitAdapter(context: Context) : RefreshListAdapter<Unit>(context) {

    class UnitViewHolder(view: View) : RecyclerViewWithHeaderFooter.ViewHolder(view) {

        private val nameView = itemView.findViewById<TextView>(R.id.textView)
        /**
         * The icon id comes from androidx.core.R, so the row's image must carry that id or
         * findViewById returns null.
         */
        private val checkIcon = itemView.findViewById<ImageView>(androidx.core.R.id.icon)

        fun bind(item: Unit) {
            nameView.text = item.name
            // GONE rather than INVISIBLE, so unchecked rows reserve no space for the icon.
            checkIcon.visibility = if (item.check) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): RecyclerViewWithHeaderFooter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.task_select_unit_item_view, group,
                false)
        return UnitViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.ViewHolder, position: Int) {
        // Holders of other types are left untouched; position is used directly as an index into
        // mList.
        if (holder is UnitViewHolder) {
            val item = mList[position]
            holder.bind(item)
        }
    }
}
