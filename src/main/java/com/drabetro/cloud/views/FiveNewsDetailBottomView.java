/*
 * Drives the detail page's bottom bar from two inputs. setNewsDetail decides whether the comment
 * input shows and what sharing uses. setNewItem names the content used for the comment count,
 * collecting, replying and the comment list. Setting the item starts two network requests, one for
 * the comment count and one for the collect state, and each updates the bar when it returns. The
 * collected flag mirrors the collect icon's selected state and decides whether a tap collects or
 * cancels. Reply and comment list open with startActivityForResult on the hosting Activity, which
 * receives their result codes.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.comment.response.TopicLoadResp;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

import app.misc.CollectApi;
import app.misc.ShareDialogHelper;

/**
 * 新闻详情的底栏：写评论（回复页，结果码 500 带回草稿）、评论数（点开评论列表）、收藏、分享。
 * 布局里：tv_comment_input、tv_comment_count、iv_collect、iv_share。
 */
public class FiveNewsDetailBottomView extends LinearLayout implements View.OnClickListener {
    /** 回复页的请求码 */
    private static final int REQUEST_REPLY = 500;
    /** 评论列表的请求码：发过评论回来时，详情页重新取评论数 */
    public static final int REQUEST_COMMENT_LIST = 501;
    private TextView inputView;
    private TextView countView;
    private ImageView collectView;
    private NewsDetailEntity newsDetail;
    private NewItem newItem;
    /**
     * Last known collect state. It changes only through updateCollectView, so it stays in step
     * with the icon.
     */
    private boolean collected;
    /**
     * Flipped on every toggleFont call and never reset here.
     */
    private boolean fontEnabled;
    /**
     * Sent to the reply page as its starting text; set by setDraft.
     */
    private String draft;
    private OnCollectStatusRequestListener collectStatusListener;

