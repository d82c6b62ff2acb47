/*
 * Builds, in code, a row with a progress spinner beside a hint text and an optional last-updated
 * line, and switches the hint and spinner by one of five states. Header and footer differ in
 * content id, minimum height and hint strings, and share the NO_MORE_DATA text. PullToRefreshBases
 * reads getState and getContentSize to decide how far to scroll, and calls setState as the pull
 * moves and loading starts or ends.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;

/** The header ("pull down to refresh") or footer ("loading more") of a refreshable list. */
class LoadingLayout extends FrameLayout {
    /**
     * States in pull order; only REFRESHING shows the spinner.
     */
    static final int RESET = 0;
    static final int PULL_TO_REFRESH = 1;
    static final int RELEASE_TO_REFRESH = 2;
    static final int REFRESHING = 3;
    static final int NO_MORE_DATA = 4;

    /**
     * Picks the content id, minimum height and hint strings.
     */
    private final boolean header;
    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private final TextView timeView;
    private int state = RESET;

    LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        // 10dp turned into pixels for the screen's density.
        int padding = dp(10);
        content = new LinearLayout(context);
        content.setId(header ? R.id.pull_to_refresh_header_content : R.id.pull_to_load_footer_content);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // At least 60dp high for a header and 48dp for a footer, padding included.
        content.setMinimumHeight(dp(header ? 60 : 48));
        progressBar = new ProgressBar(context);
        int size = dp(20);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = padding;
        content.addView(progressBar, progressParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(hintView);
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Hidden until setLastUpdatedLabel gets a non-empty label.
        timeView.setVisibility(GONE);
        texts.addView(timeView);
        content.addView(texts);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Sets the first hint text and hides the spinner.
        setState(RESET);
    }

    /** The height the layout needs to show all of itself. */
    int getContentSize() {
        // getHeight() is 0 before the first layout, so the measured height is used instead; both
        // are 0 before any measuring.
        return content.getHeight() > 0 ? content.getHeight() : content.getMeasuredHeight();
    }

    void setLastUpdatedLabel(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            timeView.setVisibility(GONE);
        } else {
            // The label is passed as the format argument of the string resource.
            timeView.setText(getContext().getString(R.string.pull_to_refresh_header_last_time, label));
            timeView.setVisibility(VISIBLE);
        }
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case PULL_TO_REFRESH:
            // A pull that has not yet gone far enough shows the same hint as the resting state.
            case RESET:
                hintView.setText(header ? R.string.pull_to_refresh_header_hint_normal
                        : R.string.pull_to_refresh_footer_hint_normal);
                break;
            case RELEASE_TO_REFRESH:
                hintView.setText(header ? R.string.pull_to_refresh_header_hint_ready
                        : R.string.pull_to_refresh_footer_hint_ready);
                break;
            case REFRESHING:
                hintView.setText(header ? R.string.pull_to_refresh_header_hint_loading
                        : R.string.pull_to_refresh_footer_hint_loading);
                break;
            case NO_MORE_DATA:
                // The same text for header and footer.
                hintView.setText(R.string.pull_to_refresh_footer_no_more_data);
                break;
            // Any other value keeps the previous hint, but the spinner is still hidden by the
            // visibility line above.
            default:
                break;
        }
    }

    private int dp(float value) {
        // The cast truncates: 10dp at density 1.5 is 15px, and 20dp at density 2.625 is 52.5,
        // which becomes 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
