/*
 * Lets a logged-in member pick one unit from a server list, filter it by keyword and join it. A
 * refresh loads the list into UnitAdapter and keeps the loaded items in units for filtering. After
 * every list replacement, restoreSelection rebuilds selectedUnit and checkedPosition from the
 * items' check flags. Tapping an item toggles it and clears the previous one, so at most one unit
 * is checked, and the confirm button is enabled only while a unit is selected. On confirm, a
 * successful join caches the unit name, posts the Unit on EventBus and closes the screen.
 */
package com.drabetro.cloud.cjy.task.learn

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.view.OnResultCallback
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.task_select_unit_activity.*

class SelectUnitActivity : BaseActivity(), OnRefreshLoadMoreListener, OnAddPhotoListener, OnResultCallback {

    private var adapter: UnitAdapter? = null
    // loadData tests this value to decide between replacing and appending, and whether empty or
    // error states appear; a refresh resets it to 1.
    private var pageNum = 1
    // Adapter index of the checked row, or -1 when none is known.
    private var checkedPosition: Int = -1
    // Unfiltered source that the search filters from and that onFinish puts back.
    private var units: MutableList<Unit> = mutableListOf()
    // Unit sent on confirm; while it is null the confirm button stays disabled.
    private var selectedUnit: Unit? = null


    override fun getLayoutId(): Int = R.layout.task_select_unit_activity

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        titleView.setTitle(R.string.select_unit)
        // Only the confirm button uses this activity as its click listener, so every onClick means
        // submit.
        confirmBtn.setOnClickListener(this)
        searchView.setCJYSearchViewListener(this)
        // Retry from the error view hides the error and triggers a fresh first-page load.
        loadingView.setFailedClickListener {
            loadingView.showContent()
            smartRefreshLayout.autoRefresh()
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        adapter = UnitAdapter(this).apply {
            setOnAddPhotoListener(this@SelectUnitActivity)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        updateConfirmButton()
    }

    override fun afterViewInit() {
        smartRefreshLayout.autoRefresh()
    }

    override fun onClick(v: View?) {
        submitSelection()
    }

    private fun submitSelection() {
        // Without a selection there is nothing to join.
        selectedUnit ?: return
        CTMediaCloudRequest.getInstance().memberUnitJoin(AccountUtils.getMemberId(this), selectedUnit?.id, String::class.java,
                object : CmsSubscriber<String>(this) {

                    override fun onFailure(data: String?) {
                        ToastUtils.show(activity, data)
                    }

                    override fun onSuccess(t: String?) {
                        // The name is cached so that LearnHelper.fetchAccountUnit can answer from
                        // the cache.
                        AccountUtils.setAccountUnit(activity, selectedUnit?.name)
                        EventBus.getDefault().post(selectedUnit)
                        this@SelectUnitActivity.finish()
                    }
                })
    }

    private fun loadData() {
        CTMediaCloudRequest.getInstance().memberUnit(AccountUtils.getMemberId(this), UnitData::class.java,
                object : CmsSubscriber<UnitData>(this) {

                    override fun onSuccess(data: UnitData?) {
                        finishLoading()
                        val units = data?.list
                        // An empty result on page 1 shows the empty state; on later pages the rows
                        // already shown are kept.
                        if (units.isNullOrEmpty()) {
                            if (pageNum == 1) {
                                loadingView.showEmpty()
                            }
                            return
                        }
                        if (pageNum == 1) {
                            adapter?.clear()
                        }
                        adapter?.addAll(units)
                        // The adapter's list becomes the searchable source, holding everything
                        // loaded so far.
                        this@SelectUnitActivity.units = adapter?.list ?: mutableListOf()
                        restoreSelection()
                        // Search appears only once at least one unit has loaded.
                        searchView.visibility = View.VISIBLE
                    }

                    override fun onFailure(error: String?) {
                        finishLoading()
                        if (pageNum == 1) {
                            loadingView.showError()
                        }
                    }
                })
    }

    // Matching is a case-sensitive substring test on the name, so "Se" matches "Second" but not
    // "second", and units without a name never match. Refresh and load more are disabled so that a
    // reload cannot replace the filtered rows.
    override fun onResult(keyword: String) {
        if (units.isEmpty()) {
            return
        }
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
        val list = mutableListOf<Unit>()
        units.forEach {
            if (it.name?.contains(keyword) == true) {
                list.add(it)
            }
        }
        adapter?.setList(list)
        // Filtering changes row indexes, so the checked row's position is looked up again.
        restoreSelection()
    }

    // Called when the search ends: the full list comes back and refreshing is allowed again.
    override fun onFinish() {
        adapter?.setList(units)
        restoreSelection()
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadMore(true)
    }

    private fun finishLoading() {
        loadingView.showContent()
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
        // Load more is switched off after every response, whether it succeeded or failed.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    // Example: with row 2 checked, tapping row 5 checks 5, clears 2, selects 5 and sets
    // checkedPosition to 5. Tapping 5 again unchecks it and clears the selection.
    override fun onItemClick(position: Int, itemView: View?) {
        val item = adapter?.getItem(position)
        // A missing item yields false, so the selection is cleared.
        val checked = item?.check == false
        item?.check = checked
        adapter?.notifyItemChanged(position)
        if (checkedPosition != position && checkedPosition >= 0) {
            adapter?.getItem(checkedPosition)?.check = false
            adapter?.notifyItemChanged(checkedPosition)
        }
        // This also clears a selected unit that is filtered out of view, so its flag does not
        // return when onFinish restores the full list.
        if (selectedUnit !== item) {
            selectedUnit?.check = false
        }
        selectedUnit = if (checked) adapter?.getItem(position) else null
        updateConfirmButton()
        checkedPosition = position
    }

    private fun updateConfirmButton() {
        val enabled = selectedUnit != null

        confirmBtn.isEnabled = enabled
        val textColor = if (enabled) Color.WHITE else ContextCompat.getColor(this, R.color.color_999999)
        val bgColor = if (enabled) ContextCompat.getColor(this, R.color.color_CE3D2C) else ContextCompat.getColor(this, R.color.color_eeeeee)
        val radius = resources.getDimension(R.dimen.DIMEN_15DP)
        confirmBtn.background = ShapeUtils.createRectangleGradientDrawable(radius, bgColor)
        confirmBtn.setTextColor(textColor)
    }

    // If several rows are checked, the last one wins. When none is checked, selectedUnit is left
    // unchanged and checkedPosition becomes -1.
    private fun restoreSelection() {
        // Keep selected object and checked index in sync after any dataset replacement.
        val list = adapter?.list ?: return
        if (list.isEmpty()) return

        checkedPosition = -1
        list.forEachIndexed { index, unit ->
            if (unit.check) {
                selectedUnit = unit
                checkedPosition = index
            }
        }
    }
}
