/*
 * Shows a short-video card by reusing HorizontalShortVideoView with its own layout and adding an
 * avatar and an account row after the base class binds the item. A non-empty avatar URL limits the
 * title to one line and loads the avatar. Without one the title gets two lines. The account row
 * follows the inherited showAccount flag.
 */
package com.drabetro.cloud.cjy.home.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.glide.ImageLoader2
import com.drabetro.cloud.views.HorizontalShortVideoView
import com.drabetro.cloud.views.RoundImageView
import com.wondertek.cj_yun.R

class ShortViewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HorizontalShortVideoView(context, attrs, defStyle) {
    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.cjy_short_video_item
    }

    override fun initView(context: Context?) {
        super.initView(context)
    }

    override fun setData(newItem: NewItem?) {
        super.setData(newItem)
        // A null item throws NullPointerException here, after super.setData has already run.
        newItem!!
        if (!TextUtils.isEmpty(newItem.account_avatar)) {
            titleView.maxLines = 1
            findViewById<RoundImageView>(R.id.iv_avatar).visibility = VISIBLE
            ImageLoader2.getInstance(context)
                .displayImage(newItem.account_avatar, findViewById(R.id.iv_avatar), ImageOptionsUtils.getGlideOptions(16))
        } else {
            titleView.maxLines = 2
            // INVISIBLE rather than GONE keeps the avatar's space, so the title position matches
            // cards that have an avatar.
            findViewById<RoundImageView>(R.id.iv_avatar).visibility = INVISIBLE
        }
        if (showAccount) {
            findViewById<android.widget.LinearLayout>(R.id.ll_account).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_account).text = newItem.account_name
        } else {
            findViewById<android.widget.LinearLayout>(R.id.ll_account).visibility = GONE
        }
    }
}
