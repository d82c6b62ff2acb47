/*
 * Shows a card that lists tasks, or replaces that list with a "mission accomplished" image and
 * text. setTasks stores the list and clears old rows. If the list is non-empty, it sets the title,
 * builds one row per task and applies the rounded background. Each row has an icon, a name and a
 * coloured "+growth" label, and is followed by a thin divider. isAllCompleted checks the stored
 * list, and showCompleted hides the data area and reapplies the same background.
 */
package com.drabetro.cloud.cjy.task.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.cjy.task.entity.TaskEntity
import com.drabetro.cloud.views.RoundedBackground
import com.nostra13.universalimageloader.core.ImageLoader

import kotlinx.android.synthetic.main.task_grade_task_view.view.*

class GradeTaskView(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    // Holds the list last passed to setTasks, empty until then; isAllCompleted reads it, so before
    // any call it reports true.
    private var tasks: List<TaskEntity> = mutableListOf()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Inflating into this view makes the synthetic references listLayout, titleTV, dataLayout
        // and loadingView resolvable.
        LayoutInflater.from(context)
            .inflate(R.layout.task_grade_task_view, this)
    }

    private fun addTaskItem(task: TaskEntity) {
        // Inflated with a null parent, so the root's XML layout params are dropped; the next step
        // sets full width and a fixed 70dp-named height explicitly.
        val v = LayoutInflater.from(context).inflate(
            R.layout.task_grade_task_view_item_view,
            null
        )
        v.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.DIMEN_70DP)
        )
        val iconIV = v.findViewById<ImageView>(R.id.itemIconView)
        ImageLoader.getInstance().displayImage(
            task.getIcon(), iconIV,
            ImageOptionsUtils.getOptions(R.drawable.icon_load)
        )
        v.findViewById<TextView>(R.id.itemTV).text = task.getName()
        val tv = v.findViewById<TextView>(R.id.itemNumTV)
        tv.text = buildGrowthText(task.getGrowth())

        listLayout.addView(v)

        // Every row, including the last, is followed by this divider of the 1dp-named height.
        val line = View(context)
        line.setBackgroundColor(resources.getColor(R.color.color_F2F4F6))
        line.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.DIMEN_1DP)
        )
        listLayout.addView(line)
    }

    // Builds a white RoundedBackground using the same 6dp-named value for all eight radius entries
    // and true for all four side flags. Both setTasks and showCompleted call it.
    private fun applyBackground() {
        val circle = resources.getDimensionPixelSize(R.dimen.DIMEN_7D5P)
        val color = resources.getColor(R.color.color_C1C1C1)
        val px6 = resources.getDimension(R.dimen.DIMEN_6DP)
        val rounds = floatArrayOf(
            px6, px6, px6, px6, px6, px6, px6, px6
        )
        val sides = booleanArrayOf(true, true, true, true)
        val roundedBackground = RoundedBackground(circle, color,
            0, 0,
            Color.WHITE, rounds, sides)
        background = roundedBackground
    }

    // For growth "5" the text becomes "+5  " plus the growth string. The span covers 0 until
    // growth.length + 1, which is 2 here, so only "+5" takes colour color_FA8937.
    private fun buildGrowthText(growth: String): SpannableString {
        var s: String = growth
        s = "+$s"
        s += "  ${resources.getString(R.string.growth)}"
        val span = SpannableString(s)
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FA8937)),
            0, growth.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return span
    }

    // Returns false at the first task that is not accomplished; an empty list falls through to
    // true.
    fun isAllCompleted(): Boolean {
        if (tasks.isNotEmpty()) {
            tasks.forEach {
                if (!it.isAccomplished()) {
                    return false
                }
            }
        }
        return true
    }

    fun setTasks(title: String, tasks: List<TaskEntity>) {
        // Stored before the empty check, so an empty list still makes isAllCompleted return true.
        this.tasks = tasks
        listLayout.removeAllViews()
        if (tasks.isEmpty()) {
            // On an empty list the old rows are removed, but the title and background keep their
            // previous state.
            return
        }
        titleTV.text = title
        tasks.forEach { addTaskItem(it) }
        applyBackground()
    }

    fun showCompleted() {
        // Only dataLayout is hidden; the rows stay in listLayout, and tasks is unchanged.
        dataLayout.visibility = View.GONE
        loadingView.showImageAndText(R.drawable.image_mission_accomplished, R.string.mission_accomplished)
        applyBackground()
    }

}
