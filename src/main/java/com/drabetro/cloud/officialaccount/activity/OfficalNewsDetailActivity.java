/*
 * Shows one article from a public-account platform: initData reads the intent extras, initView
 * binds the views, and afterViewInit calls loadData to fetch the article. A successful response
 * fills the header, share data and web body, then asks whether the user follows the account; a
 * type-5 article with a share URL is sent to LinkActivity instead. Follow state is kept in the
 * focused field and mirrored by both the inline button and the top bar. When the intent's item
 * carries a task id, a LearnHelper is driven by resume, pause, touch and destroy events.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.task.learn.LearnHelper;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SubscribeStatusEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformNewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformNewsEntity;
import com.drabetro.cloud.officialaccount.views.PublicPlatformNewsDetailTopView;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebProgressListener;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.google.android.material.appbar.AppBarLayout;

import app.jssdk.CloudJsBridge;
import app.listener.Listener;
import app.misc.FontUtils;
import app.core.common.misc.PageLoadHelper;
import app.misc.ShareDialogHelper;

/**
 * 公众平台正文页面
 */

public class OfficalNewsDetailActivity extends BaseActivity implements PublicPlatformNewsDetailTopView.OnSubscribeClickListener, Listener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Article id from the "contentid" extra; loadData sends it with memberId to fetch the article.
     */
    private String contentId;
    private RelativeLayout platformLayout;
    private ArticleWebView webView;
    private ImageView platformImage;
    private LoadingView loadingView;
    private TextView titleView, platformNameView, dateView, attentionButton;
    /**
     * Read at start-up and read again before each subscribe, so a login made after the page opened
     * is used.
     */
    private String memberId;
    private CloudJsBridge statTracker;
    /**
     * Kept so onDestroy can cancel them; otherRequest is never assigned in this class.
     */
    private OpenCmsClient articleRequest, subscribeRequest, otherRequest;
    private PlatformDetailEntity platformDetail;
    private PlatformNewsDetailEntity newsDetail;
    private FiveNewsDetailBottomView bottomView;
    private NewsDetailEntity newsEntity;
    /**
     * Mirrors what setAttentionState last showed; the attention button passes it to
     * checkLoginAndAttend.
     */
    private boolean focused;
    /**
     * Set while a subscribe call is in flight so repeated taps send only one request; both
     * callbacks clear it.
     */
    private boolean subscribing;
    private PublicPlatformNewsDetailTopView topView;
    private String pageSource;
    /**
     * Either taken from the intent or built in setupWebView; it carries the stat, share and
     * learning-task data.
     */
    private NewItem newItem;
    private AppBarLayout appBarLayout;
    /**
     * Only created when the intent's item has a task id above 0, so every use is null-checked.
     */
    private LearnHelper learnTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offical_detail;
    }

    /**
     * The isLoading check drops a second call, such as a retry tap while the first request is
     * still running.
     */
    private void loadData() {
        if (loadingView.isLoading())
            return;
        loadingView.startLoading();
        articleRequest = CTMediaCloudRequest.getInstance().requestOAArticleDetail(memberId,
                contentId, PlatformNewsEntity.class, new CmsSubscriber<PlatformNewsEntity>(this) {
                    @Override
                    public void onSuccess(PlatformNewsEntity entity) {
                        // A null body is shown as the empty state, not as a failure.
                        if (entity != null) {
                            loadingView.stopLoading();
                            PlatformNewsDetailEntity content = entity.getContent();
                            // Type 5 with a non-empty share URL is treated as an external H5 page:
                            // it opens in LinkActivity and this activity closes before any content
                            // is shown.
                            if (content.getType() == 5 && !StringUtils.isEmpty(content.getShareurl())) {
                                openLinkActivity(content.getShareurl());
                                return;
                            }
                            showNewsContent(entity);
                            // newItem is set up inside showNewsContent through setupWebView, so
                            // this call and the follow check must come after it.
                            bottomView.setNewItem(newItem);
                            // Needs platformDetail, which showNewsContent has just assigned from
                            // the response.
                            requestFocusStatus2();
                            if (learnTask != null)
                                learnTask.startLearn();
                        } else {
                            loadingView.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onAction() {
        // Uses the share entity built by updateShareEntity, so it is null until an article has
        // loaded.
        ShareDialogHelper.openFeedback(newsEntity, activity);
    }

    /**
     * Builds the entity used for sharing, feedback and the bottom bar; appId 308 marks it as a
     * public-account article, the same value setupWebView puts on newItem.
     */
    private void updateShareEntity() {
        if (newsDetail != null) {
            newsEntity = new NewsDetailEntity();
            newsEntity.setTitle(newsDetail.getTitle());
            newsEntity.setContentid(newsDetail.getContentId());
            newsEntity.setShare_url(newsDetail.getShareurl());
            newsEntity.setShare_image(newsDetail.getShareimg());
            newsEntity.setSummary(platformDetail.getDesc());
            newsEntity.appId = 308;
            newsEntity.setComment_on(newsDetail.isComment_on());
            topView.setShareData(platformDetail, newsEntity, webView);
        }
        // Runs even when newsDetail is null, in which case the bottom bar gets whatever newsEntity
        // held before, possibly null.
        bottomView.setNewsDetail(newsEntity);
    }

    /**
     * Followed shows a flat grey rounded background with the "followed" text; not followed shows
     * the theme gradient running left to right with the "follow" text. The top view is updated in
     * both branches so the two buttons never disagree.
     */
    private void setAttentionState(boolean focused) {
        if (focused) {
            this.focused = true;
            attentionButton.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_4DP), getResources().getColor(R.color.color_dedede)));
            attentionButton.setText(getString(R.string.focused));
            topView.updateFocusState(true);

        } else {
            this.focused = false;
            attentionButton.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_4DP), TemplateManager.getGradientThemeColor(activity), GradientDrawable.Orientation.LEFT_RIGHT));
            attentionButton.setText(getString(R.string.service_attention));
            topView.updateFocusState(false);

        }
    }

    /**
     * platformDetail and newsDetail are stored first because updateShareEntity and setupWebView
     * read both fields.
     */
    private void showNewsContent(PlatformNewsEntity entity) {
        PlatformNewsDetailEntity content = entity.getContent();
        platformDetail = entity.getAccount();
        this.newsDetail = content;
        // The stat URL is reported only when present; a missing one skips the report without
        // affecting display.
        if (content != null && !TextUtils.isEmpty(content.getStat_url())) {
            CTMediaCloudRequest.getInstance().requestStartTJ(content.getStat_url());
        }
        updateShareEntity();
        platformNameView.setText(platformDetail.getAccountName());
        String date = content.getCreatedStr();
        String views = "";
        int viewCount = content.getPv();
        if (viewCount != 0) {
            views = " " + getResources().getString(R.string.watch) + content.getPv() + " ";
        }
        String dateDesc = !TextUtils.isEmpty(date) ? date + " " : "";
        if (viewCount > 0) {
            dateDesc = dateDesc + " " + views;
        }
        dateView.setText(date);

        ImageLoadUtils.displayImage(platformDetail.getAvatar(), platformImage, ImageOptionsUtils.getListOptions(16));
        // Created before setupWebView, which hands it newItem and passes it to the web view
        // client.
        statTracker = new CloudJsBridge(OfficalNewsDetailActivity.this, webView);
        titleView.setText(content.getTitle());
        // Exposes this activity to page scripts under the name MediaClient, which makes isClient
        // callable from JavaScript.
        webView.addJsInterface(this, "MediaClient");
        setupWebView();
        // The app's files directory is the base URL, so relative paths in the article HTML resolve
        // against local files.
        webView.loadContent("file://" + getFilesDir().getPath(), content.getContent());
    }

    /**
     * A failed lookup is shown as not followed, so the button still offers the follow action.
     */
    private void requestFocusStatus2() {
        CTMediaCloudRequest.getInstance().requestFocusStatus(memberId, platformDetail.getAccountId(), SubscribeStatusEntity.class, new CmsSubscriber<SubscribeStatusEntity>(this) {
            @Override
            public void onSuccess(SubscribeStatusEntity entity) {
                setAttentionState(entity.isData());
            }

            @Override
            public void onFailure(String message) {
                setAttentionState(false);
            }
        });
    }

    /**
     * Not logged in opens the login screen. Logged in and already following does nothing, so this
     * path never unfollows.
     */
    private void checkLoginAndAttend(boolean attentioned) {
        if (!ActivityUtils.isLogin(OfficalNewsDetailActivity.this)) {
            ActivityUtils.startLoginActivity(OfficalNewsDetailActivity.this, LoginType.DEFAULT_TYPE);
        } else {
            //attend
            if (!attentioned) {
                subscribeAccount();
            }
        }
    }

    /**
     * A newItem passed in by the caller keeps its page source, title and thumb; only the account,
     * app id and content id are overwritten. With pageSource "home" and account "News", a new item
     * gets page source "home/News".
     */
    private void setupWebView() {
        if (newItem == null) {
            newItem = new NewItem();
            newItem.setPageSource(pageSource + (platformDetail == null ? "" : "/" + platformDetail.getAccountName()));
            newItem.setTitle(newsDetail == null ? "" : newsDetail.getTitle());
            newItem.setThumb(newsDetail.getThumb());
        }
        newItem.setAccount_avatar(platformDetail.getAvatar());
        newItem.setAccount_id(platformDetail.getAccountId());
        newItem.setAccount_name(platformDetail.getAccountName());
        newItem.setAppid(308); // 公众号直接设置为308
        newItem.setContentid(newsDetail != null ? newsDetail.getContentId() : "");
        statTracker.setNewItem(newItem);

        CmsWebViewClient webViewClient = new CmsWebViewClient(this, statTracker, null);
        webView.setWebViewClient(webViewClient);

        CmsWebChromeClient chromeClient = new CmsWebChromeClient(this, null, webView);
        chromeClient.setProgressListener(new CmsWebProgressListener() {
            @Override
            public void onProgressChanged(CmsWebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // PageLoadHelper runs only once the page reports full progress, not on each
                // partial update.
                if (newProgress == 100) {
                    PageLoadHelper.onPageFinished(activity, null, webView, null);
                }

            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Forwards newItem and its app id so the link page can report against the same item.
     */
    private void openLinkActivity(String shareUrl) {
        Intent intent = new Intent(this, LinkActivity.class);
        intent.putExtra("url", shareUrl);
        intent.putExtra("newItem", newItem);
        intent.putExtra("appid", newItem.getAppid());
        intent.putExtra("isH5WithoutContentId", true);
        startActivity(intent);
        // The no-animation transition is set after both startActivity and finish, so neither the
        // opening of the link page nor the closing of this one animates.
        this.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        finish();
        this.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    /**
     * Returns early while a request is pending or before the account is known, since the request
     * needs the account id.
     */
    private void subscribeAccount() {
        if (subscribing)
            return;
        if (platformDetail == null)
            return;
        subscribing = true;
        memberId = AccountUtils.getMemberId(this);
        subscribeRequest = CTMediaCloudRequest.getInstance().subscribeOA(memberId, platformDetail.getAccountId(),
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        // A data value of 1 means a new follow; any other value is shown as
                        // already following and leaves the button state unchanged.
                        if (common.getData() == 1) {
                            showToast(R.string.attention_success);
                            setAttentionState(true);
                        } else {
                            showToast(R.string.attentioned_label);
                        }
                        subscribing = false;
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(R.string.attention_fail);
                        subscribing = false;
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger-down counts as user activity for the learning task; the event is still
        // passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (learnTask != null)
                learnTask.startTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        contentId = getIntent().getStringExtra("contentid");
        pageSource = getIntent().getStringExtra("pageSource");
        // May be null when the caller sends no item; setupWebView then creates one.
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        ScreenUtils.init(this);
        memberId = AccountUtils.getMemberId(this);
    }

    @Override
    protected void initView() {
        topView = findView(R.id.top_view);
        topView.setType(1);
        topView.setExpandedStyle(true);
        topView.setOnSubscribeClickListener(this);
        titleView = findView(R.id.news_title);
        platformNameView = findView(R.id.platform_name);
        platformLayout = findView(R.id.rl_platform);
        platformLayout.setOnClickListener(this);
        platformImage = findView(R.id.platform_img);
        attentionButton = findView(R.id.tv_attention);
        attentionButton.setOnClickListener(this);
        dateView = findView(R.id.tv_desc);

        titleView.setTypeface(FontUtils.getTypeface(this));
        platformNameView.setTypeface(FontUtils.getTypeface(this));
        webView = findView(R.id.newsdetail_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // The activity is the touch listener for the web view.
        webView.setOnTouchListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });
        bottomView = findView(R.id.five_detail_news_bottom_view);
        appBarLayout = findView(R.id.barLayout);
        appBarLayout.addOnOffsetChangedListener(this);

        // Learning only applies when the caller's item is tied to a task.
        if (newItem != null && newItem.getTask_id() > 0)
            learnTask = new LearnHelper();
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results refresh the comment UI; every result is still passed to the web
        // view at the end.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // After a reply: store the returned draft, or "" when there is no intent, then
                // hand the comment to the page through refilledAfterReply as
                // {"state":true,"data":{"reply":comment}}.
                case 500:
                    if (bottomView != null)
                        bottomView.setDraft(intent != null ? intent.getStringExtra("draft") : "");
                    if (intent != null) {
                        Comment comment = (Comment) intent.getSerializableExtra("comment");
                        if (comment != null) {
                            try {
                                String json = FastJsonTools.createJsonString(comment);
                                JSONObject reJson = new JSONObject();
                                JSONObject dataJson = new JSONObject();
                                reJson.put("state", true);
                                dataJson.put("reply", comment);
                                reJson.put("data", dataJson);
                                String url = "javascript:refilledAfterReply(" + reJson.toJSONString() + ")";
                                webView.loadJavascript(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                // Case 500 has no break, so a reply also runs this comment-list refresh.
                case 501:
                    if (bottomView != null) {
                        bottomView.refreshComment();
                    }
                    break;
            }
        }
        // The web view receives every result, such as a file chooser result started by the page.
        if (webView != null)
            webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_platform:
                if (platformDetail != null) {
                    Intent intent = new Intent(OfficalNewsDetailActivity.this, OfficalAccountDetailActivity.class);
                    intent.putExtra("accountid", platformDetail.getAccountId());
                    // Request code 0 is not handled in onActivityResult, so the follow state here
                    // is not refreshed on return.
                    OfficalNewsDetailActivity.this.startActivityForResult(intent, 0);
                    AnimationUtil.setActivityAnimation(this, 0);
                }
                break;
            case R.id.tv_attention:
                checkLoginAndAttend(focused);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests stops their callbacks from touching views after the activity
        // is gone.
        cancelApiRequest(articleRequest);
        cancelApiRequest(subscribeRequest);
        cancelApiRequest(otherRequest);
        webView.release();
        // Stops the learning session with the item that holds its task id.
        if (newItem != null && learnTask != null)
            learnTask.stopLearn(this, newItem);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Share of the app bar scrolled away: offset -300 with a range of 300 gives 1, fully
        // collapsed, which shows the centred title and the collapsed style; offset -150 gives 0.5
        // and keeps the expanded style. A range of 0 gives NaN or infinity, never 1, so the
        // expanded style stays.
        float percent = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
        if (percent == 1) {
            topView.setTopCenterVisibility(View.VISIBLE);
            topView.setExpandedStyle(false);
        } else {
            topView.setTopCenterVisibility(View.INVISIBLE);
            topView.setExpandedStyle(true);
        }
    }

    @Override
    public void onSubscribeClick(boolean focused) {
        // The top view reports its own follow state, which setAttentionState keeps equal to the
        // focused field.
        checkLoginAndAttend(focused);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming track the activity lifecycle so time in the background is kept out
        // of the learning session.
        if (learnTask != null)
            learnTask.pauseLearn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (learnTask != null)
            learnTask.resumeLearn();
    }

    /**
     * Callable from page scripts as MediaClient.isClient(); it always returns true, so the page
     * can detect that it is running inside the app.
     */
    @JavascriptInterface
    public boolean isClient() {
        return true;
    }
}
