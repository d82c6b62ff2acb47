/*
 * Shows a paged list of the member's applications for one activity, inside a pull-to-refresh
 * layout. afterViewInit starts the load at page 1. loadData requests the current page, clears the
 * adapter when page 1 arrives, appends the rows and advances page. Pull-to-refresh resets page to
 * 1, while load-more reuses the advanced value. The adapter reports item actions back here: a
 * rejection dialog, code verification, and a QR preview whose row is re-fetched in onResume.
 * memberId must be set in initData before any load runs.
 */
package com.drabetro.cloud.cjy.activityapply

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.interact.DetailPicPreviewActivity
import com.drabetro.cloud.rongjun.code.RongJunDialogs
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.drabetro.ctmediacloud.base.ResultEntity
import com.cmstopcloud.librarys.utils.DialogUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_apply_fragment.*

class ActivityApplyFragment() : BaseFragment(), OnRefreshLoadMoreListener, ActivityApplyAdapter.ActionListener {

    // Code should use this constructor, because activityId reads requireArguments() and throws if
    // arguments were never set. The no-argument constructor is only for the system to recreate the
    // fragment.
    constructor(activityId: Int) : this() {
        arguments = Bundle().apply { putInt("activityId", activityId) }
    }

    // Kept in the arguments, which a fragment the system recreates gets back
    private val activityId get() = requireArguments().getInt("activityId")

    private lateinit var memberId: String
    private lateinit var adapter: ActivityApplyAdapter
    // The next page to request, starting at 1. Each non-empty successful load increments it, so
    // after pages 1 and 2 arrive it holds 3.
    private var page = 1
    // Position whose status is refreshed when the fragment resumes, -1 if none
    private var pendingPosition = -1

    // Stops every loading indicator at once, so it can follow the first load, a refresh or a
    // load-more without knowing which one started.
    private fun finishLoading() {
        loadingView.stopLoading()
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
    }

    // Runs from the failed view's click. It resets to page 1 so that a successful retry replaces
    // the list instead of appending to it.
    private fun retryLoad() {
        finishLoading()
        loadingView.startLoading()
        page = 1
        loadData()
    }

    private fun loadData() {
        CTMediaCloudRequest.getInstance().requestActivityApply(memberId, activityId, page,
                ActivityApplyData::class.java, object : CmsSubscriber<ActivityApplyData>(currentActivity) {
            override fun onSuccess(data: ActivityApplyData?) {
                if (view == null) return // the tab was left before the list came
                finishLoading()
                var list = data?.data
                // An empty page leaves page unchanged and turns off further load-more. Only on
                // page 1 does it also mean the whole list is empty, so the empty view appears.
                if (list == null || list.isEmpty()) {
                    if (page == 1){
                        loadingView.showEmptyView()
                    }
                    smartRefreshLayout.setNoMoreData(true)
                    return
                }
                // Clearing only when the first page arrives keeps the old rows on screen during a
                // pull-to-refresh until the new ones replace them.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.appendToList(list)
                page++
            }

            override fun onFailure(msg: String?) {
                if (view == null) return
                finishLoading()
                // A failed later page keeps the rows already shown. Only when nothing has loaded
                // does the failed view appear, and its click retries.
                if (adapter.getDataSize() == 0) {
                    loadingView.showFailedView()
                }
            }
        })
    }

    // Fetches one item's current state and puts it back at the same position. It does nothing
    // without an account. pendingPosition is cleared before the request, so a later resume does
    // not repeat it. The stored position is used as it is, so the list must still hold the same
    // item there.
    private fun refreshItemStatus(position: Int) {
        val accountEntity = AccountUtils.getAccountEntity(context)
        if (accountEntity == null) return
        val item = adapter.getItem(position) as ActivityApplyItem
        pendingPosition = -1
        CTMediaCloudRequest.getInstance().activityStatusRefresh(item.id!!.toInt(),
                accountEntity.memberid.toInt(),
                ActivityApplyItem::class.java,
                object : CmsSubscriber<ActivityApplyItem>(currentActivity) {
                    override fun onSuccess(data: ActivityApplyItem?) {
                        // Replaces the whole row object, so what the adapter shows for that row
                        // comes from the refreshed entity.
                        adapter.getDataList()[position] = data
                        adapter.notifyItemChanged(position)
                    }

                    override fun onFailure(msg: String?) {

                    }
                })
    }

    fun openItemLink(position: Int) {
        openLink(adapter.getItem(position) as ActivityApplyItem)
    }

    // Opens the item's url in LinkActivity with appId 12 and the activity-apply title. A null item
    // passes a null url.
    private fun openLink(item: ActivityApplyItem?) {
        val linkIntent = Intent(currentActivity, LinkActivity::class.java)
        linkIntent.putExtra("url", item?.url)
        linkIntent.putExtra("appId", 12)
        linkIntent.putExtra("title", resources.getString(com.cj.yun.chibi.R.string.activity_apply))
        startActivity(linkIntent)
    }

