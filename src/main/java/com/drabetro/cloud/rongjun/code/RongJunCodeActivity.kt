/*
 * Shows the logged-in member's RongJun QR code. When the screen opens, it requests the code for
 * the current member ID, then fills in the name, number and code image from the response. The
 * LoadingView tracks each request: it starts before the request, stops on success, shows no data
 * for a null result and shows a failed state on error. Tapping the failed state runs the same
 * request again.
 */
package com.drabetro.cloud.rongjun.code

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.rongjun.code.entity.RongJunCodeEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.wondertek.cj_yun.R

class RongJunCodeActivity : BaseActivity() {

    override fun initView() {
        findViewById<TitleView>(R.id.titleView).setTitle(com.cj.yun.chibi.R.string.rongjun_code)
        // The retry listener is set here, before afterViewInit starts the first request, so even a
        // first failure can be retried.
        findViewById<LoadingView>(R.id.loadingView).setFailedClickListener { loadData() }
    }

    override fun afterViewInit() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.rongjun_code_activity
    }

    override fun onClick(v: View?) {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun loadData() {
        findViewById<LoadingView>(R.id.loadingView).startLoading()
        // The member ID comes from AccountUtils when each request starts, so a retry uses whatever
        // account is current at that moment.
        CTMediaCloudRequest.getInstance().requestRongJunQRCode(AccountUtils.getMemberId(this),
                RongJunCodeEntity::class.java, object : CmsSubscriber<RongJunCodeEntity>(this) {

            override fun onSuccess(rongJunCodeEntity: RongJunCodeEntity?) {
                findViewById<LoadingView>(R.id.loadingView).stopLoading()
                // The spinner stops before this check, so an empty response switches straight to
                // the no-data state and leaves the text and image views untouched.
                if (null == rongJunCodeEntity) {
                    findViewById<LoadingView>(R.id.loadingView).showNoData()
                    return
                }
                // Each label is followed by two spaces and then the value. Kotlin string
                // concatenation turns a null name or number into the text "null".
                findViewById<TextView>(R.id.nameView).text = getString(com.cj.yun.chibi.R.string.name_colon) + "  " + rongJunCodeEntity.name
                findViewById<TextView>(R.id.numView).text = getString(com.cj.yun.chibi.R.string.num_colon) + "  " + rongJunCodeEntity.number
                // The image is loaded asynchronously from the response URL into codeIV, with
                // options built from AppData's defaultId_1_1.
                imageLoader.displayImage(rongJunCodeEntity.url,
                        findViewById<ImageView>(R.id.codeIV),
                        ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_1_1))
            }

            override fun onFailure(msg: String?) {
                // The failure message is not shown; the failed state only offers the retry set up
                // in initView.
                findViewById<LoadingView>(R.id.loadingView).showFailed()
            }
        })
    }
}
