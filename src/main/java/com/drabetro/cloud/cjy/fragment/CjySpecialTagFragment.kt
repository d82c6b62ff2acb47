/*
 * Shows a special topic page whose items are grouped by tag, with a header, a horizontal tab strip
 * holding one tab per tag, and a grouped RecyclerView, all filled from the special-list request.
 * loadSpecialList sends the request by content id, site id, optional tag id and page, then passes
 * the result to bindSpecialList. On a full refresh, bindSpecialList rebuilds the tabs, header and
 * tint; on page 1 it replaces every group, and on later pages it appends to one group.
 * tagPositions links footer clicks to each tag's next page. The tabs and the list stay in sync in
 * both directions through the adapter's group-to-position mapping.
 */
package com.drabetro.cloud.cjy.fragment

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.view.HorizontalTabView
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.SpecialHeaderView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import app.special.tag.SpecialTagAdapter
import app.fragment.CjyFragment

class CjySpecialTagFragment : CjyNewsSpecialFragment(), SpecialHeaderView.SpecialHeaderCallback, CjyFragment, OnRefreshLoadMoreListener {
    // Last loaded page number for each tag id
    private val tagPositions = LinkedHashMap<String, Int>()
    private var adapter: SpecialTagAdapter? = null

    /**
     * Tab titles follow the order of entity.list, one per group. The underline uses the entity's
     * theme color when it is non-empty, otherwise the activity theme color.
     */
    private fun applyTabs(entity: SpecialItemListEntity) {
        val list = ArrayList<String>()
        for (entity in entity.list) list.add(entity.tag)
        val themeColor = entity.themecolor
        val themeColorInt = if (themeColor != null && "" != themeColor) Color.parseColor(themeColor) else ActivityUtils.getThemeColor(currentActivity)
        requireView().findViewById<HorizontalTabView>(R.id.tabView).bottomLineColor = themeColorInt
        requireView().findViewById<HorizontalTabView>(R.id.tabView).setTabTitles(list)
    }

    private fun retryLoad() {
        requireView().findViewById<LoadingView>(R.id.loadingView)!!.stopLoading()
        loadSpecialList(true, null, 1)
    }

    /**
     * isRefresh decides whether tabs, header and tint are rebuilt, and page decides between
     * replacing and appending, so both are independent. For example, pull-to-refresh sends false
     * and 1, which replaces the items but keeps the current tabs and header.
     */
    private fun bindSpecialList(isRefresh: Boolean, tagId: String?, page: Int, entity: SpecialItemListEntity) {
        if (isRefresh) {
            applyTabs(entity)
            headerView.bind(entity, newItem, this)
            val themeColor = entity.themecolor
            val themeColorInt = if (themeColor != null && "" != themeColor) Color.parseColor(themeColor) else ActivityUtils.getThemeColor(currentActivity)
            adapter?.setTintColor(themeColorInt)
        }
        if (page == 1) {
            for (entity in entity.list) tagPositions[entity.tagid] = 1
            adapter?.clearItems()
            adapter?.addItems(entity.list)
        } else {
            // A null tag id falls back to the first group's tagid, or to the empty string if that
            // is also null.
            var resolvedId = tagId
            if (resolvedId == null) {
                resolvedId = entity.list[0].tagid
                if (resolvedId == null) resolvedId = ""
            }
            tagPositions[resolvedId] = page
            // If no group matches, the page is appended to group 0; if several match, the last one
            // wins.
            var matchedIndex = 0
            for ((index, entity) in entity.list.withIndex()) {
                if (entity.tagid == resolvedId) matchedIndex = index
            }
            adapter?.appendLists(entity.list?.get(matchedIndex), matchedIndex)
        }
    }

