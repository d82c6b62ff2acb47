/*
 * Vertical layout that holds a header view above a grid of NewItem cells. The init block builds
 * both children and sets the column count from numColumns. bindData then hides or shows the
 * layout, creates a fresh adapter through getAdapter, and passes the module's icon type to it when
 * it is a OneLineTwoAdapter. A tap on a cell opens either a web page or a news detail screen.
 * Subclasses can change the column count and the adapter by overriding numColumns and getAdapter.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.ModuleHeaderView
import com.drabetro.cloud.views.ScrollViewGridView
import app.adapter.BaseListAdapter

open class OneLineTwoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), AdapterView.OnItemClickListener {
    open lateinit var gridView: GridView
    private lateinit var adapter: BaseListAdapter<NewItem>
    private lateinit var headerView: ModuleHeaderView

    /**
     * This is read while the constructor is still running, through initViews, so an override must
     * not depend on subclass fields.
     */
    open val numColumns: Int
        get() = 2

    /**
     * Each call replaces the adapter with a new one from getAdapter.
     */
    fun bindData(module: NewItem) {
        if (module.items == null || module.items.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        adapter = getAdapter()
        // The icon type is applied only when it is non-empty and the adapter is a
        // OneLineTwoAdapter.
        if (!TextUtils.isEmpty(module.icon_type)) {
            if (adapter is OneLineTwoAdapter) {
                (adapter as OneLineTwoAdapter).setIconType(module.icon_type)
            }
        }
        gridView.adapter = adapter
        // Data is set after the adapter is attached to the grid.
        adapter.setData(context, module.items)
    }

    fun initViews() {
        headerView = ModuleHeaderView(context)
        addView(headerView)
        gridView = ScrollViewGridView(context)
        gridView.numColumns = numColumns
        gridView.onItemClickListener=this
        gridView.scrollBarStyle
        addView(gridView)
    }

    init {
        initViews()
        orientation = VERTICAL
    }

    open fun getAdapter(): BaseListAdapter<NewItem> = OneLineTwoAdapter()


    /**
     * The adapter is lateinit, so a click before the first bindData with items would throw.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = adapter.getItem(position)
        // Items styled "url" open LinkActivity with the url and the item's name as title, and
        // every other style goes to the news detail screen.
        if (item.direct_style == "url") {
            val intent = Intent(context, LinkActivity::class.java)
            intent.putExtra("url", item.direct_style_data.url_data)
            intent.putExtra("title", item.name)
            context.startActivity(intent)
        } else {
            ActivityUtils.startNewsDetailActivity(context, item)
        }
    }

    /**
     * When shown, the header is bound to the item and its click listener is cleared.
     */
    open fun setIsHeaderShow(newItem: NewItem) {
        if (newItem.isIs_head_show) {
            headerView.visibility = View.VISIBLE
            headerView.bindItem(newItem)
            headerView.setOnClickListener(null)
        } else {
            headerView.visibility = View.GONE
        }
    }
}
