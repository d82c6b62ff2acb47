/*
 * Serves as the base for bottom-sheet fragments whose dialog is a ViewPagerBottomSheetDialog.
 * onCreateView inflates the subclass's layout. onViewCreated then calls the hooks readArguments,
 * initViews and onViewsBound in that order. The sheet's layout and behavior are looked up only in
 * onStart, after the dialog has built its content. Subclasses can therefore rely on
 * bottomSheetBehavior from onDialogStarted onward, and before that it is null. Key-up events on
 * the dialog are routed to the overridable onDialogKey.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Null until onStart finds the sheet inside the dialog's content.
     */
    public FrameLayout bottomSheetLayout;
    protected ViewPagerBottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    protected Activity hostActivity;
    protected View rootView;

    protected abstract int getLayoutResId();

    /**
     * True only when the fragment is added and visible and its dialog exists and is showing.
     */
    public boolean isDialogShowing() {
        if (isAdded() && isVisible()) {
            Dialog dialog = getDialog();
            return dialog != null && dialog.isShowing();
        } else {
            return false;
        }
    }

    protected void readArguments() {

    }

    protected void initViews() {
    }

    /**
     * Does nothing before onStart or without a pager. Posting lets the update run after the layout
     * pass triggered by a page change.
     */
    public void adjustBottomSheetHeight(final ViewPager viewPager) {
        if (viewPager == null || bottomSheetBehavior == null) {
            return;
        }
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.updateScrollingChild();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must happen before the dialog is created in onCreateDialog for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        // Assumes the fragment is attached to an Activity. Any other context type fails this cast.
        hostActivity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(getContext(), R.style.basedialog_anim_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here, because the dialog fragment later sets it as the dialog's
        // content.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet frame was created by the dialog's wrapInBottomSheet when the fragment set its
        // content, which has happened by onStart.
        bottomSheetLayout = ((ViewPagerBottomSheetDialog) getDialog()).getDelegate().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
        bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheetLayout);

        // 返回键处理监听事件
        DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up is passed on, so each key press reaches onDialogKey once rather than
                // twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onDialogKey(dialog, keyCode, event);
                }
                return false;
            }
        };
        getDialog().setOnKeyListener(listener);
        // Called last, so subclass code here can use bottomSheetBehavior and bottomSheetLayout.
        onDialogStarted();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();

        initViews();

        onViewsBound();
    }


    protected void onViewsBound() {
    }


    protected void onDialogStarted() {
    }

    /**
     * Called for key-up events on the dialog; return true to consume the key.
     */
    protected boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
