/*
 * Top bar for an account's home page and its article pages. It inflates its layout once and sends
 * back, collect, share and subscribe clicks to a single onClick. It shows the account name, and in
 * article mode the avatar, in a center block that the host shows or hides. Call setType before
 * binding, because bindAccount reads type to decide whether to load the avatar; bindData or
 * setShareData then stores the entity that share and collect both read. The subscribe button only
 * reports clicks, so the host must push the new state back through setSubscribeStatus.
 */
package com.drabetro.cloud.officialaccount.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;

import app.misc.CollectApi;
import app.misc.ShareDialogHelper;

/**
 * 号主页、号文章页的顶栏：返回；中间号的头像、名称和关注按钮（页面头部收起后显示）；右边收藏、分享。
 * type 1 为文章页（中间带头像），type 2 为号主页（头部已有头像，中间只有名称）。
 */
public class PublicPlatformNewsDetailTopView extends RelativeLayout implements View.OnClickListener {
    private TextView backView, collectView, shareView, nameView, subscribeView;
    private View centerLayout;
    private ImageView avatarView;
    /**
     * Defaults to article mode, so the avatar stays visible and is loaded unless setType(2) runs
     * first.
     */
    private int type = 1;
    /**
     * Tracks what the button currently shows and is handed to the listener as the state at click
     * time.
     */
    private boolean subscribed;
    /**
     * Null until bindData or setShareData runs; share and collect do nothing while it is null.
     */
    private NewsDetailEntity shareEntity;
    private OnSubscribeClickListener onSubscribeClickListener;

    public PublicPlatformNewsDetailTopView(Context context) {
        this(context, null);
    }

    public PublicPlatformNewsDetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicPlatformNewsDetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view (attachToRoot true), so the findViewById lookups below
        // search its children and must follow the inflate.
        LayoutInflater.from(context).inflate(R.layout.view_public_platform_news_detail_top, this, true);
        backView = findViewById(R.id.ppt_back);
        collectView = findViewById(R.id.ppt_collect);
        shareView = findViewById(R.id.ppt_share);
        centerLayout = findViewById(R.id.ppt_center);
        avatarView = findViewById(R.id.ppt_avatar);
        nameView = findViewById(R.id.ppt_name);
        subscribeView = findViewById(R.id.ppt_subscribe);
        BgTool.setTextColorAndIcon(context, backView, R.string.text_icon_back);
        BgTool.setTextColorAndIcon(context, collectView, R.string.text_icon_collect);
        BgTool.setTextColorAndIcon(context, shareView, R.string.text_icon_share2);
        backView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        subscribeView.setOnClickListener(this);
        // Starts with the not-subscribed look and an opaque white bar; later calls override both.
        setSubscribeStatus(false);
        setTransparentStyle(false);
    }

    /**
     * 1 文章页，2 号主页
     */
    public void setType(int type) {
        this.type = type;
        // Only visibility changes here, because bindAccount loads the avatar based on type at call
        // time. Switching to 1 after binding shows whatever the image view already holds.
        avatarView.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    public void showCollectButton(boolean show) {
        collectView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showShareButton(boolean show) {
        shareView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener onSubscribeClickListener) {
        this.onSubscribeClickListener = onSubscribeClickListener;
    }

    /**
     * 号主页：号的信息和分享内容
     */
    public void bindData(PlatformDetailEntity detail, NewsDetailEntity shareEntity) {
        this.shareEntity = shareEntity;
        bindAccount(detail);
    }

    /**
     * 文章页：号的信息和要分享的文章
     */
    public void setShareData(PlatformDetailEntity detail, NewsDetailEntity shareEntity, CmsWebView webView) {
        this.shareEntity = shareEntity;
        bindAccount(detail);
    }

    public void setSubscribeStatus(boolean subscribed) {
        this.subscribed = subscribed;
        // Both looks share a 4dp corner radius and differ only in fill: flat light gray when
        // subscribed, the template's left-to-right theme gradient when not.
        float radius = getResources().getDimension(R.dimen.DIMEN_4DP);
        if (subscribed) {
            subscribeView.setText(R.string.focused);
            subscribeView.setTextColor(getResources().getColor(R.color.color_999999));
            subscribeView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, getResources().getColor(R.color.color_dedede)));
        } else {
            subscribeView.setText(R.string.service_attention);
            subscribeView.setTextColor(getResources().getColor(R.color.color_ffffff));
            subscribeView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius,
                    TemplateManager.getGradientThemeColor(getContext()), GradientDrawable.Orientation.LEFT_RIGHT));
        }
    }

    public void updateFocusState(boolean focused) {
        setSubscribeStatus(focused);
    }

    /**
     * 中间号信息的显隐（页面头部收起时显示）
     */
    public void setTopCenterVisibility(int visibility) {
        centerLayout.setVisibility(visibility);
    }

    /**
     * 头部展开时顶栏透明，收起时白底
     */
    public void setTransparentStyle(boolean transparent) {
        // setExpandedStyle(true) lands here, so an expanded header means a transparent bar.
        setBackgroundColor(transparent ? Color.TRANSPARENT : getResources().getColor(R.color.color_ffffff));
    }

    public void setExpandedStyle(boolean expanded) {
        setTransparentStyle(expanded);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, since all four buttons share this listener.
        if (v == backView) {
            // finish() needs an Activity; in any other context, such as a wrapped one, back does
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == shareView) {
            if (shareEntity != null) {
                ShareDialogHelper.showShareDialog(getContext(), shareEntity);
            }
        } else if (v == collectView) {
            collect();
        } else if (v == subscribeView) {
            if (onSubscribeClickListener != null) {
                // Sends the state from before the click. This view does not change its own look,
                // so the host must call setSubscribeStatus with the outcome.
                onSubscribeClickListener.onSubscribeClick(subscribed);
            }
        }
    }

    private void bindAccount(PlatformDetailEntity detail) {
        if (detail == null) {
            return;
        }
        nameView.setText(detail.getAccountName());
        // Type is read at bind time, which is why setType has to run before bindData or
        // setShareData.
        if (type == 1) {
            ImageLoadUtils.displayImage(detail.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
        }
    }

    private void collect() {
        if (shareEntity == null) {
            return;
        }
        // Logged-out users are sent to login and this collect is dropped, not retried after login.
        if (!AccountUtils.isLogin(getContext())) {
            ActivityUtils.startLoginActivity(getContext(), LoginType.DEFAULT_TYPE);
            return;
        }
        // The item is built from the share fields, with url and thumb taken from the share URL and
        // share image.
        NewItem item = new NewItem();
        item.setContentid(shareEntity.getContentid());
        item.setAppid(shareEntity.appId);
        item.setTitle(shareEntity.getTitle());
        item.setUrl(shareEntity.getShare_url());
        item.setThumb(shareEntity.getShare_image());
        // Success shows a fixed toast, and failure shows the failure message as given.
        CollectApi.collect(getContext(), item, new CmsSubscriber<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
                ToastUtils.show(getContext(), R.string.collectsuccess);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(getContext(), message);
            }
        });
    }

    /**
     * Set through setOnSubscribeClickListener; without one, subscribe clicks are ignored.
     */
    public interface OnSubscribeClickListener {
        /**
         * 点了关注按钮；subscribed 为点击时是否已关注
         */
        void onSubscribeClick(boolean subscribed);
    }
}
