/*
 * Builds two dialogs for the live shopping screen. One shows an HTML description in a web view
 * anchored to the bottom; the other lists seats in a LiveSeatsView at the end edge. Both follow
 * the same steps: inflate a layout into a Dialog, colour its background and wire a close view with
 * an enlarged tap area. They then size the window, turn off background dimming and show it.
 * Enlarging the tap area takes two steps: expandTouchArea posts to the close view's parent so that
 * doExpandTouchArea reads the view's bounds later, not while the dialog is still unshown.
 */
package com.drabetro.cloud.cjy.live

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.view.LiveSeatsView
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.CmsWebViewClient

import app.jssdk.CloudJsBridge

class LiveDialogHelper {

    companion object {
        /**
         * Returns without creating a dialog when content is null or empty. Context must be an
         * Activity because of the cast further down.
         */
        fun showDescDialog(context: Context, title: String?, content: String?) {
            if (TextUtils.isEmpty(content)) return
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val dialogView =
                inflater.inflate(R.layout.live_shopping_vertical_des_dialog_view, null)
            val size = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)
            dialogView.background = ShapeUtils.createRectangleGradientDrawable(
                floatArrayOf(size, size, size, size, 0f, 0f, 0f, 0f), context.resources.getColor(
                    R.color.color_cc000000
                )
            )
            dialog.setContentView(dialogView)
            dialogView.findViewById<TextView>(R.id.titleTV).text = title
            val closeView = dialogView.findViewById<View>(R.id.closeView)
            closeView.setOnClickListener { dialog.dismiss() }
            // Whole pixels are used here because the value offsets an integer Rect, while the
            // corner size above stays a float.
            val paddingSize = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            expandTouchArea(
                closeView,
                paddingSize,
                paddingSize,
                paddingSize,
                paddingSize
            )
            val webview = dialogView.findViewById<CmsWebView>(R.id.webView)
            webview.settings.setUseWideViewPort(false)
            // A Context that is not an Activity throws ClassCastException here.
            val jsBridge = CloudJsBridge(context as Activity, webview)
            webview.webViewClient = CmsWebViewClient(context, jsBridge, null)
            // The HTML is loaded from a string with no base URL, so relative links have nothing to
            // resolve against; "about:blank" is only the history URL.
            webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", "about:blank")
            val window: Window? = dialog.window
            window?.setGravity(Gravity.BOTTOM)
            window?.setWindowAnimations(R.style.AnimBottom)
            val layoutParams: WindowManager.LayoutParams? = window?.attributes
            layoutParams?.width = ScreenUtils.getScreenWidth(context)
            // The window is full screen width and a fixed 154dp short of full height. For example,
            // at 3x density 154dp is 462px, so a 2000px-high screen gives a 1538px-high dialog.
            layoutParams?.height =
                ScreenUtils.getScreenHeight(context) - context.getResources()
                    .getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_154DP)
            window?.attributes = layoutParams
            // A dim amount of zero leaves the content behind the dialog at full brightness.
            window?.setDimAmount(0.0f)
            dialog.show()
        }

        /**
         * Returns the dialog after showing it so the caller can dismiss it later; seats, even
         * null, go straight to LiveSeatsView.
         */
        fun showMoreSeatsDialog(
            context: Context,
            seats: List<Seat>?,
            callback: ((View, Seat) -> Unit)?
        ): Dialog {
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val dialogView =
                inflater.inflate(R.layout.live_shopping_vertical_more_seats_dialog_view, null)
            dialogView.setBackgroundColor(context.resources.getColor(R.color.color_cc000000))
            dialog.setContentView(dialogView)
            val closeView = dialogView.findViewById<View>(R.id.closeView)

            val size = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_2DP)
            closeView.background = ShapeUtils.createRectangleGradientDrawable(
                size, context.resources.getColor(
                    R.color.color_ffffff
                )
            )
            // The close view gets a white background with 2dp rounding, drawn at 70% opacity.
            closeView.alpha = 0.7f
            closeView.setOnClickListener { dialog.dismiss() }
            val paddingSize = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP)
            expandTouchArea(
                closeView,
                paddingSize,
                paddingSize,
                paddingSize,
                paddingSize
            )
            val moreSeatsLayout = dialogView.findViewById<LiveSeatsView>(R.id.moreSeatsLayout)
            moreSeatsLayout.setSeats(seats, true)
            // Picking a seat dismisses the dialog first, then passes the tapped view and seat to
            // callback if one was given.
            moreSeatsLayout.setCallBack { itemView, seat ->
                dialog.dismiss()
                callback?.invoke(itemView, seat)
            }
            val window: Window? = dialog.window
            window?.setGravity(Gravity.END)
            window?.setWindowAnimations(R.style.AnimRight)
            val layoutParams: WindowManager.LayoutParams? = window?.attributes
            // The panel is a fixed 227dp wide and full screen height, pinned to the end edge by
            // the gravity above.
            layoutParams?.width =
                context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_227DP)
            layoutParams?.height = ScreenUtils.getScreenHeight(context)
            window?.attributes = layoutParams
            window?.setDimAmount(0.0f)
            dialog.show()
            return dialog
        }

        // Enlarges the view's touch area through a TouchDelegate on its parent once laid out
        private fun expandTouchArea(
            view: View,
            top: Int,
            bottom: Int,
            left: Int,
            right: Int
        ) {
            // The cast requires the close view's parent to be a View. Posting instead of calling
            // directly delays the bounds read, since a view that has not been laid out reports an
            // empty hit rect.
            val parent: View = view.parent as View
            parent.post(Runnable { doExpandTouchArea(view, top, bottom, left, right) })
        }

        private fun doExpandTouchArea(
            view: View,
            top: Int,
            bottom: Int,
            left: Int,
            right: Int
        ) {
            val expandHitArea = Rect()
            // A disabled view would take the delegated touches without firing its click listener,
            // so it is enabled first.
            view.isEnabled = true
            // getHitRect gives bounds in the parent's coordinates, which is the space a
            // TouchDelegate on that parent tests against. For example, a view spanning x 100..140
            // with 30px of padding becomes 70..170.
            view.getHitRect(expandHitArea)
            expandHitArea.top -= top
            expandHitArea.bottom += bottom
            expandHitArea.left -= left
            expandHitArea.right += right
            val touchDelegate = TouchDelegate(expandHitArea, view)
            // A parent holds one TouchDelegate, so this replaces any delegate the parent already
            // had.
            if (view.parent is View) {
                (view.parent as View).touchDelegate = touchDelegate
            }
        }
    }
}
