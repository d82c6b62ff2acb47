/*
 * Supplies checkbox rows for a list of PersonAttr values in a recycler view with header and footer
 * support. Each row is inflated from one layout and wrapped in a PersonAttrViewHolder, which is
 * then given the attribute at the same position.
 */
package com.drabetro.cloud.rongjun.code

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.cj.yun.chibi.R
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class PersonAttrAdapter(context: Context) : BaseRecyclerAdapter<PersonAttr>(context) {
    override fun onBindItemViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // A holder of any other type is left unbound.
        if (holder is PersonAttrViewHolder) {
            holder.bind(mList[position])
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.rongjun_select_person_attr_item_view, parent, false)
        return PersonAttrViewHolder(itemView)
    }
}
