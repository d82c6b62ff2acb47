/*
 * Shows a horizontally scrolling strip of text tabs. Its styling is read from XML attributes once
 * at construction or set through the public properties. setTabTitles rebuilds one child per title
 * but selects none. setCurrentItem restyles every child, shows the underline only when type is 1,
 * and posts a smooth scroll that centres the chosen tab. Clicking a tab selects it first and then
 * notifies the listener registered with setOnTabChangedListener.
 */
package com.drabetro.cloud.cjy.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ActivityUtils
import com.wondertek.cj_yun.R

import app.misc.FontUtils

class HorizontalTabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Only value 1 makes setCurrentItem toggle underline visibility; other values leave it as the
     * item layout defines it.
     */
    var type: Int = 0
    /**
     * Text sizes are applied as sp values and read with getInt; the defaults are 20 selected and
     * 18 unselected.
     */
    var selectTextSize: Int = 0
    var selectTextColor: Int = 0
    var unSelectTextSize: Int = 0
    var unSelectTextColor: Int = 0
    var selectTextStyle: Int = 0
    /**
     * The underline height, radius and margins are in pixels and are reapplied to every tab on
     * each setCurrentItem.
     */
    var bottomLineHeight: Int = 0
    var bottomLineRadius: Int = 0
    var bottomLineMarginLeft: Int = 0
    var bottomLineMarginRight: Int = 0
    var bottomLineColor: Int = 0

    private var tabChangedListener: ((Int)->Unit)? = null
    /**
     * Keeps the last posted scroll so a quick reselection cancels it before posting a new one.
     */
    private var pendingScroll: Runnable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.horizontal_tab_view, this)
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // With null attrs, as in code-only construction, nothing is read and every style field
        // keeps 0 unless set through its property.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.HorizontalTabView)
            type = ta.getInt(R.styleable.HorizontalTabView_tabViewType, 0)
            selectTextSize = ta.getInt(R.styleable.HorizontalTabView_tabSelectTextSize, 20)
            selectTextColor = ta.getColor(R.styleable.HorizontalTabView_tabSelectTextColor, ActivityUtils.getThemeColor(context))
            unSelectTextSize = ta.getInt(R.styleable.HorizontalTabView_tabUnSelectTextSize, 18)
            unSelectTextColor = ta.getColor(R.styleable.HorizontalTabView_tabUnSelectTextColor, ContextCompat.getColor(context, R.color.color_636363))
            selectTextStyle = ta.getInt(R.styleable.HorizontalTabView_tabSelectTextStyle, 0)
            bottomLineColor = ta.getColor(R.styleable.HorizontalTabView_tabLineColor, ActivityUtils.getThemeColor(context))
            bottomLineHeight = ta.getDimensionPixelSize(R.styleable.HorizontalTabView_tabLineHeight, resources.getDimensionPixelSize(R.dimen.DIMEN_2DP))
            bottomLineRadius = ta.getDimensionPixelSize(R.styleable.HorizontalTabView_tabLineRadius, resources.getDimensionPixelSize(R.dimen.DIMEN_1D5P))
            bottomLineMarginLeft = ta.getDimensionPixelSize(R.styleable.HorizontalTabView_tabLineMarginLeft, 0)
            bottomLineMarginRight = ta.getDimensionPixelSize(R.styleable.HorizontalTabView_tabLineMarginRight, 0)
            ta.recycle()
        }
    }

    fun setTabTitles(titles: List<String>?) {
        // A null or empty list hides the whole strip and returns before removing children, so
        // earlier tabs stay attached while hidden.
        if (titles == null || titles.isEmpty()) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutView).removeAllViews()
        // Each tab captures its loop index, which matches its child position because the container
        // is cleared first.
        for ((index, title) in titles.withIndex()) {
            val v = createTabView(index, title)
            findViewById<LinearLayout>(R.id.layoutView).addView(v)
        }
    }

    private fun createTabView(index: Int, title: String): View {
        // No parent is given, so the item's root params are dropped; addView then gives it the
        // container's default params.
        val v = LayoutInflater.from(context).inflate(R.layout.horizontal_tab_item_view, null)
        v.setPadding(resources.getDimensionPixelSize(R.dimen.DIMEN_10DP), 0,
                resources.getDimensionPixelSize(R.dimen.DIMEN_10DP), 0)
        val tv = v.findViewById<TextView>(R.id.textView)
        tv.typeface = FontUtils.getTypeface(context)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectTextSize.toFloat())
        tv.setTextColor(unSelectTextColor)
        tv.text = title

        val bottomLineView = v.findViewById<View>(R.id.bottomLineView)
        // The cast requires the item layout's underline background to be a GradientDrawable; any
        // other type throws ClassCastException.
        val drawable = bottomLineView.background as GradientDrawable
        bottomLineView.minimumWidth = resources.getDimensionPixelSize(R.dimen.DIMEN_5DP)
        drawable.setColor(bottomLineColor)
        bottomLineView.background = drawable

        // Selection runs before the callback, so the listener sees the strip already restyled;
        // programmatic setCurrentItem calls never invoke it.
        v.setOnClickListener {
            setCurrentItem(index)
            tabChangedListener?.invoke(index)
        }
        return v
    }

    /**
     * An index outside 0 until childCount matches no child, so every tab shows the unselected
     * style and no scroll is scheduled.
     */
    fun setCurrentItem(index: Int) {
        val childCount = findViewById<LinearLayout>(R.id.layoutView).childCount
        for (i in 0 until childCount) {
            val v = findViewById<LinearLayout>(R.id.layoutView).getChildAt(i)
            val tv = v.findViewById<TextView>(R.id.textView)
            val bottomLineView = v.findViewById<View>(R.id.bottomLineView)
            setBottomLineStyle(bottomLineView)
            if (i == index) {
                tv.setTextColor(selectTextColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize.toFloat())
                if (type == 1) {
                    bottomLineView.visibility = View.VISIBLE
                }
                // Only the matching tab schedules a scroll, so at most one is pending per call.
                scheduleScrollTo(index)
            } else {
                tv.setTextColor(unSelectTextColor)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, unSelectTextSize.toFloat())
                if (type == 1) {
                    bottomLineView.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun scheduleScrollTo(index: Int) {
        // The child is fetched now, but its position is read later inside the posted runnable.
        val tabView = findViewById<LinearLayout>(R.id.layoutView).getChildAt(index)
        pendingScroll?.let { removeCallbacks(it) }
        pendingScroll = Runnable { scrollToTabView(tabView, this) }
        // Posting defers the measurement to a later UI-thread turn, after layout of freshly added
        // tabs has had a chance to run.
        post(pendingScroll)
    }

    private fun setBottomLineStyle(bottomLineView: View?) {
        if (bottomLineView == null) {
            return
        }
        // Applies radius and colour to the drawable, and margins and height through the params.
        // The params cast requires the underline's parent in the item layout to be a
        // RelativeLayout.
        val drawable = bottomLineView.background as GradientDrawable
        drawable.cornerRadius = bottomLineRadius.toFloat()
        drawable.setColor(bottomLineColor)
        val params = bottomLineView.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = bottomLineMarginLeft
        params.rightMargin = bottomLineMarginRight
        params.height = bottomLineHeight
        bottomLineView.layoutParams = params
    }

    private fun scrollToTabView(view: View, recyclerView: HorizontalTabView) {
        // 让选中的TabView居中
        recyclerView.smoothScrollTo(view.left - (recyclerView.width - view.width) / 2, 0)
        // Clearing the field means the next scheduleScrollTo has no finished runnable to remove.
        pendingScroll = null
    }

    /**
     * Passing null removes the callback.
     */
    fun setOnTabChangedListener(listener: ((Int)->Unit)?) {
        this.tabChangedListener = listener
    }

}
