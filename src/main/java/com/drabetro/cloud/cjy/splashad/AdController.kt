/*
 * Chooses the content for one ad and forwards view, start and destroy calls to it.
 */
package com.drabetro.cloud.cjy.splashad

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.drabetro.cloud.entities.SplashStartEntity

class AdController(context: Context, private val ad: SplashStartEntity.Launch.Ad?, private val listener: AdListener?) {

    private var content: AdContent?

    init {
        // An empty or null video address, including a null ad, selects the image view.
        content = if (TextUtils.isEmpty(ad?.getVideo()))
            ImageAdView(context, ad?.getImage(), listener)
        else
            VideoAdView(context, ad?.getVideo(), listener)
    }

    fun destroyContent() {
        content?.destroy()
    }

    fun getContentView(): View? {
        return content?.getView()
    }

    fun startContent() {
        // Dismisses at once when the ad is null or has neither media address, so the caller never
        // waits on empty content.
        if (content == null || ad == null || TextUtils.isEmpty(ad?.getVideo()) && TextUtils.isEmpty(ad?.getImage())) {
            listener?.onDismiss()
            return
        }
        content?.start()
    }
}