    /**
     * While the LoadingView reports it is loading, a new request is skipped. A refresh shows the
     * full loading state, while other loads only set the flag so the content stays visible.
     */
    private fun loadSpecialList(isRefresh: Boolean, tagId: String?, page: Int) {
        val loadingView = view?.findViewById<LoadingView>(R.id.loadingView)
        if (loadingView != null && loadingView.isLoading()) return
        if (isRefresh) {
            view?.findViewById<LoadingView>(R.id.loadingView)?.startLoading()
        } else {
            view?.findViewById<LoadingView>(R.id.loadingView)?.setIsLoading(true)
        }
        CTMediaCloudRequest.getInstance().requestSpecialListData(newItem?.contentid, newItem?.siteid, tagId, page, SpecialItemListEntity::class.java, object : CmsSubscriber<SpecialItemListEntity>(currentActivity) {
            override fun onSuccess(entity: SpecialItemListEntity) {
                finishRefreshing()
                // A response counts as empty only when it has no toparea and no list entries.
                if (entity.toparea == null && (entity.list == null || entity.list.size == 0)) {
                    if (isRefresh) view?.findViewById<LoadingView>(R.id.loadingView)?.showEmpty()
                    else view?.findViewById<LoadingView>(R.id.loadingView)?.setIsLoading(false)
                    return
                }
                view?.findViewById<LoadingView>(R.id.loadingView)?.stopLoading()
                bindSpecialList(isRefresh, tagId, page, entity)
            }

            override fun onFailure(errStr: String) {
                finishRefreshing()
                if (isRefresh) view?.findViewById<LoadingView>(R.id.loadingView)?.showFailed()
                else view?.findViewById<LoadingView>(R.id.loadingView)?.setIsLoading(false)
            }
        })
    }

    override fun getLayoutId(): Int = com.cj.yun.chibi.R.layout.cjy_six_fragment_special_tag

    /**
     * Both animations are ended because this loader serves pull-to-refresh and paging alike.
     */
    override fun finishRefreshing() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.finishRefresh()
    }

    override fun afterViewInit() {
        loadSpecialList(true, null, 1)
    }

    override fun initView(view: View?) {
        // Retrying from the failed state starts again with a full refresh of page 1.
        requireView().findViewById<LoadingView>(R.id.loadingView)!!.setFailedClickListener { retryLoad() }
        headerView = findView(com.cj.yun.chibi.R.id.specialHeaderView) as SpecialHeaderView
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setEnableAutoLoadMore(true)
        // Paging is done per group through footer clicks instead of the refresh layout's
        // load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.setLayoutManager(LinearLayoutManager(currentActivity))
        adapter = SpecialTagAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.setAdapter(adapter)
        // The next page is the stored page plus one; for example, if tag "b" is stored at page 2,
        // this requests page 3 for "b".
        adapter?.setOnFooterClickListener { _, i1, _ ->
            val listEntity = adapter?.getItem(i1) as SpecialItemListEntity.TagListEntity? ?: return@setOnFooterClickListener
            val tagId = listEntity.tagid
            val lastPage = tagPositions[tagId] ?: 1
            loadSpecialList(false, tagId, lastPage + 1)
        }
        adapter?.setOnItemClickListener { _, groupPosition, childPosition ->
            val lists = (adapter?.getItem(groupPosition) as SpecialItemListEntity.TagListEntity?)?.lists
            val item = lists?.get(childPosition) ?: return@setOnItemClickListener
            ActivityUtils.startNewsDetailActivity(currentActivity, item)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible row is mapped to its group index, and that tab is highlighted.
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val currentGroup = adapter?.getSpanForPosition(firstVisiblePosition) ?: 0
                requireView().findViewById<HorizontalTabView>(R.id.tabView).setCurrentItem(currentGroup)
            }
        })
        // Selecting a tab scrolls that group's first position to the top.
        requireView().findViewById<HorizontalTabView>(R.id.tabView).setOnTabChangedListener { position ->
            val target = adapter?.buildIndex(position) ?: 0
            (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(target, 0)
        }
    }

    /**
     * Passes false so the full loading overlay is not shown over the pull-to-refresh indicator.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadSpecialList(false, null, 1)
    }

}
