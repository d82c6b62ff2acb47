/*
 * Builds the app's dialogs on the context held by a helper that getInstance creates fresh on each
 * call. It offers a two-button confirm, a progress spinner, a video download confirm, a two-option
 * picker, a Wi-Fi prompt that cannot be cancelled, and a single-field text prompt. Where buttons
 * need custom behaviour, the dialog is shown first and its buttons' click listeners are replaced
 * afterwards, which removes AlertDialog's automatic dismiss so the code decides when it closes.
 * The download confirm is built on createAlertDialog and queues the file with the system
 * DownloadManager.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;

/** The app's common dialogs, built over the framework's AlertDialog. */
public class DialogUtils {
    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Nothing is cached, so each call returns a new helper bound to the given context.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * Shows a two-button dialog and returns it. Null button texts mean OK and Cancel. The positive button
     * leaves the dialog to the listener; the negative one closes it after telling the listener.
     */
    public Dialog createAlertDialog(String title, String message, String positiveText, String negativeText,
                                    final OnAlertDialogListener listener) {
        // The buttons get null listeners here, and their real handlers are attached after show.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText == null ? context.getString(android.R.string.ok) : positiveText, null)
                .setNegativeButton(negativeText == null ? context.getString(android.R.string.cancel) : negativeText, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();
        // getButton returns a button only once the dialog has been shown, so show must come before
        // the listeners below.
        dialog.show();
        // Replacing the button's own click listener removes AlertDialog's automatic dismiss.
        // Without a listener the positive button does nothing and the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick(dialog, v);
                }
                // The dialog is dismissed after the listener runs, and also when no listener was
                // given.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** A spinner with an optional message; the caller shows and dismisses it. */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = new Dialog(context);
        // requestWindowFeature has to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setPadding(0, padding / 2, 0, 0);
            layout.addView(textView);
        }
        dialog.setContentView(layout);
        // Outside taps do not close it, but the back key still can because the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Asks whether to download the video at {@code url}, then hands it to the system's download manager. */
    public Dialog createVideoDownloadDialog(final String url, String fileName) {
        // When no file name is given, one is guessed from the URL, with video/mp4 as the MIME
        // hint.
        final String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, null, "video/mp4") : fileName;
        return createAlertDialog(null, context.getString(R.string.download_video_confirm, name), null, null,
                new OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        // The positive button of createAlertDialog does not close the dialog, so
                        // it is dismissed here explicitly.
                        dialog.dismiss();
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                                .setTitle(name)
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, name);
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);
                        ToastUtils.show(context, R.string.download_video_started);
                    }

                    // Nothing to do here, because createAlertDialog dismisses the dialog after the
                    // negative callback.
                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                    }
                });
    }

    /** Shows a choice of two options (index 0 and 1), with a Cancel button when {@code showCancel}. */
    public Dialog showAlertDialogOption(String option0, String option1, boolean showCancel,
                                        final OnAlertDialogOptionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{option0, option1}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 for option0 and 1 for option1, and the dialog is closed
                        // before the listener runs.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClickOption(which);
                        }
                    }
                });
        if (showCancel) {
            // A negative button with a null listener just closes the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** The "you are not on Wi-Fi" question before playing; it can only be closed through its buttons. */
    public static Dialog showIsWifi(Context context, String title, String message,
                                    DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // setCancelable(false) blocks the back key and outside taps, so only the two buttons close
        // this dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positive)
                .setNegativeButton(android.R.string.cancel, negative)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows a dialog with one text field whose title and hint are {@code titleRes}. OK hands the text to the
     * listener, which closes the dialog when it is done; Cancel closes it.
     */
    public Dialog createEditTextDialog(Context context, int titleRes, final OnEditAlertDialogListener listener) {
        final EditText editText = new EditText(context);
        // titleRes is used both as the field's hint and as the dialog's title.
        editText.setHint(titleRes);
        editText.setSingleLine(true);
        int padding = DensityUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        // The top padding is half the side padding and there is no bottom padding.
        layout.setPadding(padding, padding / 2, padding, 0);
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a blank field gives an empty string. The dialog stays
                // open until the listener dismisses it. listener is called without a null check,
                // so one must be given.
                listener.onPositiveClick(dialog, editText.getText().toString().trim());
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike in createAlertDialog, Cancel also calls the listener with no null check
                // before the dialog is dismissed.
                listener.onNegativeClick(dialog, v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * With createAlertDialog, the positive callback must dismiss the dialog itself, while the
     * negative callback is followed by an automatic dismiss.
     */
    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int index);
    }

    public interface OnEditAlertDialogListener {
        /**
         * text is the field's content, already trimmed.
         */
        void onPositiveClick(Dialog dialog, String text);

        void onNegativeClick(Dialog dialog, View view);
    }
}
