/*
 * Lays out a list of image URLs as a picture block between configurable start and end margins. The
 * item sizes are computed once in init from the screen width. setImageUrls picks the layout: one
 * image becomes a 16:9 banner, two or four go into a two-per-row grid, and any other count goes
 * into rows of three. Each image opens DetailPicPreviewActivity at its own position in the full
 * list.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.interact.DetailPicPreviewActivity
import com.drabetro.cloud.utils.ScreenUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.wondertek.cj_yun.R

import java.util.ArrayList

class LiveThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private var screenWidth: Int = 0
    private var startMargin: Int = 0
    private var endMargin: Int = 0
    private var itemSpacing = 0
    /**
     * Square side, in pixels, for the three-per-row layout. pairItemSize is the side used in the
     * two-per-row layout.
     */
    private var gridItemSize = 0//九宫格一个图元的宽高
    private var pairItemSize = 0

    init {
        screenWidth = ScreenUtils.getScreenWidth(context)
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveThumbView)
        // Both margins default to 15dp when the XML attribute is not set.
        startMargin = a.getDimensionPixelSize(R.styleable.LiveThumbView_thumbStartMargin,
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP))
        endMargin = a.getDimensionPixelSize(R.styleable.LiveThumbView_thumbEndMargin,
                resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP))
        a.recycle()
        itemSpacing = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP)

        // Example: a 1080px screen with 45px margins and 15px spacing gives (1080-90-30)/3 = 320px
        // cells, and 3*320+2*15 fills the 990px exactly. The pair size is 960/2 = 480px.
        gridItemSize = (screenWidth - startMargin - endMargin - (itemSpacing * 2)) / 3
        pairItemSize = (screenWidth - startMargin - endMargin - (itemSpacing * 2)) / 2
        ScreenUtils.getScreenWidth(context)

    }

    private fun createTwoColumnLayout(urls: List<String>): LinearLayout {
        val contentView = LinearLayout(context)
        contentView.orientation = VERTICAL
        contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        var tempParentView: LinearLayout? = null
        for ((index, url) in urls.withIndex()) {
            // Rows begin at indices 0 and 2, so two URLs make one row and four make two rows.
            // Callers only pass lists of size 2 or 4.
            if (index == 0 || index == 2) {
                tempParentView = LinearLayout(context)
                val parentLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (index != 0) {
                    parentLp.topMargin = itemSpacing
                }
                tempParentView.layoutParams = parentLp
                contentView.addView(tempParentView)
            }

            // Indices 0 and 2 are the left column and get the spacing on their right.
            val childView = createImageView(url, index == 0 || index == 2, true)
            tempParentView?.addView(childView)

            setPreviewClickListener(childView, urls, index)
        }
        return contentView
    }

    private fun createThreeColumnLayout(urls: List<String>): LinearLayout {
        val contentView = LinearLayout(context)
        contentView.orientation = VERTICAL
        contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        var tempParentView: LinearLayout? = null

        for ((index, url) in urls.withIndex()) {
            // Starts a new row every three images. Example: five URLs give rows [0,1,2] and [3,4],
            // and the second row gets itemSpacing as its top margin.
            if (index % 3 == 0) {
                tempParentView = LinearLayout(context)
                val parentLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                if (index != 0) {
                    parentLp.topMargin = itemSpacing
                }
                tempParentView.layoutParams = parentLp
                contentView.addView(tempParentView)
            }

            // Indices 2, 5 and 8, the last column of the first three rows, get no right margin, so
            // those rows end flush at the end margin.
            val childView = createImageView(url, index != 2 && index != 5 && index != 8, false)
            tempParentView?.addView(childView)
            setPreviewClickListener(childView, urls, index)
        }
        return contentView
    }

    private fun createImageView(url: String, isAddRightMargin: Boolean, isTwoImagesArrangement: Boolean): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val itemSize = if (isTwoImagesArrangement) pairItemSize else gridItemSize
        val lp = LinearLayout.LayoutParams(itemSize, itemSize)

        // Spacing is only ever added on the right. Vertical gaps come from the row topMargin
        // instead.
        lp.setMargins(0, 0, if (isAddRightMargin) itemSpacing else 0, 0)

        imageView.layoutParams = lp
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptionsUtils.getListOptions(9))

        return imageView
    }

    private fun createSingleImageView(url: String): ImageView {
        val imgIv = ImageView(context)
        val width = screenWidth - startMargin - endMargin
        // Example: a 990px width gives a height of 990*9/16 = 556.875, truncated to 556px.
        val height = (width * 9f / 16).toInt()
        val lp = LinearLayout.LayoutParams(width, height)
        val options: DisplayImageOptions = ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE)
        imgIv.scaleType = ImageView.ScaleType.CENTER_CROP
        imgIv.layoutParams = lp
        ImageLoader.getInstance().displayImage(url, imgIv, options)

        val imgUrls = ArrayList<String>()
        imgUrls.add(url)
        setPreviewClickListener(imgIv, imgUrls, 0)
        return imgIv
    }

    private fun setPreviewClickListener(childView: View, imgUrls: List<String?>, index: Int) {
        // The list is copied once, when the listener is set up. Every image in one layout
        // therefore opens the preview with the same list, differing only in the index.
        val urlList = ArrayList<String>()
        for (url in imgUrls) {
            url?.let { urlList.add(it) }
        }

        // The index passed here is the image's position in the list, so the preview opens on the
        // tapped image.
        childView.setOnClickListener {

            val intent = Intent(context, DetailPicPreviewActivity::class.java)
            intent.putStringArrayListExtra("photoList", urlList)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

    fun setImageUrls(imgUrls: List<String>?) {
        // The view is hidden for null or empty input. Every other call sets it VISIBLE again first
        // and drops the old children.
        if (imgUrls.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        removeAllViews()
        // A single blank URL hides the view instead of showing an empty banner.
        if (imgUrls.size == 1) {
            imgUrls[0]?.let {
                if (!TextUtils.isEmpty(it)) {
                    visibility = View.VISIBLE
                    addView(createSingleImageView(it))
                } else {
                    visibility = View.GONE
                }
            } ?: let {
                visibility = View.GONE
            }
            return
        }

        // Only exactly 2 or 4 images use the two-per-row grid. Every other count, such as 3, 5 or
        // 9, uses rows of three.
        if (imgUrls.size == 2 || imgUrls.size == 4) {
            addView(createTwoColumnLayout(imgUrls))
        } else {
            addView(createThreeColumnLayout(imgUrls))
        }
    }
}
