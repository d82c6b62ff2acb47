/*
 * Vertical-layout goods panel that keeps the parent's loading, paging and link-opening behaviour.
 * It adds a title, close handling and a pause event. The title comes from the arguments alongside
 * the NewItem. After super.initView, the rounded background, title text and click handlers are
 * applied. Opening a goods item also posts a LIVE_PAUSE event on the default EventBus.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.adapter.GoodsAdapter
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.views.LoadingView
import com.zt.player.R
import de.greenrobot.event.EventBus

class LiveShoppingVerticalGoodsFragment : LiveShoppingGoodsFragment() {
    private var title: String? = null

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.live_shopping_vertical_goods_fragment
    }

    override fun initData(intent: Bundle?) {
        // super reads the NewItem first, and a missing title leaves the header text empty.
        super.initData(intent)
        title = arguments?.getString("title")
    }

    override fun initView(view: View) {
        // Runs first so the list, adapter and refresh listener exist before the views are
        // restyled.
        super.initView(view)
        val radius = resources.getDimension(R.dimen.DIMEN_10DP)
        val backgroundColor =
            ContextCompat.getColor(currentActivity, com.cj.yun.chibi.R.color.color_cc000000)
        // Same corner array as the chat panel: the radius in the first four entries and zero in
        // the last four.
        getView()!!.findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.rootView).background =
            ShapeUtils.createRectangleGradientDrawable(
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                backgroundColor
            )
        getView()!!.findViewById<TextView>(com.wondertek.cj_yun.R.id.titleTV).text = title
        getView()!!.findViewById<ImageView>(com.wondertek.cj_yun.R.id.closeView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onCloseClick(v)
                }

            })
        getView()!!.findViewById<LoadingView>(com.wondertek.cj_yun.R.id.loadingView)
            .setLoadingViewBackgroundColor(0)
        // Any tap that reaches the root view closes the activity, the same as the close button.
        currentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackClick(v)
            }

        })
    }

    private fun onCloseClick(v: View?) {
        currentActivity.finish()
    }

    private fun onBackClick(view: View?) {
        currentActivity.finish()
    }

    /**
     * Keeps the GoodsAdapter type but builds it with its flag set to true.
     */
    override fun createAdapter(): GoodsAdapter {
        return GoodsAdapter(currentActivity, true)
    }

    override fun onItemClick(position: Int, view: View) {
        super.onItemClick(position, view)
        // Posted after the parent has started LinkActivity, so subscribers to
        // EBLiveShoppingStateEntity receive LIVE_PAUSE as the goods page opens.
        EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PAUSE))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