    public FiveNewsDetailBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.five_news_detail_bottom_view, this, true);
        inputView = findViewById(R.id.tv_comment_input);
        countView = findViewById(R.id.tv_comment_count);
        collectView = findViewById(R.id.iv_collect);
        inputView.setOnClickListener(this);
        countView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    public void setNewsDetail(NewsDetailEntity newsDetail) {
        this.newsDetail = newsDetail;
        if (newsDetail != null) {
            // INVISIBLE rather than GONE keeps the bar's layout when comments are off. A null
            // detail leaves the visibility as it was.
            inputView.setVisibility(newsDetail.isComment_on() ? VISIBLE : INVISIBLE);
        }
    }

    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
        // Both calls are asynchronous and update different views, so the order in which they
        // finish does not matter.
        refreshComment();
        requestCollectStatus(newItem);
    }

    /** 回复页带回的未发送内容，显示在输入框里 */
    public void setDraft(String draft) {
        this.draft = draft;
        // An empty or null draft falls back to the default prompt text.
        if (TextUtils.isEmpty(draft)) {
            inputView.setText(R.string.detail_write_comment);
        } else {
            inputView.setText(draft);
        }
    }

    /** 重新取评论数 */
    public void refreshComment() {
        if (newItem == null) {
            return;
        }
        CTMediaCloudRequest.getInstance().requestTopicComments(AccountUtils.getMemberId(getContext()),
                newItem.getContentid(), newItem.getSiteid(), 1, 1, newItem.getAppid(), TopicLoadResp.class,
                new CmsSubscriber<TopicLoadResp>(getContext()) {
                    @Override
                    public void onSuccess(TopicLoadResp resp) {
                        // A null response counts as zero comments, which hides the count.
                        // Otherwise 1234 shows as "1234" and 25000 as "2.5万".
                        int count = resp == null ? 0 : resp.cmt_sum;
                        countView.setVisibility(count > 0 ? VISIBLE : GONE);
                        countView.setText(FiveNewsItemBottomView.formatCount(getContext(), count));
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /** 查询是否已收藏（未登录视为未收藏），完成后回调 */
    public void requestCollectStatus(NewItem item) {
        // Also replaces the current item, so later taps act on this one.
        this.newItem = item;
        // Without an item or a login, the icon is cleared at once and the listener is still
        // notified.
        if (item == null || !AccountUtils.isLogin(getContext())) {
            updateCollectView(false);
            notifyCollectStatus();
            return;
        }
        CollectApi.queryCollectState(AccountUtils.getMemberId(getContext()), item.getSiteid(), item.getAppid(),
                item.getContentid(), item.getUrl(), new CmsSubscriber<Collection>(getContext()) {
                    @Override
                    public void onSuccess(Collection result) {
                        updateCollectView(result != null && result.is_collected());
                        notifyCollectStatus();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the icon keeps its earlier state, but the listener is still
                        // told the request has finished.
                        notifyCollectStatus();
                    }
                });
    }

    /**
     * The listener is optional; without one, the result only changes the icon.
     */
    private void notifyCollectStatus() {
        if (collectStatusListener != null) {
            collectStatusListener.onRequestFinished();
        }
    }

    private void updateCollectView(boolean collected) {
        this.collected = collected;
        collectView.setSelected(collected);
    }

    public void setOnCollectStatusRequestListener(OnCollectStatusRequestListener listener) {
        this.collectStatusListener = listener;
    }

    /** 分享面板里“字体大小”是否打开 */
    public boolean isFontEnabled() {
        return fontEnabled;
    }

    /** “字体大小”：打开顶栏“更多”的字号选择（小/中/大/特大），选中的字号作用于所在页面的正文网页 */
    public void toggleFont() {
        // Builds a fresh, unattached top view only to carry the detail and the web view into the
        // top dialog.
        fontEnabled = !fontEnabled;
        FiveNewsDetailTopView fontChoice = new FiveNewsDetailTopView(getContext());
        fontChoice.setShareData(newsDetail, getWebView());
        ShareDialogHelper.showTopShareDialog(getContext(), fontChoice);
    }

    /** 所在页面的正文网页（复制链接时取当前地址） */
    public CmsWebView getWebView() {
        if (getContext() instanceof Activity) {
            // Searches from the window's decor view, so any CmsWebView in the Activity can be
            // found, not only one inside this bar.
            return findWebView(((Activity) getContext()).getWindow().getDecorView());
        }
        return null;
    }

    /**
     * Searches depth-first in child order. The first match is returned, and null comes back when
     * there is none.
     */
    private static CmsWebView findWebView(View view) {
        if (view instanceof CmsWebView) {
            return (CmsWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CmsWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_share) {
            // Sharing waits until the detail is set, because the dialog is built from it.
            if (newsDetail != null) {
                ShareDialogHelper.showShareDialogBottom(getContext(), newsDetail, this);
            }
        } else if (id == R.id.iv_collect) {
            toggleCollect();
        } else if (id == R.id.tv_comment_input) {
            openReply();
        } else if (id == R.id.tv_comment_count) {
            openCommentList();
        }
    }

    private void toggleCollect() {
        if (newItem == null) {
            return;
        }
        // Collecting needs a member id, so a tap while logged out opens login and stops.
        if (!AccountUtils.isLogin(getContext())) {
            ActivityUtils.startLoginActivity(getContext(), LoginType.DEFAULT_TYPE);
            return;
        }
        CmsSubscriber<String> subscriber = new CmsSubscriber<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
                // The flag flips only after the server accepts. The toast reads the flag after the
                // flip, so it names the new state.
                updateCollectView(!collected);
                ToastUtils.show(getContext(), getContext().getString(collected ? R.string.collectsuccess : R.string.uncollectsuccess));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(getContext(), message);
            }
        };
        // Cancelling needs only the identifiers, while collecting takes the whole item.
        if (collected) {
            CollectApi.cancelCollect(AccountUtils.getMemberId(getContext()), newItem.getSiteid(), newItem.getAppid(),
                    newItem.getContentid(), newItem.getUrl(), subscriber);
        } else {
            CollectApi.collect(getContext(), newItem, subscriber);
        }
    }

    private void openReply() {
        // startActivityForResult needs an Activity context; without one the tap is ignored.
        if (!(getContext() instanceof Activity) || newItem == null) {
            return;
        }
        if (!AccountUtils.isLogin(getContext())) {
            ActivityUtils.startLoginActivity(getContext(), LoginType.DEFAULT_TYPE);
            return;
        }
        Intent intent = new Intent(getContext(), ReplyCommentActivity.class);
        intent.putExtra("contentid", newItem.getContentid());
        intent.putExtra("appid", newItem.getAppid());
        intent.putExtra("siteid", newItem.getSiteid());
        intent.putExtra("draft", draft);
        // The reply page gets the content's ids, the saved draft and type 0.
        intent.putExtra("type", 0);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_REPLY);
    }

    /** 点评论数：打开这条内容的评论列表 */
    private void openCommentList() {
        // Unlike replying, opening the list does not require a login.
        if (!(getContext() instanceof Activity) || newItem == null) {
            return;
        }
        Intent intent = new Intent(getContext(), CommentFloorListFourActivity.class);
        intent.putExtra("contentid", newItem.getContentid());
        intent.putExtra("siteid", newItem.getSiteid());
        intent.putExtra("appid", newItem.getAppid());
        intent.putExtra("title", newItem.getTitle());
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_COMMENT_LIST);
    }

    // ---- 调用处使用的其他名字 ----

    public void setDetail(NewsDetailEntity newsDetail) {
        setNewsDetail(newsDetail);
    }

    public void setItem(NewItem newItem) {
        setNewItem(newItem);
    }

    public interface OnCollectStatusRequestListener {
        /**
         * Called once per requestCollectStatus call: on success, on failure, or from the
         * logged-out shortcut.
         */
        void onRequestFinished();
    }
}
