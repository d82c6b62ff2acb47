/*
 * Shows a paged list of goods for one live item, loaded through the media cloud request client
 * into a goods adapter inside a pull-to-refresh list. initData reads the item from the fragment
 * arguments, initView wires the refresh layout, recycler and loading view, and afterViewInit
 * starts the first refresh. Refresh and load-more both go through requestLiveGoods, whose callback
 * picks the empty, failed or filled state and treats page 1 as a first load. Tapping a row opens
 * that goods link in LinkActivity.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter
import com.drabetro.cloud.cjy.live.entity.LiveGoodsData
import com.drabetro.cloud.cjy.live.entity.LiveGoodsEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R

open class LiveShoppingGoodsFragment : BaseFragment(), OnRefreshLoadMoreListener, OnLoadMoreListener, OnAddPhotoListener {
    /**
     * Read from the "newItem" argument; its contentid and siteid select whose goods are requested.
     */
    private var newItem: NewItem? = null

    private lateinit var adapter: GoodsAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Refresh sets this to 1, and it only advances after a successful response whose nextpage is
     * true, so a load-more after a failure or an empty page requests the same page again.
     */
    private var page = 0
    private val pageSize = 20

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.live_shopping_goods_fragment
    }

    override fun initData(intent: Bundle?) {
        newItem = arguments?.getSerializable("newItem") as NewItem
    }

    override fun initView(view: View) {
        // This fragment listens for both gestures, so a pull-down and a load-more both end in
        // requestLiveGoods.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).setOnRefreshLoadMoreListener(this)
        layoutManager = LinearLayoutManager(currentActivity)
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(layoutManager)
        adapter = createAdapter()
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        adapter.setOnItemClickListener(this)
        getView()!!.findViewById<LoadingView>(R.id.loadingView)
            .setFailedClickListener(LoadingView.OnFailedClickListener { retryLoading() })
    }

    /**
     * Open so that subclasses can supply their own adapter for the same list.
     */
    open fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(currentActivity, false)
    }


    /**
     * For example, after three loaded pages page is 4; setting it to 1 makes the callback clear
     * the adapter before appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        requestLiveGoods()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestLiveGoods()
    }

    /**
     * Both indicators are finished whichever gesture started the request, so neither keeps
     * spinning.
     */
    private fun finishRefreshAndLoadMore() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
    }

    /**
     * Runs from the loading view's failed-click listener; autoRefresh goes through onRefresh, so a
     * retry restarts at page 1.
     */
    private fun retryLoading() {
        getView()!!.findViewById<LoadingView>(R.id.loadingView).showLoading()
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
    }

    private fun requestLiveGoods() {
        CTMediaCloudRequest.getInstance()
            .requestLiveGoodsList(
                newItem?.contentid,
                newItem?.siteid,
                page,
                pageSize,
                LiveGoodsData::class.java,
                object : CmsBackgroundSubscriber<LiveGoodsData>(currentActivity) {
                    override fun onSuccess(liveGoodsData: LiveGoodsData?) {
                        // The response can arrive after the view is gone, and getView()!! would
                        // then throw, so the callback returns early.
                        if (this@LiveShoppingGoodsFragment.view == null) return
                        finishRefreshAndLoadMore()
                        val list = liveGoodsData?.lists
                        // An empty first page shows the empty state and turns off both gestures;
                        // an empty later page changes nothing.
                        if (list == null || list.isEmpty()) {
                            if (page == 1) {
                                getView()!!.findViewById<LoadingView>(R.id.loadingView).showEmpty()
                                getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView)
                                    .setEnableRefresh(false)
                                getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView)
                                    .setEnableLoadMore(false)
                            }
                            return
                        }
                        getView()!!.findViewById<LoadingView>(R.id.loadingView).stopLoading()
                        // For example, page 1 with nextpage true clears the list, appends the
                        // items, leaves load-more enabled and moves page to 2; a later page with
                        // nextpage false marks no more data and keeps page unchanged.
                        if (page == 1) {
                            adapter.clear()
                        }
                        adapter.appendToList(list)
                        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView)
                            .setNoMoreData(!liveGoodsData!!.nextpage)
                        if (liveGoodsData.nextpage) {
                            page++
                        }
                    }

                    override fun onFailure(error: String?) {
                        if (this@LiveShoppingGoodsFragment.view == null) return
                        finishRefreshAndLoadMore()
                        // On later pages a failure keeps the loaded items and only stops the
                        // indicators.
                        if (page == 1) {
                            getView()!!.findViewById<LoadingView>(R.id.loadingView).showFailed()
                        }
                    }
                })
    }

    override fun onItemClick(position: Int, view: View) {
        // The tapped item's title and link go to LinkActivity as the "title" and "url" extras.
        val liveGoodsEntity = adapter.getItem(position) as LiveGoodsEntity
        val intent = Intent(context, LinkActivity::class.java)
        intent.putExtra("title", liveGoodsEntity.title)
        intent.putExtra("url", liveGoodsEntity.link)
        startActivity(intent)
        AnimationUtil.setActivityAnimation(context, 0)
    }

    /**
     * Starting with autoRefresh rather than calling requestLiveGoods directly sets page to 1
     * through onRefresh and shows the refresh header.
     */
    override fun afterViewInit() {
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
