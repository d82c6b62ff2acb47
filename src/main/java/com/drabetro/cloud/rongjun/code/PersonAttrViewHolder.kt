/*
 * Binds one PersonAttr to a checkbox, so toggling the box writes straight back into the
 * attribute's selected flag.
 */
package com.drabetro.cloud.rongjun.code

import android.view.View
import android.widget.CheckBox
import com.cj.yun.chibi.R
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter

class PersonAttrViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder(itemView) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)

    fun bind(attr: PersonAttr) {
        // The listener is cleared first because a recycled row still holds the listener for its
        // previous attribute. Without this, setting isChecked would fire that listener and
        // overwrite the old attribute.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = attr.selected
        checkBox.text = attr.title
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            attr.selected = isChecked
        }
    }
}
