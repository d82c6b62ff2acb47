/*
 * Shows a row or column of selectable seats and keeps exactly one of them highlighted. setSeats
 * builds one view per seat, records it in seatViews in the same order as the seats list, and then
 * clicks the first child to select it. Every click goes through onHorizontalSeatClick or
 * onVerticalSeatClick into selectSeat. selectSeat resets every seat by pairing seatViews with
 * seats by index, then highlights the chosen one and reports it through the callback. The
 * LinearLayout orientation chosen in setSeats also tells selectSeat whether the dimming overlays
 * exist.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.views.RoundImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.zt.player.R

class LiveSeatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Compared with Seat equality by both click handlers so that clicking the seat that is already
     * selected does nothing. It is set before selectSeat runs.
     */
    private var selectedSeat: Seat? = null
    /**
     * Holds one outer view per seat, in the same order as seats. selectSeat relies on index i here
     * matching seats[i].
     */
    private val seatViews = mutableListOf<View>()
    private var seats: List<Seat>? = null
    /**
     * Receives the tagged seat view, not the outer container, together with its Seat. It runs on
     * every selection change, including the automatic first selection in setSeats.
     */
    private var clickCallback: ((view: View, seat: Seat) -> Unit)? = null

    /**
     * 创建横向的座位
     */
    private fun createHorizontalSeatView(seat: Seat): View {

        // The seat is the tag of this outer view itself. findViewWithTag in selectSeat matches a
        // view's own tag, so for horizontal seats it returns this same RelativeLayout.
        val seatView = RelativeLayout(context)
        seatView.tag = seat
        val seatWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_98DP)
        val seatHeight = resources.getDimensionPixelSize(R.dimen.DIMEN_56DP)

        val thumb = RoundImageView(context)
        val thumbLp = RelativeLayout.LayoutParams(seatWidth, seatHeight)
        thumbLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        val borderWidth = resources.getDimensionPixelOffset(R.dimen.DIMEN_2DP)
        // The outer view wraps this content, so it ends up 4px larger in each direction than the
        // thumb. The 2dp ring left around the thumb is where the selection border background
        // shows.
        thumbLp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth)
        thumb.layoutParams = thumbLp
        thumb.setRadius(context.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP))
        ImageLoader.getInstance().displayImage(seat.thumb, thumb, ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_16_9))

        val title = TextView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        title.setTextColor(ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_ffffff))
        val tlp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT)

        title.layoutParams = tlp
        title.text = seat.title

        seatView.addView(thumb)
        seatView.addView(title)

        // Passes the tagged RelativeLayout as the view that selectSeat searches for the seat tag.
        seatView.setOnClickListener {
            onHorizontalSeatClick(this,seat,seatView,it)
        }
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val spacing = resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        lp.setMargins(spacing, spacing, spacing, spacing)
        seatView.layoutParams = lp

        seatViews.add(seatView)
        return seatView
    }

    /**
     * Used both when creating the overlay in vertical seats and when finding it again in
     * selectSeat. Horizontal seats have no view with this id.
     */
    private val unselectedBgId = com.cj.yun.chibi.R.id.unselected_bg_view

    private fun onHorizontalSeatClick(seatsView: LiveSeatsView, seat: Seat, seatView: RelativeLayout, v: View?) {

        // Skipping the repeat avoids rebuilding the highlight and firing the callback again for a
        // seat that is already selected.
        if (seatsView.selectedSeat == seat) {
            return
        }
        seatsView.selectedSeat = seat
        seatsView.selectSeat(seatView, seat)
    }

    /**
     * Builds the dimming layer that sits over a vertical seat's thumb, with the color_7f000000
     * background. The id lets selectSeat show or hide it later.
     */
    private fun createOverlayView(id: Int): View {
        val overlayView = View(context)
        overlayView.id = id
        overlayView.setBackgroundColor(ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_7f000000))

        return overlayView
    }

    /**
     *纵向方式创建座位
     */
    private fun createVerticalSeatView(seat: Seat): View {
        val seatContainer = LinearLayout(context)
        seatContainer.orientation = LinearLayout.VERTICAL
        seatContainer.gravity = Gravity.CENTER
        val seatView = RelativeLayout(context)
        val seatWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_177DP)
        val seatWidthHeight = resources.getDimensionPixelSize(R.dimen.DIMEN_102DP)
        val params = LinearLayout.LayoutParams(seatWidth, seatWidthHeight)
        // Here the tag sits on the inner 177x102dp frame, not on the container. selectSeat
        // therefore finds and borders only the picture frame, not the title.
        seatView.tag = seat
        seatView.layoutParams = params
        //座位图片
        val thumb = RoundImageView(context)
        val thumbLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        thumbLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        val borderWidth = resources.getDimensionPixelOffset(com.cj.yun.chibi.R.dimen.DIMEN_4DP)
        // The thumb fills the frame minus a 4dp inset, leaving room for the border that selectSeat
        // draws as the frame background.
        thumbLp.setMargins(borderWidth, borderWidth, borderWidth, borderWidth)
        thumb.layoutParams = thumbLp
        thumb.setRadius(context.resources.getDimensionPixelSize(com.cj.yun.chibi.R.dimen.DIMEN_4DP))
        ImageLoader.getInstance().displayImage(seat.thumb, thumb,
                ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_16_9))

        seatView.addView(thumb)
        // The overlay is added after the thumb, so it draws on top of it. It starts visible, which
        // means every vertical seat is dimmed until selectSeat hides the overlay on the chosen
        // one.
        seatView.addView(createOverlayView(unselectedBgId))

        //座位名称
        val title = TextView(context)
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        title.setTextColor(ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_ffffff))
        val tlp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tlp.topMargin = context.resources.getDimensionPixelSize(R.dimen.DIMEN_7DP)
        title.layoutParams = tlp
        title.text = seat.title


        seatContainer.addView(seatView)
        seatContainer.addView(title)

        // The listener is on the whole container, so tapping the title also selects the seat. The
        // container is what gets passed on to selectSeat.
        seatContainer.setOnClickListener {
            onVerticalSeatClick(this, seat, seatContainer, it)
        }

        val containerLp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val bottomSpacing = resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
        containerLp.bottomMargin = bottomSpacing
        seatContainer.layoutParams = containerLp

        seatViews.add(seatContainer)
        return seatContainer
    }

    private fun onVerticalSeatClick(seatsView: LiveSeatsView, seat: Seat, seatContainer: LinearLayout, v: View?) {

        if (seatsView.selectedSeat == seat) {
            return
        }
        seatsView.selectedSeat = seat
        seatsView.selectSeat(seatContainer, seat)
    }

    /**
     * 选择座位
     */
    private fun selectSeat(view: View, seat: Seat) {
        // Resets every seat before highlighting the new one: it removes each border and, in
        // vertical mode, re-shows each overlay. This way only one seat stays highlighted.
        for ((index, seatView) in seatViews.withIndex()) {
            val unselectSeatView =seatView
                    .findViewWithTag<View>(seats?.let { it[index] } ?: let { throw UninitializedPropertyAccessException("list")})

            unselectSeatView.background = null
            unselectSeatView.apply {
                // Inside apply, orientation resolves to this LiveSeatsView's orientation. Only
                // vertical seats have the overlay, so without this check findViewById would return
                // null for horizontal seats.
                if (orientation == LinearLayout.VERTICAL) findViewById<View>(unselectedBgId).visibility = View.VISIBLE
            }
        }

        val selectSeatView = view.findViewWithTag<View>(seat)
        if (orientation == LinearLayout.VERTICAL) {
            selectSeatView.findViewById<View>(unselectedBgId).visibility = View.GONE
        }

        val roundRadius = resources.getDimension(com.cj.yun.chibi.R.dimen.DIMEN_4DP)
        val borderWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_1DP)
        // Only vertical seats pass a LinearLayout container, so they get a white border.
        // Horizontal seats pass their RelativeLayout and get the color_DF1819 resource instead.
        val borderColor = if (view is LinearLayout) Color.WHITE else ContextCompat.getColor(context, com.cj.yun.chibi.R.color.color_DF1819)

        selectSeatView.background = ShapeUtils.createRectangleGradientDrawableWithBorder(roundRadius, borderColor, 0, borderWidth)
        clickCallback?.invoke(selectSeatView, seat)
    }

    /**
     * 设置座位
     */
    fun setSeats(seats: List<Seat>?, isVertical: Boolean) {
        // An empty or null list only hides the view. The existing children, seats and selection
        // are left as they were.
        if (seats.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        // Both lists are cleared together so that seatViews indices stay aligned with the new
        // seats.
        seatViews.clear()
        removeAllViews()
        orientation = if (isVertical) VERTICAL else HORIZONTAL
        this.seats = seats

        for (seat in seats) {
            val seatView = if (isVertical) createVerticalSeatView(seat) else createHorizontalSeatView(seat)
            addView(seatView)
        }

        // Clicking the first child goes through the normal click path, so the first seat is
        // selected and the callback fires. For that reason setCallBack has to be called before
        // setSeats to see this first selection.
        getChildAt(0).callOnClick()
    }

    /**
     * Replaces any earlier callback. Only the most recent one receives selections.
     */
    fun setCallBack(callBack: (view: View, seat: Seat) -> Unit) {
        clickCallback = callBack
    }
}
