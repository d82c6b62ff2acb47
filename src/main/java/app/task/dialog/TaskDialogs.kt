/*
 * Builds, shows and returns modal dialogs for task, grade and sign-in events: a gift card, a
 * two-button unit choice, a short success notice, a sign-in reward and a grade upgrade. Each
 * public method follows the same path: it inflates a layout with no parent, sets it as the content
 * of a Dialog styled with custom_dialog, fills and styles the views, wires the dismissal, shows
 * the dialog and returns it so the caller can close it too. The companion keeps no shared state
 * between calls. The gift and upgrade dialogs return null instead of a dialog when the entity is
 * null. The success dialog can also close itself through a one-shot Timer.
 */
package app.task.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.task.entity.GradeEntity
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.DialogUtils
import com.nostra13.universalimageloader.core.ImageLoader

import java.util.Timer
import java.util.TimerTask

/**
 * All behavior lives in the companion object, so callers use these functions without creating an
 * instance.
 */
class TaskDialogs {
    companion object {
        fun showGiftDialog(context: Context, gradeEntity: GradeEntity?): Dialog? {
            // With no entity, nothing is inflated or shown, and the caller receives null instead
            // of a dialog.
            gradeEntity ?: return null
            val mView = LayoutInflater.from(context)
                .inflate(R.layout.task_grade_gift_dialog, null)
            val mDialog = Dialog(context, R.style.custom_dialog)
            mDialog.setContentView(mView)
            val giftNameTV = mView.findViewById<TextView>(R.id.giftNameTV)
            val giftImageView = mView.findViewById<ImageView>(R.id.giftImageView)
            val giftInfoTV = mView.findViewById<TextView>(R.id.giftInfoTV)
            val mDeleteTV = mView.findViewById<TextView>(R.id.deleteTV)

            giftNameTV.text = gradeEntity.name
            // The icon loads asynchronously into the view, with the options built from icon_load,
            // while the dialog is already on screen.
            ImageLoader.getInstance().displayImage(
                gradeEntity.icon_url,
                giftImageView,
                ImageOptionsUtils.getOptions(R.drawable.icon_load)
            )
            giftInfoTV.text = gradeEntity.desc
            // The delete view is styled as an icon-text glyph in white; it has no click listener
            // of its own.
            BgTool.setTextColorAndIcon(
                context,
                mDeleteTV,
                R.string.text_icon_delete,
                R.color.color_ffffff,
                true
            )

            // A tap anywhere on the root view closes the dialog; the delete view has no handler of
            // its own.
            mView.setOnClickListener {
                dismissGiftDialog(mDialog, it)
            }
            mDialog.show()
            return mDialog
        }

        /**
         * The clicked view is received but not used; only the dialog is dismissed.
         */
        private fun dismissGiftDialog(mDialog: Dialog, view: View?) {
            mDialog.dismiss()
        }

        fun showSelectUnitDialog(context: Context, listener: DialogUtils.OnAlertDialogListener?): Dialog {
            val mView = LayoutInflater.from(context)
                .inflate(R.layout.task_select_unit_dialog_view, null)
            // The view gets an 8dp rounded white background with a 1dp border in color_dedede.
            mView.background = ShapeUtils.createRectangleGradientDrawableWithBorder(
                context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP),
                ContextCompat.getColor(context, R.color.color_dedede),
                Color.WHITE,
                context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP)
            )
            val mDialog = Dialog(context, R.style.custom_dialog)
            mDialog.setContentView(mView)
            val oneBtn = mView.findViewById<TextView>(R.id.oneBtn)
            // oneBtn is reported to the listener as the negative choice.
            oneBtn.setOnClickListener {
                handleNegativeClick(
                    listener, mDialog, oneBtn, it
                )
            }
            val twoBtn = mView.findViewById<TextView>(R.id.twoBtn)
            // twoBtn is reported to the listener as the positive choice.
            twoBtn.setOnClickListener {
                handlePositiveClick(
                    listener, mDialog, twoBtn, it
                )
            }
            val params = mDialog.window?.attributes
            // The width is set on the window attributes before show(), so the dialog opens 280dp
            // wide.
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_280DP)
            mDialog.window?.setGravity(Gravity.CENTER)
            // A dim of 0.19 darkens the screen behind the dialog only lightly.
            mDialog.window?.setDimAmount(0.19f)
            mDialog.show()
            return mDialog
        }

        /**
         * The listener runs before dismiss(), so it still gets an open dialog and the tapped
         * TextView; with a null listener the button only closes the dialog.
         */
        private fun handleNegativeClick(listener: DialogUtils.OnAlertDialogListener?, mDialog: Dialog,  mNegativeTV: TextView, view: View?) {
            listener?.onNegativeClick(mDialog, mNegativeTV)
            mDialog.dismiss()
        }

        private fun handlePositiveClick(listener: DialogUtils.OnAlertDialogListener?, mDialog: Dialog,  mPositiveTV: TextView, view: View?) {
            listener?.onPositiveClick(mDialog, mPositiveTV)
            mDialog.dismiss()
        }

        /**
         * second is the auto-close delay in seconds and defaults to 2; zero or a negative value
         * schedules nothing, so the dialog stays until something else dismisses it.
         */
        fun showSuccessDialog(context: Context, second: Int = 2): Dialog {
            val mView = LayoutInflater.from(context)
                .inflate(R.layout.task_select_unit_success_view, null)
            // Rounded 8dp corners with a color_BF000000 fill give the small square notice its
            // backdrop.
            mView.background = ShapeUtils.createRectangleGradientDrawable(
                context.resources.getDimension(com.zt.player.R.dimen.DIMEN_8DP),
                ContextCompat.getColor(context, R.color.color_BF000000)
            )
            val mDialog = Dialog(context, R.style.custom_dialog)
            mDialog.setContentView(mView)
            val params = mDialog.window?.attributes
            params?.width = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP)
            params?.height = context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_110DP)
            mDialog.window?.setGravity(Gravity.CENTER)
            // A dim of zero leaves the screen behind the notice undimmed.
            mDialog.window?.setDimAmount(0f)
            // Dismiss automatically after the given number of seconds
            if (second > 0) {
                val timer = Timer()
                // The delay is converted to milliseconds, so the default of 2 fires the task once
                // after 2000 ms.
                timer.schedule(DismissTimerTask(mDialog, timer), 1000L * second)
            }
            mDialog.show()
            return mDialog
        }

        fun showSignInSuccessDialog(context: Context, signInNumDay: Int, integralNum: Int): Dialog {
            val mView = LayoutInflater.from(context)
                .inflate(R.layout.task_center_sign_in_success_dialog, null)
            val mDialog = Dialog(context, R.style.custom_dialog)
            mDialog.setContentView(mView)
            val signInNumDayTV = mView.findViewById<TextView>(R.id.signInNumDayTV)
            // The day count is inserted into the sign_in_num_day format string.
            signInNumDayTV.text =
                String.format(context.getString(R.string.sign_in_num_day), signInNumDay)
            val integralNumTV = mView.findViewById<TextView>(R.id.integralNumTV)
            val integralNumText =
                String.format(context.getString(R.string.congratulation_integral_num), integralNum)
            val spnnableString = SpannableString(integralNumText)
            // The larger 20dp size covers character index 4 through the end of the text; for a
            // 12-character text, characters 4 to 11 are enlarged. The formatted text therefore
            // needs at least 4 characters.
            spnnableString.setSpan(
                AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP)),
                4,
                integralNumText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            integralNumTV.text = spnnableString
            // As with the gift dialog, tapping the root view closes the dialog.
            mView.setOnClickListener {
                dismissSignInDialog(mDialog, it)
            }
            mDialog.show()
            return mDialog
        }

        private fun dismissSignInDialog(mDialog: Dialog, view: View?) {
            mDialog.dismiss()

        }

        fun showUpgradeDialog(context: Context, gradeEntity: GradeEntity?): Dialog? {
            gradeEntity ?: return null
            val mView = LayoutInflater.from(context)
                .inflate(R.layout.task_upgrade_dialog, null)
            val mDialog = Dialog(context, R.style.custom_dialog)
            mDialog.setContentView(mView)

            val gradeNameTV = mView.findViewById<TextView>(R.id.gradeNameTV)
            val mDeleteTV = mView.findViewById<TextView>(R.id.deleteTV)
            // A null grade name is replaced, so the format call and the span lookup always receive
            // a String.
            val gradeNameText = gradeEntity.name ?: ""
            val gradeNameContentText = String.format(
                context.getString(R.string.upgrade_congratulation_text),
                gradeNameText
            )
            val spnnableString = SpannableString(gradeNameContentText)
            // The 16dp size runs from the first occurrence of the grade name to the end of the
            // text. If the format text contains that same substring earlier, the span starts at
            // that earlier place.
            spnnableString.setSpan(
                AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_16DP)),
                gradeNameContentText.indexOf(gradeNameText),
                gradeNameContentText.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            gradeNameTV.text = spnnableString
            BgTool.setTextColorAndIcon(
                context,
                mDeleteTV,
                R.string.text_icon_delete,
                R.color.color_ffffff,
                true
            )

            mView.setOnClickListener {
                dismissUpgradeDialog(mDialog, it)
            }
            mDialog.show()
            return mDialog
        }

        private fun dismissUpgradeDialog(mDialog: Dialog, view: View?) {
            mDialog.dismiss()
        }

        /**
         * This one-shot task runs on the Timer's own background thread. It dismisses the dialog
         * and then cancels the timer so the timer's thread can end.
         */
        private class DismissTimerTask(private val mDialog: Dialog, private val timer: Timer) : TimerTask() {
            override fun run() {
                mDialog.dismiss()
                timer.cancel()
            }
        }
    }
}
