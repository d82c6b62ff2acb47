/*
 * Floats like icons up through a view group. Each addLike call adds an ImageView showing one of
 * eight randomly chosen drawables, pins it at the bottom centre and animates it upward while it
 * drifts sideways, grows and fades. Children are placed by layoutLike, both when added and on
 * every onLayout pass, and each one removes itself when its animation ends.
 */
package com.drabetro.cloud.cjy.live.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cj.yun.chibi.R

class ZanAnimationView : ViewGroup {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int= 0) : super(context, attrs, defStyleAttr)

    /**
     * Math.random() is below 1, so the index computed in addLike runs from 0 to 7.
     */
    private val likeIcons = intArrayOf(R.drawable.icon_live_like1, R.drawable.icon_live_like2, R.drawable.icon_live_like3,
        R.drawable.icon_live_like4, R.drawable.icon_live_like5, R.drawable.icon_live_like6, R.drawable.icon_live_like7,
        R.drawable.icon_live_like8)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            layoutLike(getChildAt(i))
        }
    }

    /** A heart rises from the bottom of the view, sways, fades and goes. */
    fun addLike() {
        val like = ImageView(context)
        like.setImageResource(likeIcons[(Math.random() * likeIcons.size).toInt()])
        addView(like, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        layoutLike(like)
        // The icon rises to the top edge; if the view is no taller than the icon, it rises three
        // icon heights instead, so a 48 px icon travels 144 px.
        val rise = if (height > like.measuredHeight) (height - like.measuredHeight).toFloat() else like.measuredHeight * 3f
        // The sideways drift is random, within half the icon width to either side.
        val sway = ((Math.random() - 0.5) * like.measuredWidth).toFloat()
        like.animate().translationY(-rise).translationX(sway).alpha(0f).scaleX(1.3f).scaleY(1.3f)
            .setDuration(1500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(like)
                }
            })
            .start()
    }

    /** The like animation of the portrait room: the same rising heart. */
    fun addLikeAnimation() {
        addLike()
    }

    private fun layoutLike(like: View) {
        // Measures unconstrained, so the icon keeps its drawable size, then places it at the
        // bottom centre; the animation moves it only by translation, so a new layout pass does not
        // undo the motion.
        like.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val left = (width - like.measuredWidth) / 2
        val top = height - like.measuredHeight
        like.layout(left, top, left + like.measuredWidth, top + like.measuredHeight)
    }
}
