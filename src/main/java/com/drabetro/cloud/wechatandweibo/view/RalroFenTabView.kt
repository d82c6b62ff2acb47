/*
 * Shows a two-tab switch with a white rounded background, where the left tab uses the weibo icons
 * and the right tab uses the wechat icons. A click only reports the tapped position to the
 * listener and does not change the visuals. The caller must call setCurrentItem to recolor the
 * icons and text. This leaves the owner in charge of which tab is shown.
 */
package com.drabetro.cloud.wechatandweibo.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ShapeUtils
import kotlinx.android.synthetic.main.twowei_tab_view.view.*

class RalroFenTabView : RelativeLayout, View.OnClickListener {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ralrofen_tab_view, this)
        leftView.setOnClickListener(this)
        rightView.setOnClickListener(this)
        // Draws a white fill with 4dp rounded corners behind the whole tab bar.
        background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(R.dimen.DIMEN_4DP), Color.WHITE)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Starts at 0, so setCurrentItem(0) on a fresh view does nothing, and the initial look comes
    // from the inflated layout. Assigning curPos directly changes no icons.
    var curPos: Int = 0
    private var tabChangeListener: ((position: Int) -> Unit)? = null

    private fun selectLeftTab() {
        // The early return makes reselecting the current tab a no-op and skips reloading its
        // resources.
        if (curPos == 0)
            return
        curPos = 0
        leftIconView.setImageResource(R.drawable.weibo_selected_icon)
        leftTextView.setTextColor(ContextCompat.getColor(context, R.color.color_292934))
        rightIconView.setImageResource(R.drawable.wechat_unselect_icon)
        rightTextView.setTextColor(ContextCompat.getColor(context, R.color.color_c3c3c3))
    }

    private fun selectRightTab() {
        if (curPos == 1)
            return
        curPos = 1
        leftIconView.setImageResource(R.drawable.weibo_unselect_icon)
        leftTextView.setTextColor(ContextCompat.getColor(context, R.color.color_c3c3c3))
        rightIconView.setImageResource(R.drawable.wechat_selected_icon)
        rightTextView.setTextColor(ContextCompat.getColor(context, R.color.color_292934))
    }

    // Reports 0 for the left view and 1 for the right. Clicks from any other view are ignored, and
    // nothing is reported when no listener is set.
    override fun onClick(v: View?) {
        if (v == leftView) {
            tabChangeListener?.invoke(0)
        } else if (v == rightView) {
            tabChangeListener?.invoke(1)
        }
    }

    // Any position other than 0 or 1 is ignored and leaves the current tab unchanged.
    fun setCurrentItem(position: Int) {
        when (position) {
            0 -> selectLeftTab()
            1 -> selectRightTab()
        }
    }

    // Replaces any earlier listener, so only one listener is kept at a time.
    fun setOnTabChangeListener(listener: (position: Int) -> Unit){
        this.tabChangeListener = listener
    }
}
