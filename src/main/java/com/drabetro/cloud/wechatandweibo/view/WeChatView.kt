/*
 * Shows a wechat account card made of a header with avatar, name and time, followed by a list of
 * article rows built from the entity's list. bindData fills the header and rebuilds the rows on
 * every call. Tapping a row opens WeChatActivity with the article's contentid. Tapping the header
 * opens WeiboPublicIDActivity with the wechat id and type 1.
 */
package com.drabetro.cloud.wechatandweibo.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.RalroFenCommonEntity
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.wechatandweibo.activity.WeChatActivity
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity
import com.nostra13.universalimageloader.core.ImageLoader
import kotlinx.android.synthetic.main.twowei_wechat_item_view.view.*

class WeChatView : RelativeLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ralrofen_wechat_item_view, this)
        // The card gets a white fill with 16dp rounded corners.
        cardLayout.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_16DP), Color.WHITE)
    }

    private fun onItemClick(entity: RalroFenCommonEntity) {
        openArticle(entity)
    }

    private fun onTopClick(metaData: RalroFenEntity.MetaData) {
        openWeiboPublicId(metaData)
    }

    private fun openArticle(entity: RalroFenCommonEntity) {
        val intent = Intent()
        intent.setClass(context, WeChatActivity::class.java)
        // WeChatActivity reads the article from the "contentid" extra.
        intent.putExtra("contentid", entity.contentid)
        context.startActivity(intent)
    }

    private fun openWeiboPublicId(data: RalroFenEntity.MetaData){
        val intent = Intent()
        intent.setClass(context, WeiboPublicIDActivity::class.java)
        intent.putExtra("id", data.wechatid)
        // Type 1 marks a wechat account. WeiBoView sends type 0 with the weibo id to the same
        // activity.
        intent.putExtra("type", 1)
        intent.putExtra("title", data.name)
        context.startActivity(intent)
    }

    fun bindData(metaData: RalroFenEntity.MetaData) {
        ImageLoader.getInstance().displayImage(metaData.icon, avatarView, ImageOptionsUtils.getOptions(R.drawable.person))
        nickNameView.text = metaData.name
        timeView.text = metaData.time

        // Clearing first stops a rebind of the same view from stacking rows from the earlier data.
        listLayout.removeAllViews()
        // A null or empty list leaves the row area empty, while the header is still bound.
        metaData.list?.let {
            if (it.isNotEmpty()) {
                it.forEach { entity ->
                    val itemView = LayoutInflater.from(context).inflate(R.layout.ralrofen_wechat_item_view_item_view, null)

                    val thumbView: ImageView = itemView.findViewById(R.id.thumbView)
                    val titleView: TextView = itemView.findViewById(R.id.titleView)

                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Height is (screen width minus 30dp) divided by 2.19. For example, a
                    // 1080px-wide screen where 30dp is 90px gives 990 / 2.19 ≈ 452.05.
                    val imageHeight = (ScreenUtils.getScreenWidth(context) -
                            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_30DP)) / 2.19
                    // toInt truncates, so the 452.05 example becomes 452px.
                    layoutParams.height = imageHeight.toInt()

                    thumbView.layoutParams = layoutParams
                    ImageLoader.getInstance().displayImage(entity.thumb, thumbView, ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_16_9))
                    titleView.text = entity.title
                    // Each row's click lambda captures its own entity, so each row opens its own
                    // article.
                    itemView.setOnClickListener { this.onItemClick(entity) }
                    listLayout.addView(itemView)
                }
            }
        }

        // Set on each bind, replacing the earlier listener so the header always opens the latest
        // metaData.
        topView.setOnClickListener { this.onTopClick(metaData) }
    }
}
