/*
 * Shows the comment list of a live item, fetched page by page from CTMediaCloudRequest into a
 * RecyclerView whose load-more gesture comes from SmartRefreshLayout. lastPublished acts as the
 * paging cursor: 0 means first page, which clears the list, shows pinned "top" comments first and
 * drives the empty and failed states. The refresh button, the failed-view retry and the
 * EBLiveCommentEntity after-send event all reset the cursor and reload. The order toggle also
 * flips the direction flag and reorders the rows already loaded. Tapping a row opens
 * LiveReplyCommentActivity to reply to that comment.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity
import com.drabetro.cloud.cjy.live.adapter.CommentAdapter
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity
import com.drabetro.cloud.cjy.live.entity.LiveComment
import com.drabetro.cloud.cjy.live.entity.LiveCommentData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.wondertek.cj_yun.R

import de.greenrobot.event.EventBus

open class LiveShoppingChatFragment : BaseFragment(), OnLoadMoreListener,
    OnAddPhotoListener {
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: CommentAdapter
    /**
     * Read from the "newItem" argument; supplies contentid and siteid to the request and the reply
     * screen.
     */
    open var newItem: NewItem? = null
    /**
     * Sort flag sent with each request; the order button toggles it between 0 and 1.
     */
    private var order = 0
    /**
     * Paging cursor: 0 requests the first page, otherwise it holds the published value of the last
     * row in the adapter.
     */
    private var lastPublished: Long = 0
    /**
     * Holds the top (pinned) list from the latest response that had one.
     */
    private var comments: List<LiveComment>? = null
    /**
     * Holds the regular, non-top comments, replaced on the first page and extended on each later
     * page.
     */
    private var topComments: MutableList<LiveComment>? = null
    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.live_shopping_room_fragment
    }

    /**
     * Stops all three loading indicators; called on both success and failure.
     */
    private fun finishLoading() {
        (getCachedView(R.id.loadingView) as LoadingView).stopLoading()
        (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).finishRefresh()
        (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).finishLoadMore()
    }

    /**
     * 加载评论
     */
    private fun loadComments() {
        CTMediaCloudRequest.getInstance()
            .requestLiveCommentList(newItem?.contentid,
                AccountUtils.getMemberId(currentActivity),
                order,
                lastPublished,
                newItem?.siteid,
                LiveCommentData::class.java,
                object : CmsBackgroundSubscriber<LiveCommentData>(
                    currentActivity
                ) {
                    override fun onSuccess(t: LiveCommentData?) {
                        // The response can arrive after the view is destroyed; returning here
                        // keeps the non-null view casts below from running.
                        if (view == null) return
                        finishLoading()
                        val commentList = t?.lists
                        val top = t?.top
                        // Handles the response as data when either list is non-empty; only when
                        // both are empty or missing does it fall through to the empty-state
                        // branch.
                        if (commentList != null && commentList.isNotEmpty() || top != null && top.isNotEmpty()) {
                            // A first-page response replaces the list rather than appending to it.
                            if (lastPublished == 0L) {
                                adapter.clear()
                            }
                            // Top rows are shown only on the first page, while comments is updated
                            // on any page that returns them.
                            if (top != null && top.isNotEmpty()) {
                                comments = top
                                if (lastPublished == 0L) {
                                    adapter.appendToList(top)
                                }
                            }
                            // An empty regular list marks the end of paging, even when top
                            // comments were returned.
                            if (commentList != null && commentList.isNotEmpty()) {
                                if (lastPublished == 0L) {
                                    topComments = commentList.toMutableList()
                                } else {
                                    topComments?.addAll(commentList)
                                }
                                adapter.appendToList(commentList)
                            } else {
                                (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).setNoMoreData(true)
                            }
                            (getCachedView(R.id.numView) as TextView).text = String.format(
                                getString(com.cj.yun.chibi.R.string.comment_num_text),
                                t?.total
                            )
                            // Advances the cursor to the last row's published value, e.g. a last
                            // row published at 1700 makes the next load-more send 1700; on a first
                            // page with only top comments this is a top row.
                            lastPublished =
                                (adapter.getItem(adapter.getDataSize() - 1) as LiveComment).published
                            return
                        }
                        // Both lists empty: the first page shows the no-comments state and turns
                        // off refresh and load-more, while a later page leaves the existing list
                        // as it is.
                        if (lastPublished == 0L) {
                            (getCachedView(R.id.loadingView) as LoadingView).showImageAndText(com.cj.yun.chibi.R.drawable.five_no_data,com.cj.yun.chibi.R.string.no_comments)
                            (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).setEnableRefresh(false)
                            (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).setEnableLoadMore(false)
                        }
                    }

                    // Only a first-page failure shows the failed view, whose retry handler
                    // restarts from cursor 0; a failed load-more just stops the spinner.
                    override fun onFailure(error: String?) {
                        if (view == null) return
                        finishLoading()
                        if (lastPublished == 0L) {
                            (getCachedView(R.id.loadingView) as LoadingView).loadFailed()
                        }
                    }
                })
    }

    /**
     * 刷新列表（不请求数据）
     */
    private fun refreshList() {
        // Reorders the loaded rows locally: top rows first, then the regular rows in reverse, e.g.
        // [a, b, c] becomes [c, b, a]; it does nothing until a regular list has been loaded.
        topComments ?: return
        adapter.clear()
        adapter.appendToList(comments)
        // The reversed list is stored back, so toggling twice restores the original order.
        topComments = topComments?.reversed()?.toMutableList()
        adapter.appendToList(topComments)
        lastPublished = (adapter.getItem(adapter.getDataSize() - 1) as LiveComment).published
    }

    /**
     * Passes the live id, the replied comment id and nick, and the site id; the reply screen is
     * started with request code 500.
     */
    private fun openReply(replyId: String?, replyNick: String?) {
        val intent = Intent(context, LiveReplyCommentActivity::class.java)
        intent.putExtra("liveid", newItem?.contentid)
        intent.putExtra("rid", replyId)
        intent.putExtra("shareSiteId", newItem?.siteid)
        intent.putExtra("reply_nick", replyNick)
        startActivityForResult(intent, 500)
    }

    /**
     * Requests the page after the current cursor.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadComments()
    }

    /**
     * Overridable so subclasses can supply a different CommentAdapter.
     */
    open fun createAdapter(): CommentAdapter {
        return CommentAdapter(currentActivity, false)
    }

    /**
     * The adapter position maps straight to a LiveComment, whose id and name become the reply
     * target.
     */
    override fun onItemClick(position: Int, view: View?) {
        val comment = adapter.getItem(position) as LiveComment
        openReply(comment.id, comment.name)
    }

    override fun initData(bundle: Bundle?) {
        // The arguments must hold a serializable NewItem under "newItem", because the non-null
        // cast throws otherwise.
        newItem = arguments?.getSerializable("newItem") as NewItem
        // EventBus delivers to a method by the name "afterSendComment", so that method must keep
        // this name.
        EventBus.getDefault().register(this, "afterSendComment", EBLiveCommentEntity::class.java)
    }

    /**
     * The count reads 0 until the first response sets the real total.
     */
    override fun afterViewInit() {
        (getCachedView(R.id.numView) as TextView).text = String.format(
            getString(com.cj.yun.chibi.R.string.comment_num_text),
            0
        )
        (getCachedView(R.id.loadingView) as LoadingView).startLoading()
        loadComments()
    }

    /**
     * Pull-to-refresh is disabled, leaving only load-more; this fragment serves as the load-more,
     * row-click and button-click listener.
     */
    override fun initView(contentView: View?) {

        //刷新监听
        (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).setOnLoadMoreListener(this)
        (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).setEnableRefresh(false)
        layoutManager = LinearLayoutManager(currentActivity)
        (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager =
            layoutManager
        adapter = createAdapter()
        (getCachedView(R.id.recyclerView) as RecyclerView).adapter =
            adapter
        (getCachedView(R.id.refreshView) as TextView).setOnClickListener(this)
        (getCachedView(R.id.orderView) as TextView).setOnClickListener(this)
        adapter.setOnItemClickListener(this)
        (getCachedView(R.id.loadingView) as LoadingView).setFailedClickListener {
            (getCachedView(R.id.loadingView) as LoadingView).stopLoading()
            // Retry always starts again from the first page.
            lastPublished = 0
            loadComments()
        }
    }

    override fun onClick(view: View?) {
        if (view === getCachedView(R.id.refreshView)) {
            // Refresh resets the cursor so that the response clears and rebuilds the list.
            lastPublished = 0
            (getCachedView(R.id.loadingView) as LoadingView).startLoading()
            loadComments()
        } else if (view === getCachedView(R.id.orderView)) {
            var drawable: Drawable?
            if (order == 1) {
                order = 0
                (getCachedView(R.id.orderView) as TextView).text =
                    resources.getString(com.cj.yun.chibi.R.string.position_browsing)
                drawable = ContextCompat.getDrawable(
                    currentActivity,
                    com.cj.yun.chibi.R.drawable.up_arrow_icon
                )
            } else {
                order = 1
                (getCachedView(R.id.orderView) as TextView).text =
                    resources.getString(com.cj.yun.chibi.R.string.negation_browsing)
                drawable = ContextCompat.getDrawable(
                    currentActivity,
                    com.cj.yun.chibi.R.drawable.live_shopping_down_arrow
                )
            }
            val arrowWidth = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to a
            // square DIMEN_10DP wide.
            drawable?.setBounds(0, 0, arrowWidth, arrowWidth)
            (getCachedView(R.id.orderView) as TextView).setCompoundDrawables(
                drawable,
                null,
                null,
                null
            )
            // The reorder shows at once; then the cursor is reset, the no-more-data flag is
            // cleared and the first page is requested with the new order, which replaces the list
            // on success.
            refreshList()
            lastPublished = 0
            (getCachedView(R.id.smartRefreshView) as SmartRefreshLayout).setNoMoreData(false)
            loadComments()
        }
    }

    /**
     * 发评论后自动刷新评论列表
     */
    @Keep
    fun afterSendComment(entity: EBLiveCommentEntity) {
        // Only a successful send triggers a reload, which goes through the refresh button's click
        // path; the nullable cast makes it a no-op when the view is gone.
        if (entity.state) {
            (getCachedView(R.id.refreshView) as TextView?)?.performClick()
        }
    }

    /**
     * Per-fragment cache of views keyed by id.
     */
    @JvmField
    var views: MutableMap<Int, View> = mutableMapOf()

    open fun clearViews() {
        this.views.clear()
    }

    /**
     * Serves the view from the cache or finds it in the root view; null results are returned
     * without being cached.
     */
    open fun getCachedView(id: Int): View? {
        var v: View? = this.views[id]
        if (v == null) {
            v = getView()?.findViewById(id)
            if (v == null) {
                return null
            }
            this.views[id] = v
        }
        return v
    }

    /**
     * Emptying the cache here stops later lookups from returning views of the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
