/*
 * Vertical-layout chat panel that keeps LiveShoppingChatFragment's behaviour but uses its own
 * layout and a CommentAdapter. It styles and wires its views only after super.initView has run.
 * Tapping the write-comment box opens LiveReplyCommentActivity for the current live item. The
 * close button, or a tap on the fragment's own root view, finishes the hosting activity.
 */
package com.drabetro.cloud.cjy.live.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.LiveReplyCommentActivity
import com.drabetro.cloud.cjy.live.adapter.CommentAdapter
import com.drabetro.cloud.views.LoadingView
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.zt.player.R

class LiveShoppingVerticalChatFragment : LiveShoppingChatFragment() {

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.live_shopping_vertical_chat_fragment
    }

    override fun initView(view: View?) {
        super.initView(view)
        // The corner array below gets this radius in its first four entries and zero in its last
        // four.
        val radius = resources.getDimension(R.dimen.DIMEN_10DP)
        val backgroundColor =
            ContextCompat.getColor(currentActivity, com.cj.yun.chibi.R.color.color_cc000000)
        getView()!!.findViewById<LinearLayout>(com.wondertek.cj_yun.R.id.rootView).background =
            ShapeUtils.createRectangleGradientDrawable(
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
                backgroundColor
            )
        val cornerRadius = resources.getDimension(R.dimen.DIMEN_20DP)
        val backgroundColor1 =
            ContextCompat.getColor(currentActivity, com.cj.yun.chibi.R.color.color_000000)
        getView()!!.findViewById<TextView>(com.wondertek.cj_yun.R.id.writeCommentView).background =
            ShapeUtils.createRectangleGradientDrawable(cornerRadius, backgroundColor1)
        getView()!!.findViewById<TextView>(com.wondertek.cj_yun.R.id.writeCommentView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onChatClick(v)
                }

            })
        getView()!!.findViewById<ImageView>(com.wondertek.cj_yun.R.id.closeView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onCloseClick(v)
                }

            })
        // A color of 0 is fully transparent, so the panel's own background shows through the
        // loading states.
        getView()!!.findViewById<LoadingView>(com.wondertek.cj_yun.R.id.loadingView)
            .setLoadingViewBackgroundColor(0)
        // Taps on the root view that no child handles close the activity, just as the close button
        // does.
        currentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackClick(v)
            }

        })
    }

    private fun onChatClick(v: View?) {
        openReplyComment()
    }

    private fun onCloseClick(v: View?) {
        currentActivity.finish()
    }

    private fun onBackClick(view: View?) {
        currentActivity.finish()
    }

    private fun openReplyComment() {
        val intent = Intent(currentActivity, LiveReplyCommentActivity::class.java)
        // Both extras come from newItem and are null when it is absent.
        intent.putExtra("liveid", newItem?.contentid)
        intent.putExtra("shareSiteId", newItem?.siteid)
        // Request code 500 marks the result that comes back from the reply screen.
        startActivityForResult(intent, 500)
        AnimationUtil.setActivityAnimation(currentActivity, 7)
    }

    /**
     * Narrows the parent's adapter to a CommentAdapter, built with its flag set to true.
     */
    override fun createAdapter(): CommentAdapter {
        return CommentAdapter(currentActivity, true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
