/*
 * Builds and shows modal dialogs: two-button alert dialogs that report clicks through
 * DialogUtils.OnAlertDialogListener, and a bottom-anchored list dialog that returns a PersonAttr
 * list through a callback. Each factory inflates a layout, sets a ShapeUtils background, wires the
 * click handlers, sizes the window, calls show() itself and returns the dialog already visible.
 * The centered and left-aligned variants share one layout and the same rules for hiding empty
 * parts. They differ only in content gravity and in the final window width and dim. Every button
 * handler calls the listener first and dismisses afterwards, so the callback sees the dialog still
 * open.
 */
package com.drabetro.cloud.rongjun.code

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.cmstopcloud.librarys.utils.DialogUtils

/**
 * Holds no instance state; every entry point lives in the companion object.
 */
class RongJunDialogs {

    companion object {

        /**
         * 中心对话框
         */
        @JvmStatic
        fun showCenterDialog(
                context: Context,
                title: String?,
                content: String?,
                oneText: String?,
                twoText: String?,
                listener: DialogUtils.OnAlertDialogListener?,
        ): Dialog {
            // Pure delegation; @JvmStatic lets Java call this as RongJunDialogs.showCenterDialog,
            // while the public createCenterDialog is reached from Java only through Companion.
            return createCenterDialog(context, title, content, oneText, twoText, listener)
        }

        /**
         * 居左对话框
         */
        @JvmStatic
        fun showLeftAlignedDialog(
                context: Context,
                title: String?,
                content: String?,
                oneText: String?,
                twoText: String?,
                listener: DialogUtils.OnAlertDialogListener?,
        ): Dialog {
            // The only route in from outside to createLeftAlignedDialog, which is private.
            return createLeftAlignedDialog(context, title, content, oneText, twoText, listener)
        }

        /**
         * 创建中间对话框
         */
        fun createCenterDialog(
                context: Context,
                title: String?,
                content: String?,
                oneText: String?,
                twoText: String?,
                listener: DialogUtils.OnAlertDialogListener?,
        ): Dialog {
            // Nothing is displayed until show() near the end, so every view and window setting
            // below is in place before first display.
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            // Inflated with a null parent, so the root view's own layout params are dropped and
            // the window width set below decides the size.
            val dialogView = inflater.inflate(R.layout.rongjun_center_reason_dialog_view, null)
            // Background drawable built from the 4dp dimension, color_dedede, white and the 1dp
            // pixel size; it replaces any background the layout declares.
            val drawable = ShapeUtils.createRectangleGradientDrawableWithBorder(
                context.resources.getDimension(R.dimen.DIMEN_4DP),
                androidx.core.content.ContextCompat.getColor(context, R.color.color_dedede),
                Color.WHITE,
                context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
            )
            dialogView.background = drawable
            dialog.setContentView(dialogView)

            // 标题
            val titleTV = dialogView.findViewById<TextView>(R.id.titleTV)
            // TextUtils.isEmpty treats null and an empty string alike, and GONE frees the title's
            // space rather than leaving a blank row.
            titleTV.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            titleTV.text = title

            val contentTV = dialogView.findViewById<TextView>(R.id.contentTV)
            contentTV.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
            contentTV.text = content
            // Lets overlong content be scrolled within the TextView's own bounds.
            contentTV.movementMethod = ScrollingMovementMethod.getInstance()

            val oneBtn = dialogView.findViewById<TextView>(R.id.oneBtn)
            // An empty oneText hides the first button, but its click listener is still attached.
            oneBtn.visibility = if (TextUtils.isEmpty(oneText)) View.GONE else View.VISIBLE
            oneBtn.text = oneText
            // The lambda captures this dialog and button and forwards them to the negative
            // handler.
            oneBtn.setOnClickListener { v -> onCenterNegativeClick(listener, dialog, oneBtn, v) }

            val twoBtn = dialogView.findViewById<TextView>(R.id.twoBtn)
            val lineView = dialogView.findViewById<View>(R.id.lineView)
            // lineView is shown and hidden together with twoBtn, so with only the first button it
            // is not drawn either.
            if (TextUtils.isEmpty(twoText)) {
                twoBtn.visibility = View.GONE
                lineView.visibility = View.GONE
            } else {
                twoBtn.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
            }

            twoBtn.text = twoText
            twoBtn.setOnClickListener { v -> onCenterPositiveClick(listener, dialog, twoBtn, v) }

            val window = dialog.window
            val params = window?.attributes
            // Width is the 270dp dimension converted to pixels; height keeps the window default.
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_270DP)
            window?.setGravity(Gravity.CENTER)
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            window?.setDimAmount(0F)
            // Callers receive an already-visible dialog and must not rely on calling show()
            // themselves.
            dialog.show()

            return dialog
        }

