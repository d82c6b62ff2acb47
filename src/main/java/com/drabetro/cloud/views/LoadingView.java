/*
 * Overlay frame that covers content with one of three states: a spinner while loading, an image
 * and text message (failure, no data or a custom message), or nothing once loading stops, when the
 * whole view is hidden. Its children are built in code once, so each state method only toggles
 * visibility and fills in the message. Two flags carry state between calls: isLoading, which
 * callers can query, and failed, which the click listener checks so that a tap triggers a retry
 * only while the failure message is showing. Each public alias delegates to startLoading,
 * stopLoading, showFailed or showNoData.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;

/**
 * 盖在内容上的加载状态视图：加载中（转圈）、加载失败（点击重试）、无数据，成功后隐藏。
 * 同一操作在各调用处有几个名字（startLoading / showLoading ...），都在这里，指向同一实现。
 */
public class LoadingView extends FrameLayout {
    private ProgressBar progressBar;
    private LinearLayout messageLayout;
    private ImageView messageImage;
    private TextView messageText;
    /**
     * Set true only by startLoading and by the setter; every other state change clears it.
     */
    private boolean isLoading;
    /**
     * Set only by showFailed; it gates the retry callback.
     */
    private boolean failed;
    private LoadingRetryListener retryListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The opaque background hides the content underneath while any state is showing.
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        // A clickable view consumes touches, so taps never reach the content beneath the overlay,
        // even when no retry is possible.
        setClickable(true);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageImage = new ImageView(context);
        messageLayout.addView(messageImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageText = new TextView(context);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        messageText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        messageLayout.addView(messageText, textParams);
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with the spinner visible and the message hidden, which matches the loading state.
        messageLayout.setVisibility(GONE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside the failure state, or with no listener set, do nothing.
                if (failed && retryListener != null) {
                    retryListener.onFailedClick();
                }
            }
        });
    }

    public void setFailedClickListener(LoadingRetryListener listener) {
        this.retryListener = listener;
    }

    public void setLoadingViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Changes only the flag; the visibility of the view and its children stays as it is.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /** 显示加载中 */
    public void startLoading() {
        isLoading = true;
        failed = false;
        // The view itself must be made visible again because stopLoading hides it with GONE.
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
    }

    /** 加载完成，隐藏自己露出内容 */
    public void stopLoading() {
        isLoading = false;
        failed = false;
        // Hiding the overlay is enough here; child visibility is reset by the next start or
        // message call.
        setVisibility(GONE);
    }

    /** 加载失败，点击重试 */
    public void showFailed() {
        // showMessage clears failed, so the flag must be set after it; swapping these two lines
        // would leave retry disabled.
        showMessage(R.drawable.loading_view_failed, getResources().getString(R.string.loading_view_failed));
        failed = true;
    }

    /** 没有数据 */
    public void showNoData() {
        showMessage(R.drawable.loading_view_no_data, getResources().getString(R.string.loading_view_no_data));
    }

    /** 显示指定的图片和文字（如“任务已完成”） */
    public void showImageAndText(int drawableResId, int stringResId) {
        showMessage(drawableResId, getResources().getString(stringResId));
    }

    /**
     * Shared by the failure, no-data and custom messages: it shows the overlay, swaps the spinner
     * for the message block and clears both flags.
     */
    private void showMessage(int drawableResId, String text) {
        isLoading = false;
        failed = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageLayout.setVisibility(VISIBLE);
        messageImage.setImageResource(drawableResId);
        messageText.setText(text);
    }

    // ---- 调用处使用的其他名字 ----

    public void showLoading() {
        startLoading();
    }

    public void showLoadingView() {
        startLoading();
    }

    public void loadingStart() {
        startLoading();
    }

    public void hideLoading() {
        stopLoading();
    }

    public void hideLoadingView() {
        stopLoading();
    }

    public void hide() {
        stopLoading();
    }

    public void showContent() {
        stopLoading();
    }

    public void loadSuccess() {
        stopLoading();
    }

    public void loadingSuccess() {
        stopLoading();
    }

    public void showLoadSuccess() {
        stopLoading();
    }

    public void showSuccess() {
        stopLoading();
    }

    public void showFailedView() {
        showFailed();
    }

    public void showLoadFailed() {
        showFailed();
    }

    public void loadFailed() {
        showFailed();
    }

    public void loadingFailed() {
        showFailed();
    }

    public void showError() {
        showFailed();
    }

    public void showEmpty() {
        showNoData();
    }

    public void showEmptyView() {
        showNoData();
    }

    public void loadEmpty() {
        showNoData();
    }

    /** 失败状态下点击的回调 */
    public interface LoadingRetryListener {
        /**
         * Called from the overlay's click handler only while the failure state is showing.
         */
        void onFailedClick();
    }

    /** 即 {@link LoadingRetryListener}，部分调用处用这个名字 */
    public interface OnFailedClickListener extends LoadingRetryListener {
    }
}
