/*
 * Pages through a list of questions on a pull-to-refresh RecyclerView. afterViewInit restores the
 * last refresh time stored under cacheKey and then starts a pull-down refresh. Pull-down resets
 * page to 1, and pull-up continues while hasMoreData. Both go through loadList, which calls the
 * overridable requestList and maps each AskListEntity row into a PlatformItem for
 * PlatformNewsAdapter. page names the next page to fetch and goes up by one only after a non-empty
 * response.
 */
package com.drabetro.cloud.askpoliticsaccount.activities

import android.os.Bundle
import android.view.View
import com.cj.yun.chibi.R
import com.cmstopcloud.librarys.utils.TimerUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.cmstopcloud.librarys.utils.XmlUtils
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener
import com.drabetro.cloud.askpoliticsaccount.entity.AskListEntity
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.officialaccount.entity.PlatformItem
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.OpenCmsClient
import com.drabetro.ctmediacloud.base.CmsSubscriber
import app.ask.link.LinkLauncher
import app.cloud.core.util.PlatformTracker
import ask.news.adapters.PlatformNewsAdapter

/**
 * 问政列表页：分页列出问题（下拉刷新、上拉加载），点开一条看详情网页。
 * 默认列出当前用户提过的问题（我的问政，按问政 askkey 取）；子类可换标题（titleText）、
 * 刷新时间的缓存键（cacheKey）和取列表的请求（requestList，请求按 page、pageSize 分页）。
 */
open class MyAskListActivity : BaseFragmentActivity(), PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
    OnAddPhotoListener {

    /**
     * Preference key under which the last refresh time is stored, in seconds.
     */
    protected var cacheKey: String = "ask_my_list"
    /**
     * Kept so onDestroy can cancel the latest request.
     */
    protected var request: OpenCmsClient? = null
    protected var page = 1
    protected var pageSize = 20

    private var lastUpdateTime = 0L
    private var hasMoreData = false
    private lateinit var loadingView: LoadingView
    private lateinit var refreshView: PullToRefreshRecyclerView
    private lateinit var adapter: PlatformNewsAdapter

    protected open val titleText: String?
        get() = "我的问政"

    override fun getLayoutId(): Int {
        return R.layout.my_ask_question
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reset each time initData runs, so a subclass that wants another key must set it after
        // this call.
        cacheKey = "ask_my_list"
    }

    override fun initView() {
        // Hides the ask header parts of the shared layout, leaving the title bar and the list.
        findViewById<View>(R.id.tittle).visibility = View.GONE
        findViewById<View>(R.id.ask_questions_rl).visibility = View.GONE
        findViewById<View>(R.id.ask_question_icon).visibility = View.GONE
        val titleView: TitleView = findView(R.id.title_view)
        titleView.setTitle(titleText)

        loadingView = findView(R.id.ask_politics_loading_view)
        loadingView.setLoadingViewBackgroundColor(resources.getColor(R.color.color_ffffff))
        refreshView = findView(R.id.ask_politics)
        refreshView.setFooterBackgroundColor(resources.getColor(R.color.color_ffffff))
        refreshView.setPullLoadEnabled(false)
        // Load-more is triggered by scrolling to the end, not by pulling up.
        refreshView.setScrollLoadEnabled(true)
        refreshView.setOnRefreshListener(this)
        adapter = PlatformNewsAdapter(this)
        adapter.setOnItemClickListener(this)
        refreshView.refreshableView.adapter = adapter
    }

    override fun afterViewInit() {
        // Retry starts again from the first page.
        loadingView.setFailedClickListener(LoadingView.LoadingRetryListener {
            loadingView.startLoading()
            page = 1
            loadList()
        })
        lastUpdateTime = XmlUtils.getInstance(this).getKeyLongValue(cacheKey, 0)
        // The time is stored in seconds, so it is scaled to milliseconds for the label.
        refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastUpdateTime * 1000))
        refreshView.doPullRefreshing(true, 50L)
    }

    /**
     * 取第 page 页（每页 pageSize 条），把请求记在 request 上以便退出时取消。
     */
    protected open fun requestList(subscriber: CmsSubscriber<AskListEntity>?) {
        val askKey = XmlUtils.getInstance(this).getKeyStringValue("askkey", "")
        request = CTMediaCloudRequest.getInstance().requestMyAskList(askKey, page, pageSize, AskListEntity::class.java, subscriber)
    }

    private fun loadList() {
        requestList(object : CmsSubscriber<AskListEntity>(this) {
            override fun onSuccess(entity: AskListEntity?) {
                finishRefresh(true)
                val list = entity?.app
                // An empty or missing list ends paging. On the first page it also clears old rows
                // and shows the no-data state.
                if (list.isNullOrEmpty()) {
                    hasMoreData = false
                    refreshView.setHasMoreData(false)
                    if (page == 1) {
                        adapter.clearList()
                        loadingView.showNoData()
                    }
                    return
                }
                loadingView.stopLoading()
                val items = ArrayList<PlatformItem>()
                for (ask in list) {
                    val item = PlatformItem()
                    item.title = ask.title
                    item.thumb = ask.attachments
                    item.status_str = ask.status_str
                    item.status = ask.cstatus
                    item.time = ask.created_at
                    item.contentId = ask.id
                    item.detail_url = ask.detail_url
                    items.add(item)
                }
                // Clearing only once the new rows are ready keeps the old list visible during a
                // refresh.
                if (page == 1) {
                    adapter.clearList()
                }
                adapter.appendToList(items)
                // A full page means more may follow. For example, 20 rows with pageSize 20 allows
                // another request, while 13 rows stops paging.
                hasMoreData = list.size >= pageSize
                refreshView.setHasMoreData(hasMoreData)
                page++
            }

            override fun onFailure(message: String?) {
                finishRefresh(false)
                // Only a failed first page replaces the list with the failure view. A failed later
                // page keeps its rows, and page is not advanced, so the next load-more asks for
                // the same page again.
                if (page == 1) {
                    loadingView.showFailed()
                }
                ToastUtils.show(this@MyAskListActivity, getString(R.string.load_fail))
            }
        })
    }

    private fun finishRefresh(saveTime: Boolean) {
        refreshView.onPullDownRefreshComplete()
        refreshView.onPullUpRefreshComplete()
        if (saveTime) {
            // Saved in seconds, matching the read in afterViewInit.
            lastUpdateTime = System.currentTimeMillis() / 1000
            XmlUtils.getInstance(this).saveKey(cacheKey, lastUpdateTime)
            refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(System.currentTimeMillis()))
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBases<RecyclerViewWithHeaderFooter>?) {
        page = 1
        loadList()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBases<RecyclerViewWithHeaderFooter>?) {
        if (hasMoreData) {
            loadList()
        } else {
            // With nothing more to load, the footer is closed at once and no request is sent.
            finishRefresh(false)
            this.refreshView.setHasMoreData(false)
        }
    }

    override fun onItemClick(position: Int, view: View?) {
        // A position outside the list is ignored.
        val item = adapter.list.getOrNull(position) ?: return
        item.isReaded = 1
        // The read mark is keyed by "PLATFORM" plus the content id.
        PlatformTracker.markRead(this, view, "PLATFORM" + item.contentId)
        // A missing title, url or thumb is passed as an empty string.
        LinkLauncher.openNewsDetail(this, item.title ?: "", item.detail_url ?: "", item.thumb ?: "")
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelApiRequest(request)
    }
}