        private fun onCenterNegativeClick(
                listener: DialogUtils.OnAlertDialogListener?,
                dialog: Dialog,
                view: TextView,
                v: View?,
        ) {
            // The listener is notified before dismissal; with a null listener the click only
            // closes the dialog.
            listener?.onNegativeClick(dialog, view)
            dialog.dismiss()
        }

        private fun onCenterPositiveClick(
                listener: DialogUtils.OnAlertDialogListener?,
                dialog: Dialog,
                view: TextView,
                v: View?,
        ) {
            // Same order as the negative handler, but reports onPositiveClick for the second
            // button.
            listener?.onPositiveClick(dialog, view)
            dialog.dismiss()
        }

        /**
         * 创建居左对话框
         */
        private fun createLeftAlignedDialog(
                context: Context,
                title: String?,
                content: String?,
                oneText: String?,
                twoText: String?,
                listener: DialogUtils.OnAlertDialogListener?,
        ): Dialog {
            // Built the same way as createCenterDialog up to show(); only the content gravity and
            // the window attributes set after show() differ.
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.rongjun_center_reason_dialog_view, null)
            val drawable = ShapeUtils.createRectangleGradientDrawableWithBorder(
                context.resources.getDimension(R.dimen.DIMEN_4DP),
                androidx.core.content.ContextCompat.getColor(context, R.color.color_dedede),
                Color.WHITE,
                context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
            )
            dialogView.background = drawable
            dialog.setContentView(dialogView)

            // 标题
            val titleTV = dialogView.findViewById<TextView>(R.id.titleTV)
            titleTV.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
            titleTV.text = title

            val contentTV = dialogView.findViewById<TextView>(R.id.contentTV)
            contentTV.visibility = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
            contentTV.text = content
            // Content text is aligned left here, the only view difference from the centered
            // variant.
            contentTV.gravity = Gravity.LEFT
            contentTV.movementMethod = ScrollingMovementMethod.getInstance()

            val oneBtn = dialogView.findViewById<TextView>(R.id.oneBtn)
            oneBtn.visibility = if (TextUtils.isEmpty(oneText)) View.GONE else View.VISIBLE
            oneBtn.text = oneText
            oneBtn.setOnClickListener { v -> onLeftNegativeClick(listener, dialog, oneBtn, v) }

            val twoBtn = dialogView.findViewById<TextView>(R.id.twoBtn)
            val lineView = dialogView.findViewById<View>(R.id.lineView)
            if (TextUtils.isEmpty(twoText)) {
                twoBtn.visibility = View.GONE
                lineView.visibility = View.GONE
            } else {
                twoBtn.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
            }

            twoBtn.text = twoText
            twoBtn.setOnClickListener { v -> onLeftPositiveClick(listener, dialog, twoBtn, v) }

