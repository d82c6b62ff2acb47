/*
 * Shows one account's header and runs its follow toggle. bindData fills the views from a
 * PlatformDetailEntity and stores the account id. A tap on the button either sends the user to
 * login or, going by the attention flag, calls cancelAttention or addAttention. Each request goes
 * through CTMediaCloudRequest, and the requesting flag blocks a new one while it is in flight. On
 * success it changes the shared subscriber count, redraws the button and notifies the listener; on
 * failure it only shows a toast. cancelRequests cancels through the last request object kept.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 号主页头部的号信息：头像、名称、关注人数、简介和关注按钮。
 * 关注、取消关注在这里向服务器提交，结果告诉 {@link OnAttentionClickListener}。
 */
public class OfficialAccountView extends RelativeLayout implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView, fansView, descView, attentionView;
    /**
     * The same object passed to bindData. changeFans edits its subscribeNum in place, so the
     * caller's reference sees the new count too.
     */
    private PlatformDetailEntity detail;
    /**
     * Null until bindData runs; addAttention and cancelAttention do nothing while it is null.
     */
    private String accountId;
    /**
     * The view's own record of the follow state. Only setAttentionStatus sets it, and onClick
     * reads it to choose follow or unfollow.
     */
    private boolean attention;
    /**
     * True from sending a request until its success or failure callback, so repeated taps can't
     * send overlapping requests.
     */
    private boolean requesting;
    /**
     * Holds the most recent request, the one that cancelRequests acts on.
     */
    private OpenCmsClient attentionRequest;
    private OnAttentionClickListener onAttentionClickListener;

    public OfficialAccountView(Context context) {
        this(context, null);
    }

    public OfficialAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_official_account, this, true);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        setPadding(padding, padding, padding, padding);
        avatarView = findViewById(R.id.oa_avatar);
        nameView = findViewById(R.id.oa_name);
        fansView = findViewById(R.id.oa_fans);
        descView = findViewById(R.id.oa_desc);
        attentionView = findViewById(R.id.oa_attention);
        attentionView.setOnClickListener(this);
        // Draws the not-followed look before any data arrives. bindData does not set the follow
        // state, so the caller must call setAttentionStatus with the real value.
        setAttentionStatus(false);
    }

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    /**
     * @param isOwner 是自己的号时不显示关注按钮
     */
    public void bindData(PlatformDetailEntity detail, boolean isOwner, String accountId) {
        this.detail = detail;
        this.accountId = accountId;
        // detail must not be null: this line, the ones below it and showFans all read it.
        ImageLoadUtils.displayImage(detail.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
        nameView.setText(detail.getAccountName());
        descView.setText(detail.getDesc());
        // Hides the description when it is null or empty; text made only of spaces still shows.
        descView.setVisibility(detail.getDesc() == null || detail.getDesc().length() == 0 ? GONE : VISIBLE);
        showFans();
        // On the owner's own account the button is hidden, so a tap can't reach onClick.
        attentionView.setVisibility(isOwner ? GONE : VISIBLE);
    }

    public void setAttentionStatus(boolean attention) {
        this.attention = attention;
        // Both looks use this corner radius: followed uses flat colours, and not followed uses a
        // left-to-right theme gradient.
        float radius = getResources().getDimension(R.dimen.DIMEN_4DP);
        if (attention) {
            attentionView.setText(R.string.focused);
            attentionView.setTextColor(getResources().getColor(R.color.color_999999));
            attentionView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(R.color.color_dedede)));
        } else {
            attentionView.setText(R.string.service_attention);
            attentionView.setTextColor(getResources().getColor(R.color.color_ffffff));
            attentionView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius,
                    TemplateManager.getGradientThemeColor(getContext()), GradientDrawable.Orientation.LEFT_RIGHT));
        }
    }

    /**
     * 关注这个号
     */
    public void addAttention() {
        // With a request in flight or no account id, the call does nothing and shows no toast.
        if (requesting || accountId == null) {
            return;
        }
        requesting = true;
        // Reads the member id of the current login, so a caller should confirm login first, as
        // onClick does.
        attentionRequest = CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(getContext()), accountId,
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(getContext()) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        // Cleared before the UI update, so a listener that reacts to the change
                        // can start a new request.
                        requesting = false;
                        // Example: a count of 12 becomes 13 and the fans text is redrawn.
                        changeFans(1);
                        onAttentionResult(true);
                        ToastUtils.show(getContext(), R.string.attention_success);
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only requesting is reset; the button, the count and the
                        // listener are left as they were.
                        requesting = false;
                        ToastUtils.show(getContext(), R.string.attention_fail);
                    }
                });
    }

    /**
     * 取消关注这个号
     */
    public void cancelAttention() {
        if (requesting || accountId == null) {
            return;
        }
        requesting = true;
        attentionRequest = CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(getContext()), accountId,
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(getContext()) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        requesting = false;
                        // Example: 1 becomes 0, and 0 stays 0 because changeFans clamps at zero.
                        changeFans(-1);
                        onAttentionResult(false);
                        ToastUtils.show(getContext(), R.string.attention_cancel_success);
                    }

                    @Override
                    public void onFailure(String message) {
                        requesting = false;
                        ToastUtils.show(getContext(), R.string.attention_cancel_fail);
                    }
                });
    }

    public void cancelRequests() {
        if (attentionRequest != null) {
            // Cancels only through the most recent request object; if no request was ever made,
            // nothing happens.
            attentionRequest.cancelRequests();
        }
    }

    @Override
    public void onClick(View v) {
        // When the user is not logged in, this opens login and sends nothing; the button state
        // stays the same.
        if (!ActivityUtils.isLogin(getContext())) {
            ActivityUtils.startLoginActivity(getContext(), LoginType.DEFAULT_TYPE);
        } else if (attention) {
            cancelAttention();
        } else {
            addAttention();
        }
    }

    /**
     * Runs only from the success callbacks, so the listener hears about a change only after the
     * server accepted it, and only once the button is redrawn.
     */
    private void onAttentionResult(boolean attention) {
        setAttentionStatus(attention);
        if (onAttentionClickListener != null) {
            onAttentionClickListener.onAttentionChanged(attention);
        }
    }

    private void changeFans(int change) {
        // Does nothing before bindData, since there is no detail to update.
        if (detail != null) {
            // Example: a count of 0 minus 1 gives max(0, -1) = 0, so the count never shows a
            // negative number.
            detail.setSubscribeNum(Math.max(0, detail.getSubscribeNum() + change));
            showFans();
        }
    }

    private void showFans() {
        // Formats the count into the official_account_fans string resource. It reads detail
        // directly, so bindData must have run first.
        fansView.setText(getResources().getString(R.string.official_account_fans, detail.getSubscribeNum()));
    }

    public interface OnAttentionClickListener {
        /**
         * 关注状态在服务器上改变之后
         */
        void onAttentionChanged(boolean isAttention);
    }
}
