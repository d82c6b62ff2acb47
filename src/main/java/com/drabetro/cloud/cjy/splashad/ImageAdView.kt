/*
 * Shows an image ad in a full-size view and reports the load result through an AdListener. start
 * hands the address to the shared Universal Image Loader, which fills the view asynchronously.
 * Completion maps to onSuccess, while failure and cancellation both map to onFailure with a
 * descriptive Throwable.
 */
package com.drabetro.cloud.cjy.splashad

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class ImageAdView(context: Context, private var imageUrl: String?, private var listener: AdListener?) : AdContent {

    private val imageView: ImageView

    init {
        imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
    }

    override fun getView(): View {
        return imageView
    }

    override fun start() {
        // With no address there is nothing to show, so the splash is dismissed without calling the
        // loader.
        if (TextUtils.isEmpty(imageUrl)) {
            listener?.onDismiss()
            return
        }
        ImageLoader.getInstance().displayImage(imageUrl, imageView, object : ImageLoadingListener {
            override fun onLoadingStarted(s: String?, view: View?) {
            }

            override fun onLoadingFailed(s: String?, view: View?, failReason: FailReason?) {
                // failReason or its cause may be null, but the Throwable still carries a message.
                val t = Throwable("onLoadingImageFailed", failReason?.cause)
                listener?.onFailure(t)
            }

            override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
                listener?.onSuccess()
            }

            override fun onLoadingCancelled(s: String?, view: View?) {
                val t = Throwable("onLoadingImageCancelled", null)
                listener?.onFailure(t)
            }
        })
    }

    override fun destroy() {

    }
}
