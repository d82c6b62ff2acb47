// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView), which no registry
// serves. A panel with Cancel / Confirm over the framework's DatePicker, limited to the builder's range and
// starting at today (kept within it); Confirm reports the date picked to the OnTimeSelectListener. In dialog
// mode it is the content of its own Dialog, otherwise it is laid over the bottom of the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final LinearLayout contentContainer;
    private final DatePicker datePicker;
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean isDialog, Calendar startDate,
                          Calendar endDate) {
        this.context = context;
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding, padding, padding);
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        confirm.setGravity(Gravity.END);
        confirm.setPadding(padding, padding, padding, padding);
        topBar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        topBar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        contentContainer.addView(topBar);

        datePicker = new DatePicker(context);
        Calendar selected = Calendar.getInstance();
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
            if (selected.before(startDate)) {
                selected = (Calendar) startDate.clone();
            }
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
            if (selected.after(endDate)) {
                selected = (Calendar) endDate.clone();
            }
        }
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH), null);
        contentContainer.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (listener != null) {
                listener.onTimeSelect(picked.getTime(), v);
            }
            dismiss();
        });

        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentContainer);
        }
    }

    /** The dialog of a picker in dialog mode, otherwise null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The panel holding the buttons and the picker. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        // Outside dialog mode the panel is added straight onto the bottom of the activity's
        // content view with no animation, unlike the library's non-dialog picker, which animates
        // in over the window's decor view.
        if (contentContainer.getParent() == null) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (contentContainer.getParent() != null) {
            ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        }
    }
}
