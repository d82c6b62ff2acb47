/*
 * Shows a weibo post card with a header, expandable text, image thumbnails and an optional video
 * cover. bindData fills every part. The text is bound after a short delay through bindContent,
 * which keeps the expanded state in the MetaData object so it survives rebinding. Tapping the
 * header opens WeiboPublicIDActivity with type 0. Tapping the video asks CTMediaCloudRequest for a
 * playable URL before opening LiveVideoPalyActivity.
 */
package com.drabetro.cloud.wechatandweibo.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.cj.yun.chibi.R
import com.drabetro.cloud.activities.LiveVideoPalyActivity
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.RalroFenEntity
import com.drabetro.cloud.entities.WeiboVideoEntity
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.nostra13.universalimageloader.core.ImageLoader
import kotlinx.android.synthetic.main.twowei_weibo_item_view.view.*

class WeiBoView : RelativeLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ralrofen_weibo_item_view, this)
        // The card gets a white fill with 6dp rounded corners.
        cardLayout.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_6DP), Color.WHITE)
    }

    private fun bindContent(metaData: RalroFenEntity.MetaData) {
        // The expanded flag is restored from the entity, so a rebound view shows the post as
        // expanded or collapsed as the user last left it.
        contentTextView.setmIsExpanded(metaData.isExpand)
        contentTextView.text = metaData.content
        // Each expand or collapse tap is written back into metaData through setExpandState.
        contentTextView.setOnExpandClickListener { isExpand ->
            setExpandState(metaData, isExpand)
        }
    }

    private fun setExpandState(metaData: RalroFenEntity.MetaData, isExpand: Boolean) {
        // Mutates the shared entity, so the state is kept only as long as that MetaData object is.
        metaData.isExpand = isExpand
    }

    private fun onVideoClick(metaData: RalroFenEntity.MetaData) {
        requestVideo(metaData)
    }

    private fun onTopClick(metaData: RalroFenEntity.MetaData) {
        openWeiboPublicId(metaData)
    }

    private fun openWeiboPublicId(data: RalroFenEntity.MetaData){
        val intent = Intent()
        intent.setClass(context, WeiboPublicIDActivity::class.java)
        intent.putExtra("id", data.weiboid)
        // Type 0 marks a weibo account, paired with the weibo id.
        intent.putExtra("type", 0)
        intent.putExtra("title", data.name)
        context.startActivity(intent)
    }

    private fun requestVideo(data: RalroFenEntity.MetaData){
        // The video URL is not in MetaData; it is fetched by contentid on each tap.
        CTMediaCloudRequest.getInstance().requestWeiBoVideoUrl(data.contentid, WeiboVideoEntity::class.java, object :CmsSubscriber<WeiboVideoEntity>(context){
            override fun onSuccess(t: WeiboVideoEntity){
                // The literal is on the left, so a null msg compares false and shows the failure
                // toast instead of throwing.
                if("success" == t.msg){
                    val intent = Intent(context, LiveVideoPalyActivity::class.java)
                    intent.putExtra("url", t.url)
                    // An empty title is passed, so the player gets no title for this video.
                    intent.putExtra("title", "")
                    context.startActivity(intent)
                }else{
                    Toast.makeText(context, R.string.weibo_video_url_fail, Toast.LENGTH_SHORT).show()
                }
            }

            // Network or request failures show a different message from a reply whose msg is not
            // "success".
            override fun onFailure(errStr: String) {
                Toast.makeText(context, R.string.weibo_video_request_fail, Toast.LENGTH_SHORT).show()
            }

        })
    }

    fun bindData(metaData: RalroFenEntity.MetaData) {
        ImageLoader.getInstance().displayImage(metaData.icon, avatarView, ImageOptionsUtils.getOptions(R.drawable.person))
        nickNameView.text = metaData.name
        timeView.text = metaData.time

        // The text is cleared at once so the earlier post's content does not show until the
        // delayed bindContent runs at least 10 ms later.
        contentTextView.text = ""
        postDelayed({ this.bindContent(metaData) }, 10)

        // A null or empty image list hides the thumbnails. A non-empty list passes only each
        // image's thumb URL on.
        if (!metaData.images.isNullOrEmpty()) {
            val urls: ArrayList<String> = ArrayList()
            metaData.images.forEach {
                urls.add(it.thumb)
            }
            thumbView.setImageUrls(urls)
        } else {
            thumbView.visibility = View.GONE
        }

        // The video area is shown only when videourl is non-empty, though the cover image is
        // requested in both cases.
        videoLayout.visibility = if (TextUtils.isEmpty(metaData.videourl)) View.GONE else View.VISIBLE
        ImageLoader.getInstance().displayImage(metaData.videothumb, videoThumbView, ImageOptionsUtils.getOptions(AppData.getInstance().defaultId_16_9))
        // The click fires requestVideo, so each tap starts a new network request.
        videoLayout.setOnClickListener { this.onVideoClick(metaData) }

        topView.setOnClickListener { this.onTopClick(metaData) }
    }
}