    override fun getLayoutId(): Int = com.cj.yun.chibi.R.layout.activity_apply_fragment


    override fun afterViewInit() {
        loadingView.startLoading()
        page = 1 // a new view (the tab is shown again) has a new, empty list
        loadData()
    }

    // memberId is read only here, and every loadData call sends it.
    override fun initData(savedInstanceState: Bundle?) {
        memberId = AccountUtils.getMemberId(currentActivity)
    }

    override fun initView(view: View?) {
        loadingView.setFailedClickListener { retryLoad() }

        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)

        adapter = ActivityApplyAdapter(currentActivity)
        recyclerView.layoutManager = LinearLayoutManager(currentActivity)
        recyclerView.adapter = adapter
        adapter.setListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Only onQrCodeClick sets this, so returning from the QR preview re-reads that item's
        // status.
        if (pendingPosition != -1) {
            refreshItemStatus(pendingPosition)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {

    }

    // Refresh restarts at page 1, whereas load-more asks for whatever page the last success
    // advanced to.
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadData()
    }

    override fun onDetailClick(position: Int) {
        openItemLink(position)
    }

    override fun onItemClick(position: Int) {
        var item = adapter.getItem(position) as ActivityApplyItem
        // When isaudit is -1, a dialog titled with the refuse_reason string shows item.reason. Any
        // other value does nothing.
        if (item.isaudit == -1) {
            RongJunDialogs.Companion.createCenterDialog(currentActivity, resources.getString(com.cj.yun.chibi.R.string.refuse_reason),
                    item.reason, resources.getString(com.cj.yun.chibi.R.string.i_know), "", NoOpDialogListener())
        }

    }

    // Two guards come before any input: an expired code or code_status 1 each shows a toast and
    // stops. Otherwise an edit-text dialog collects the text sent for verification.
    override fun onSubmitClick(position: Int) {
        val item = adapter.getItem(position) as ActivityApplyItem
        if (item.is_code_expire) {
            ToastUtils.show(context, com.cj.yun.chibi.R.string.activity_overdue)
            return
        }
        if (item.code_status == 1) {
            ToastUtils.show(context, com.cj.yun.chibi.R.string.activity_has_verificated)
            return
        }
        DialogUtils.getInstance(context).createEditTextDialog(context, com.cj.yun.chibi.R.string.input_code_pass, object : DialogUtils.OnEditAlertDialogListener {
            override fun onNegativeClick(dialog: Dialog, v: View) {

            }

            override fun onPositiveClick(dialog: Dialog, text: String) {
                // Empty input keeps the dialog open and repeats the prompt as a toast.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(context, com.cj.yun.chibi.R.string.input_code_pass)
                    return
                }
                var accountEntity = AccountUtils.getAccountEntity(context)
                // Without an account the dialog simply closes and no request is sent.
                if (accountEntity == null) {
                    dialog.dismiss()
                    return
                }

                // Sends the item id, the member id, the item's exchange code (null when
                // exchange_info is null) and the typed text.
                CTMediaCloudRequest.getInstance().activityVerification(item.id!!.toInt(),
                        accountEntity.memberid.toInt(),
                        item.exchange_info?.exchange_code,
                        text,
                        ResultEntity::class.java,
                        object : CmsSubscriber<ResultEntity>(context) {
                            // On success the dialog closes and the row is re-fetched so its status
                            // shows the verification. On failure the dialog stays open and the
                            // server message is shown.
                            override fun onSuccess(data: ResultEntity?) {
                                ToastUtils.show(this@ActivityApplyFragment.context, com.cj.yun.chibi.R.string.verification_success)
                                dialog.dismiss()
                                refreshItemStatus(position)
                            }

                            override fun onFailure(msg: String?) {
                                ToastUtils.show(this@ActivityApplyFragment.context, msg)
                            }
                        })
            }

        })
    }

    override fun onQrCodeClick(position: Int, qrCodeUrl: String) {
        // Stored before leaving, so onResume refreshes this row when the preview closes.
        pendingPosition = position
        // The preview takes a list, so a one-element list with index 0 shows just this code.
        val pathList = ArrayList<String>()
        pathList.add(qrCodeUrl)
        val previewIntent = Intent(context, DetailPicPreviewActivity::class.java)
        previewIntent.putStringArrayListExtra("photoList", pathList)
        previewIntent.putExtra("index", 0)
        startActivity(previewIntent)
    }

    // Listener for the rejection-reason dialog. Neither button adds any behaviour of its own.
    private class NoOpDialogListener : DialogUtils.OnAlertDialogListener {
        override fun onNegativeClick(dialog: Dialog, view: View) {

        }

        override fun onPositiveClick(dialog: Dialog, view: View) {

        }
    }
}