            val window = dialog.window
            val params = window?.attributes
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_270DP)
            window?.setGravity(Gravity.CENTER)
            window?.setDimAmount(0F)
            dialog.show()

            // After show(), the window is resized from the display width instead of the fixed
            // 270dp set just above.
            val display = DisplayMetrics()

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(display)

            // 设置宽度
            val lp = dialog.window!!.attributes
            // 80% of the display width in pixels, truncated: a 1080px-wide display gives (1080 *
            // 0.8).toInt() = 864px.
            lp.width = (display.widthPixels * 0.8).toInt()
            lp.alpha = 1.0f
            // Replaces the setDimAmount(0F) applied before show(), so this variant ends up with a
            // 0.6 dim where the centered one has none.
            lp.dimAmount = 0.6f

            // Reassigning the attributes pushes the new width, alpha and dim to the window that is
            // already showing.
            dialog.window!!.attributes = lp
            dialog.setContentView(dialogView)
            dialog.window!!.attributes = lp

            return dialog
        }

        private fun onLeftNegativeClick(
                listener: DialogUtils.OnAlertDialogListener?,
                dialog: Dialog,
                view: TextView,
                v: View?,
        ) {
            listener?.onNegativeClick(dialog, view)
            dialog.dismiss()
        }

        private fun onLeftPositiveClick(
                listener: DialogUtils.OnAlertDialogListener?,
                dialog: Dialog,
                view: TextView,
                v: View?,
        ) {
            listener?.onPositiveClick(dialog, view)
            dialog.dismiss()
        }

        /**
         * 创建选择退伍兵种对话框
         */
        fun createVeteranSelectDialog(
                context: Context,
                list: MutableList<PersonAttr>,
                onConfirm: ((MutableList<PersonAttr>) -> Unit)?,
        ): Dialog {
            // The list goes into a PersonAttrAdapter, and whatever adapter.list holds when the
            // confirm view is clicked is what onConfirm receives.
            val dialog = Dialog(context, R.style.custom_dialog)
            val inflater = LayoutInflater.from(context)
            val dialogView = inflater.inflate(R.layout.rongjun_veteran_select_dialog_view, null)
            val radius = context.resources.getDimension(com.zt.player.R.dimen.DIMEN_10DP)
            // Corner array: the first four entries get the 10dp radius and the last four are 0,
            // with a plain color_ffffff fill.
            val bottom =
                ShapeUtils.createRectangleGradientDrawable(
                        floatArrayOf(
                                radius,
                                radius,
                                radius,
                                radius,
                                0f,
                                0f,
                                0f,
                                0f
                        ),
                        androidx.core.content.ContextCompat.getColor(context, R.color.color_ffffff)
                )
            dialogView.background = bottom
            dialog.setContentView(dialogView)
            val cancelTV = dialogView.findViewById<View>(R.id.cancelTV)
            // Cancel only dismisses; onConfirm is not called.
            cancelTV.setOnClickListener { v ->
                onCancelClick(dialog, v)
            }
            val certainTV = dialogView.findViewById<View>(R.id.certainTV)
            val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The confirm handler captures this adapter and reads its list at click time, not the
            // original list argument.
            val adapter = PersonAttrAdapter(context)
            recyclerView.adapter = adapter
            adapter.setList(list)
            certainTV.setOnClickListener { v ->
                onCertainClick(onConfirm, adapter, dialog, v)
            }

            /**
             * 设置弹框出现形式
             */
            val window = dialog.window
            // Anchored to the bottom edge with the AnimBottom window animation, full screen width
            // and a fixed 240dp height.
            window?.setGravity(Gravity.BOTTOM)
            //设置为由底出现
            window?.setWindowAnimations(R.style.AnimBottom)
            val params = window?.attributes
            //设置宽度
            params?.width = ScreenUtils.getScreenWidth(context)
            params?.height = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_240DP)
            // Unlike the alert dialogs, the edited attributes are written back explicitly before
            // show().
            window?.attributes = params
            dialog.show()
            return dialog
        }

        private fun onCancelClick(
                dialog: Dialog,
                v: View?,
        ) {
            dialog.dismiss()
        }

        private fun onCertainClick(
                onConfirm: ((MutableList<PersonAttr>) -> Unit)?,
                adapter: PersonAttrAdapter,
                dialog: Dialog,
                v: View,
        ) {
            // onConfirm receives adapter.list, then the dialog closes; a null onConfirm just
            // closes it.
            onConfirm?.invoke(adapter.list)
            dialog.dismiss()
        }
    }
}
