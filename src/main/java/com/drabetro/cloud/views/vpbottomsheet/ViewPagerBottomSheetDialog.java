/*
 * A dialog that places its content in a coordinator-layout bottom sheet controlled by
 * ViewPagerBottomSheetBehavior. Every setContentView overload passes through wrapInBottomSheet.
 * That method builds the container, sizes the sheet to the screen height, sets the peek height and
 * collapsed state, and wires outside-tap and accessibility dismissal. The cancelable flag is
 * shared by the behavior's hideability, the outside-tap handler and the accessibility dismiss
 * action, so changing it affects all three. The window fills the screen from the top with a
 * translucent status bar, and each start resets the sheet to collapsed.
 */
package com.drabetro.cloud.views.vpbottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.drabetro.cloud.utils.ScreenUtils;
import com.mobile.auth.R;

public class ViewPagerBottomSheetDialog extends AppCompatDialog {
    private ViewPagerBottomSheetBehavior<FrameLayout> behavior;
    /**
     * Mirrors the dialog's cancelable setting, because the base class does not expose it for the
     * handlers below.
     */
    boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    /**
     * Records whether cancelOnTouchOutside was set explicitly or already resolved from the theme,
     * so the theme lookup happens at most once.
     */
    private boolean cancelOnTouchOutsideSet;

    public ViewPagerBottomSheetDialog(Context context, int theme) {
        super(context, getThemeResId(context, theme));
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A non-zero theme is used as given. For 0, the current theme's bottomSheetDialogTheme
     * attribute is used if it resolves, and the design library's light bottom-sheet theme
     * otherwise.
     */
    private static int getThemeResId(Context context, int themeId) {
        int resolvedId = themeId;
        if (themeId == 0) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, value, true)) {
                resolvedId = value.resourceId;
            } else {
                resolvedId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }

        return resolvedId;
    }

    @SuppressLint({"WrongConstant"})
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout container = (FrameLayout) View.inflate(this.getContext(), com.cj.yun.chibi.R.layout.design_view_pager_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view was passed. The coordinator is the parent, so
        // layout params are generated but the view is not attached yet.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
        // Making the sheet screen-tall lets it cover the whole screen when expanded, while the
        // peek height below sets how much shows when collapsed.
        layoutParams.height = ScreenUtils.getScreenHeight(getContext());
        bottomSheet.setLayoutParams(layoutParams);
        // The behavior is stored here, so expand and the other behavior calls need a
        // setContentView call first.
        behavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        // The sheet can only be hidden when the dialog is cancelable.
        behavior.setHideable(cancelable);
        behavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        behavior.setSkipCollapsed(true);
        behavior.setPeekHeight(getContext().getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_435DP));
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        coordinator.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                // An outside tap cancels only when the dialog is cancelable and showing, and when
                // the explicit or themed close-on-touch-outside setting allows it.
                if (cancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                    cancel();
                }

            }
        });
        // The dismiss action is offered to accessibility services only while the dialog is
        // cancelable, and performing it cancels the dialog.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        // Consume touches so they don't reach the outside area
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View touched, MotionEvent event) {
                return true;
            }
        });
        return container;
    }

    public void expand() {
        behavior.setState(ViewPagerBottomSheetBehavior.STATE_EXPANDED);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // The window is full-screen and top-aligned and may lay out beyond the screen insets,
            // so the sheet is positioned by the coordinator and not by the window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.TOP);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void onStart() {
        super.onStart();
        if (behavior != null) {
            // Each start resets the sheet to collapsed, so showing it again returns to the peek
            // height even if it was expanded before.
            behavior.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    /**
     * The behavior's hideability is updated only when the value actually changes.
     */
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        if (cancelable != cancel) {
            cancelable = cancel;
            if (behavior != null) {
                behavior.setHideable(cancel);
            }
        }

    }

    /**
     * Enabling outside-touch cancel also forces cancelable to true. Disabling it leaves cancelable
     * as it was. Marking the value as set skips the later theme lookup.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }

        cancelOnTouchOutside = cancel;
        cancelOnTouchOutsideSet = true;
    }

    public void setContentView(int layoutResId) {
        super.setContentView(this.wrapInBottomSheet(layoutResId, null, null));
    }

    /**
     * Resolves lazily on the first call. Below API 11 the answer is true. Otherwise the theme's
     * windowCloseOnTouchOutside is read, defaulting to true. The result is cached.
     */
    boolean shouldWindowCloseOnTouchOutside() {
        if (!cancelOnTouchOutsideSet) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                cancelOnTouchOutside = true;
            } else {
                TypedArray array = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                cancelOnTouchOutside = array.getBoolean(0, true);
                array.recycle();
            }

            cancelOnTouchOutsideSet = true;
        }

        return cancelOnTouchOutside;
    }

    public void setContentView(View view) {
        super.setContentView(this.wrapInBottomSheet(0, view, null));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.wrapInBottomSheet(0, view, params));
    }
}
