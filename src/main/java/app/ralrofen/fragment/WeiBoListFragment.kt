/*
 * Shows a paged, refreshable list of Weibo content for weiBoId, 20 items per page. Pull-to-refresh
 * resets page to 1, and load-more reuses the current page. Both call requestList, whose callbacks
 * close the refresh state and fill or clear the adapter. page advances only after items are
 * appended, and the loading view shows no-data or failure only for the first page.
 */
package app.ralrofen.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ralrofen.list.WeiBoAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.cj.yun.chibi.R

/*
* 微博内容列表（不设微博号时为矩阵里全部微博号的内容）
* */
class WeiBoListFragment : BaseFragment(), OnRefreshLoadMoreListener {
    private var weiBoId: String? = null
    private var adapter: WeiBoAdapter? = null
    private val pageSize = 20
    /**
     * Number of the next page to request. It starts at 1 and rises only after a page of items is
     * appended.
     */
    private var page = 1

    /**
     * Read on every request, so a later call takes effect from the next page loaded.
     */
    fun setWeiBoId(weiBoId: String) {
        this.weiBoId = weiBoId
    }

    override fun getLayoutId(): Int {
        return R.layout.ralrofen_weibo_fragment
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(view: View?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).setOnRefreshLoadMoreListener(this)
        // Retry hides the failure view and starts a refresh, which resets page to 1.
        requireView().findViewById<LoadingView>(R.id.loadingView).setFailedClickListener {
            requireView().findViewById<LoadingView>(R.id.loadingView).hideLoading()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(currentActivity)
        this.adapter = WeiBoAdapter(currentActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun afterViewInit() {
        // Starts the first load through onRefresh, so page is 1 for it.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // No reset here: this asks for the page after the last one appended.
        requestList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        requestList()
    }

    private fun requestList() {
        CTMediaCloudRequest.getInstance().requestWeiBoContentList(weiBoId, page, pageSize,
            RalroFenEntity::class.java, object : CmsSubscriber<RalroFenEntity>(currentActivity) {

                override fun onSuccess(result: RalroFenEntity?) {
                    // The fragment's view may be gone by the time the answer arrives; the result
                    // is then dropped.
                    val root = view ?: return
                    // Both are finished because either a refresh or a load-more may be in
                    // progress.
                    root.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
                    root.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
                    root.findViewById<LoadingView>(R.id.loadingView).hideLoading()
                    if (result == null || result.list == null || result.list.isEmpty()) {
                        // An empty later page leaves the list and page unchanged, so the next
                        // load-more asks for the same page.
                        if (page == 1) {
                            root.findViewById<LoadingView>(R.id.loadingView).showNoData()
                        }
                    } else {
                        //首条带有msg时不更新列表
                        if (!TextUtils.isEmpty(result.list[0].msg)) {
                            // page is not advanced here, so the next load-more repeats the same
                            // page.
                            return
                        }
                        if (page == 1) {
                            // A first page replaces the list instead of appending to it, as
                            // happens after a pull-to-refresh.
                            adapter?.clearList()
                        }
                        adapter?.appendToList(result.list)
                        page++
                    }
                }

                override fun onFailure(msg: String?) {
                    val root = view ?: return
                    root.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
                    root.findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
                    // Later pages only stop the load-more spinner and keep the items already
                    // shown.
                    if (page == 1) {
                        root.findViewById<LoadingView>(R.id.loadingView).showLoadFailed()
                    }
                }
            })
    }

    override fun onClick(v: View?) {
    }
}
