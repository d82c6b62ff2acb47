/*
 * Binds a list of task rule entries into rows that show the task name, its time and an operation
 * value followed by a credits label, with only the operation part tinted orange. The adapter picks
 * each row's background from its position: the first row gets a white shape whose first four
 * corner values are 8dp and last four are zero, and every other row is plain white. Each row's
 * text is filled by its view holder; the adapter only chooses the background.
 */
package app.task.rule

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.TaskRuleEntity
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.zt.player.R

class TaskRuleAdapter(context: Context) : BaseRecyclerViewAdapter<TaskRuleEntity>(context) {

    /**
     * The row layout is inflated with a null parent, so its own root layout parameters are not
     * resolved against the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(com.cj.yun.chibi.R.layout.task_center_integral_detail_item_view, null)
        return TaskRuleViewHolder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: RecyclerViewWithHeaderFooter.BaseViewHolder?, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is TaskRuleViewHolder) {
            // The entry is read from data at the same position.
            holder.bind(data[position])
            if (position == 0){
                val cornerRadius = context.resources.getDimension(R.dimen.DIMEN_8DP)
                // The first four corner values carry the 8dp radius and the last four are zero.
                holder.itemView.background = ShapeUtils.createRectangleGradientDrawable(
                    floatArrayOf(
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        0f, 0f, 0f, 0f
                    ),
                    Color.WHITE
                )
            }else {
                // Holders are reused, so a row that once sat at position 0 must have its rounded
                // background replaced here.
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    class TaskRuleViewHolder(view: View): RecyclerViewWithHeaderFooter.ViewHolder(view){
        private val nameText: TextView = view.findViewById(com.cj.yun.chibi.R.id.nameTV)
        private val timeText: TextView = view.findViewById(com.cj.yun.chibi.R.id.timeTV)
        private val integralText: TextView = view.findViewById(com.cj.yun.chibi.R.id.integralNumTV)

        fun bind(item: TaskRuleEntity){
            nameText.text = item.task_name
            timeText.text = item.time_format
            val context = itemView.context
            // A null operation becomes an empty prefix, so the row then shows only the spacing and
            // the credits label.
            val operation = item.operation ?: ""
            // Two spaces separate the operation value from the credits label.
            val descStr = operation + "  " +context.getString(com.cj.yun.chibi.R.string.credits)
            val spannableStr = SpannableString(descStr)
            // Only the operation characters are colored; for an operation of "+5", indexes 0 and 1
            // turn color_FA8937 while the spaces and label keep the default color.
            spannableStr.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context, com.cj.yun.chibi.R.color.color_FA8937
                    )
                ),
                0,
                operation.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            integralText.text = spannableStr
        }
    }

}
