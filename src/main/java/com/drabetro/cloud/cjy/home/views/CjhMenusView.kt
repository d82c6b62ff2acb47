/*
 * Shows a grid of menu entries taken from a NewItem's items list, with an optional module header
 * and bottom line, and opens an entry when it is tapped. bindItem sets visibility, spacing and the
 * adapter data from the item. onMenuItemClick then reads the tapped entry back from that same
 * adapter by position, so it depends on bindItem having run. Entries whose direct_style is "url"
 * open LinkActivity with their url and name; all others go to the news detail screen.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import com.cj.yun.chibi.R
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import kotlinx.android.synthetic.main.cjy_cjh_menus_view.view.*

class CjhMenusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val adapter = MenusAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.cjy_cjh_menus_view, this)
        gridView.adapter = adapter
    }

    fun bindItem(newItem: NewItem) {
        val list = newItem.items
        // A null or empty list hides the whole view and returns, leaving the header, adapter and
        // click listener as they were.
        if (list == null || list.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (newItem.isIs_head_show) {
            headerView.visibility = View.VISIBLE
            headerView.bindItem(newItem)
            headerView.setOnClickListener(null)
        } else {
            headerView.visibility = View.GONE
        }
        adapter.setIconType(newItem.icon_type)
        // Icon type "2" packs the cells edge to edge with no spacing, no grid margins and no
        // bottom line. Other types show the line only when isBottomVisible is set.
        if (newItem.icon_type == "2") {
            gridView.horizontalSpacing = 0
            gridView.verticalSpacing = 0
            (gridView.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)
            bottom_line.visibility = View.GONE
        } else {
            bottom_line.visibility = if (newItem.isBottomVisible) View.VISIBLE else View.GONE
        }
        adapter.setData(context, list)
        gridView.setOnItemClickListener { parent, view, position, id ->
            onMenuItemClick(parent, view, position, id)
        }
        gridView.requestLayout()
    }

    private fun onMenuItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // position indexes the adapter's current data, which is the list passed to setData in
        // bindItem.
        val newItem = adapter.getItem(position)
        if (newItem.direct_style == "url") {
            val intent = Intent(context, LinkActivity::class.java)
            intent.putExtra("url", newItem.direct_style_data.url_data)
            intent.putExtra("title", newItem.name)
            context.startActivity(intent)
        } else {
            ActivityUtils.startNewsDetailActivity(context, newItem)
        }
    }
}
