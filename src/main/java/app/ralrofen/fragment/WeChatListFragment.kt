/*
 * Shows a paged WeChat content list with pull-to-refresh and load-more. afterViewInit triggers
 * autoRefresh, and its onRefresh resets page to 1. Both refresh and load-more call requestList,
 * which fetches the current page of 20 items and advances the counter only after a non-empty page
 * is appended. The empty and failed states of LoadingView appear only for the first page; later
 * pages just stop the load-more spinner.
 */
package app.ralrofen.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ralrofen.list.WeChatAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R

/*
* 微信内容列表
* */
class WeChatListFragment : BaseFragment(), OnRefreshLoadMoreListener {
    /**
     * Passed unchanged to the request, and stays null unless setWeChatId is called before the
     * first load.
     */
    private var weChatId: String? = null
    private var adapter: WeChatAdapter? = null
    private val pageSize = 20
    /**
     * The next page to request, counting from 1. onRefresh resets it, and each appended page
     * increments it; for example, after pages 1 and 2 load it holds 3.
     */
    private var page = 1

    fun setWeChatId(weChatId: String) {
        this.weChatId = weChatId
    }

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.ralrofen_wechat_fragment
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(view: View?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).setOnRefreshLoadMoreListener(this)
        requireView().findViewById<LoadingView>(R.id.loadingView).setFailedClickListener {
            requireView().findViewById<LoadingView>(R.id.loadingView).hideLoading()
            // autoRefresh leads to onRefresh, so a retry restarts from page 1.
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(currentActivity)
        this.adapter = WeChatAdapter(currentActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun afterViewInit() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).autoRefresh()
    }

    /**
     * Requests the current page without changing it, because the counter already points past the
     * last loaded page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        requestList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        requestList()
    }

    private fun requestList() {
        CTMediaCloudRequest.getInstance().requestWeChatContentList(weChatId, page, pageSize,
            RalroFenEntity::class.java, object : CmsSubscriber<RalroFenEntity>(currentActivity) {

                override fun onSuccess(result: RalroFenEntity?) {
                    // Ignores replies that arrive after the view is gone, since requireView would
                    // then throw.
                    if (this@WeChatListFragment.view == null) return
                    // Both spinners are stopped, whichever action started the request.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
                    requireView().findViewById<LoadingView>(R.id.loadingView).hideLoading()
                    if (result == null || result.list == null || result.list.isEmpty()) {
                        // An empty later page leaves the list and the page value as they are.
                        if (page == 1) {
                            requireView().findViewById<LoadingView>(R.id.loadingView).showNoData()
                        }
                    } else {
                        //首条带有msg时不更新列表
                        if (!TextUtils.isEmpty(result.list[0].msg)) {
                            // Returning here skips both the clear and the page increment, so the
                            // next load asks for the same page again.
                            return
                        }
                        if (page == 1) {
                            // Clearing only on page 1 lets a refresh replace the list while
                            // load-more appends to it.
                            adapter?.clearList()
                        }
                        adapter?.appendToList(result.list)
                        page++
                    }
                }

                override fun onFailure(msg: String?) {
                    if (this@WeChatListFragment.view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshView).finishLoadMore()
                    // A failed later page keeps the loaded items and the page value, so the next
                    // load-more retries that page.
                    if (page == 1) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).showLoadFailed()
                    }
                }
            })
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
