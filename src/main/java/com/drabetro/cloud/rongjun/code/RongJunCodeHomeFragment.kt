/*
 * Drives a home grid of code-related actions: see code, scan code, and a business cell that opens
 * a news item when the settings provide one. On view setup, it loads the settings, which also
 * drive the loading view. For a logged-in member, it also loads the application state and refusal
 * reason, and it reloads these on every resume and after a successful login event. Taps do nothing
 * until the settings arrive. After that, the first cell routes by state, the second opens the
 * scanner, and the third opens the news item.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.annotation.Keep
import com.cj.yun.chibi.R
import com.drabetro.cloud.activities.FiveScannerActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.rongjun.code.entity.RongJunCommonEntity
import com.drabetro.cloud.rongjun.code.entity.RongJunSettingEntity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.DialogUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.rongjun_code_home_fragment.*

class RongJunCodeHomeFragment : BaseFragment(), AdapterView.OnItemClickListener {

    // Non-null once the settings request succeeds. It gates every grid tap and is passed to
    // certification as the "setting" extra.
    private var setting: RongJunSettingEntity? = null
    private var newsItem: NewItem? = null
    private val adapter = RongJunCodeAdapter()
    // Set only by a successful common request, so the apply cell stays inert until the member's
    // state is known.
    private var loaded = false
    private var reason: String? = null
    // -1 is both the default and the fallback when the response has no state, and it counts as not
    // applied.
    private var state = -1

    private fun startScanner() {
        val intent = Intent(context, FiveScannerActivity::class.java)
        intent.putExtra("is_enable_scan_from_pic", true)
        intent.putExtra("scan_frame_top_padding", resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_180DP))
        intent.putExtra("scan_frame_width", resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP))
        intent.putExtra("scan_frame_height", resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_200DP))
        startActivity(intent)
    }

    private fun loadRongJunCommon() {
        // When no one is logged in, nothing is requested, and loaded and state keep their previous
        // values.
        if (AccountUtils.isLogin(currentActivity)) {
            CTMediaCloudRequest.getInstance().requestRongJunCommon(AccountUtils.getMemberId(currentActivity), RongJunCommonEntity::class.java, object : CmsSubscriber<RongJunCommonEntity>(currentActivity) {
                override fun onSuccess(entity: RongJunCommonEntity?) {
                    loaded = true
                    // A null entity or a null state both map to -1, for example when the response
                    // has no body.
                    state = entity?.state ?: -1
                    reason = entity?.reason
                }

                override fun onFailure(s: String?) {
                    // A failure here only shows the failed view. Tapping it reruns afterViewInit,
                    // which reloads both requests.
                    loadingView.showFailed()
                }
            })
        }
    }

    private fun loadRongJunSetting() {
        CTMediaCloudRequest.getInstance().requestRongJunSetting(RongJunSettingEntity::class.java, object : CmsSubscriber<RongJunSettingEntity?>(currentActivity) {
            override fun onSuccess(entity: RongJunSettingEntity?) {
                // Shown as success even when the entity is null, so the grid remains usable with
                // just the two fixed cells.
                loadingView.showSuccess()
                newsItem = entity?.content
                setting = entity
                // Without a news item no third cell is added, so position 2 cannot be tapped and
                // openNewsDetail is never reached.
                if (newsItem == null) {
                    return
                }
                val item = NewItem()
                item.title = getString(R.string.business)
                item.drawableId = R.drawable.rongjun_business_pic
                // Appended after the two fixed cells, so it lands at position 2, which onItemClick
                // maps to openNewsDetail.
                adapter.addItem(item)
            }

            override fun onFailure(s: String?) {
                loadingView.showFailed()
            }
        })
    }

    private fun handleApplyClick() {
        // Login is checked before loaded, because for a logged-out user no state request is ever
        // made.
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN)
            return
        }
        if (!loaded) return

        // -1: not applied, 0: pending review, 1: approved, 2: refused
        when (state) {
            -1 -> startCertificationActivity()
            0 -> RongJunDialogs.createCenterDialog(
                currentActivity,
                resources.getString(R.string.pending_review),
                null,
                resources.getString(R.string.knowed),
                null,
                null
            )
            1 -> startActivity(Intent(currentActivity, RongJunCodeActivity::class.java))
            // A refused member sees the stored reason, and the positive button restarts
            // certification.
            2 ->
                RongJunDialogs.createCenterDialog(
                    currentActivity,
                    resources.getString(R.string.refuse_reason),
                    reason,
                    resources.getString(R.string.knowed),
                    resources.getString(R.string.to_apply),
                    object : DialogUtils.OnAlertDialogListener {
                        override fun onPositiveClick(dialog: Dialog?, view: View?) {
                            startCertificationActivity()
                        }

                        override fun onNegativeClick(dialog: Dialog?, view: View?) {
                        }
                    }
                )
        }
    }

    private fun openNewsDetail() {
        ActivityUtils.startNewsDetailActivity(currentActivity, newsItem)
    }

    private fun startCertificationActivity() {
        val intent = Intent(currentActivity, RongJunCertificationActivity::class.java)
        // setting is non-null here because onItemClick returns early while it is null.
        intent.putExtra("setting", setting)
        startActivity(intent)
    }

    override fun onClick(v: View?) {}

    // Invoked by EventBus through the method name registered in initData. The annotations keep it
    // even though no code calls it directly.
    @Keep
    @Suppress("unused")
    fun afterLogin(entity: LoginAccountEntity) {
        if (entity.isSuccess) {
            loadRongJunCommon()
        }
        // The avatar is refreshed whether or not the login succeeded.
        imageLoader.displayImage(AccountUtils.getAccountThumb(currentActivity), avatarView, ImageOptionsUtils.getOptions(R.drawable.rongjun_person))
    }

    override fun afterViewInit() {
        loadingView.showLoading()
        loadRongJunSetting()
        loadRongJunCommon()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
    }

    override fun initView(rootView: View?) {
        loadingView.setFailedClickListener { afterViewInit() }
        gridView.adapter = adapter
        gridView.onItemClickListener = this
        // The order matters: see code must be at position 0 and scan code at position 1 to match
        // the positions in onItemClick.
        val dataLs = ArrayList<NewItem>()
        var item = NewItem()
        item.title = getString(R.string.see_code)
        item.drawableId = R.drawable.rongjun_see_code_pic
        dataLs.add(item)

        item = NewItem()
        item.title = getString(R.string.scan_code)
        item.drawableId = R.drawable.rongjun_scan_pic
        dataLs.add(item)
        adapter.setData(currentActivity, dataLs)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Until the settings load, no cell responds to taps, including the scanner.
        if (setting == null) return

        when (position) {
            0 -> handleApplyClick()
            1 -> startScanner()
            2 -> openNewsDetail()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume refreshes the application state, so a review decision made elsewhere shows
        // up on the next tap.
        onTabResumeFragment()
    }

    override fun onTabResumeFragment() {
        super.onTabResumeFragment()
        if (AccountUtils.isLogin(currentActivity)) {
            loadRongJunCommon()
        }
    }

    override fun getLayoutId() = R.layout.rongjun_code_home_fragment
}
