/*
 * Holds the views of one slide row. At creation, it sizes the image to the full screen width at a
 * 16:9 ratio.
 */
package app.home.slide

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cj.yun.chibi.R
import com.drabetro.cloud.utils.ScreenUtils
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseRecyclerAdapter.BaseViewHolder

class SlideViewHolder(view: View, onItemClickListener: BaseRecyclerAdapter.OnItemClickListener?) : BaseViewHolder(view, onItemClickListener) {
    val image: ImageView
    val title: TextView
    val avatar: ImageView
    val accountName: TextView
    val accountLayout: LinearLayout

    init {
        image = view.findViewById(R.id.five_slide_image)
        title = view.findViewById(R.id.five_slide_title)
        avatar = view.findViewById(R.id.iv_avatar)
        accountName = view.findViewById(R.id.tv_account)
        accountLayout = view.findViewById(R.id.ll_account)
        // Image fills the screen width with a 16:9 aspect ratio
        val screenWidth = ScreenUtils.getScreenWidth(view.context)
        // Integer division truncates: a 1080-pixel width gives 1080 * 9 / 16 = 607.
        val height = screenWidth * 9 / 16
        // New params are made only when the image has none. Either way, width and height are
        // overwritten and the params reassigned, so the new size takes effect.
        val params: ViewGroup.LayoutParams = image.layoutParams?:ViewGroup.LayoutParams(screenWidth, height)
        params.width = screenWidth
        params.height = height
        image.layoutParams = params
    }
}
