/*
 * Builds and shows the share dialogs for a news item and carries out the action picked in them.
 * showShareDialog, showShareDialogBottom, showShareDialogOld, showShareDialogWithViews and
 * showShareDialogWithListener all end in showShareDialogFull. Its grid items lead to
 * shareToPlatform, copyShareLink, showPosterDialog, openFeedback or a font toggle.
 * showTopShareDialog and showFullVideoShareDialog instead wire fixed buttons through
 * setupShareButtons. ShareSDK platform credentials are registered by ensurePlatformsConfigured
 * before the grid and top dialogs are built, and every platform share goes through
 * shareToPlatform, which calls ShareManager and then reportShare. The static dialogShowing flag
 * and shareListener are shared by all callers.
 */
package app.misc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.cjy.home.views.ListSlideNewsPointsView;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PosterInfoEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ShareUrlUtils;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MD5;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.AppConfig2;

import app.adapter.PosterPagerAdapter;
import app.adapter.ShareGridAdapter;
import api.client.ApiClient;
import app.jssdk.ShareManager;
import app.upload.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogHelper {
    /**
     * Only showShareDialogFull changes this flag: it is set to true after its dialog is shown and
     * reset to false in that dialog's dismiss listener. The other dialogs here never touch it.
     */
    public static boolean dialogShowing = false;

    /**
     * 分享监听
     */
    public static ShareListener shareListener;

    /**
     * Opens the system screen where the user can grant this package permission to change system
     * settings. The "package:" URI built from the app's own package name selects this app on that
     * screen. It is used when the brightness slider is touched without that permission.
     */
    private static void openWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Below Android M the permission is granted at install time, so this returns true there. From
     * M on, the answer comes from Settings.System.canWrite.
     */
    private static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * 将视图绘制到固定尺寸的位图中
     */
    private static Bitmap captureView(Context context, View view) {
        // The bitmap size comes from two dimension resources, not from the view's measured size. A
        // larger view is clipped and a smaller one leaves a transparent margin. ARGB_8888 keeps
        // the alpha channel.
        Bitmap vp = Bitmap.createBitmap(context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_275DP), context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_416DP), Bitmap.Config.ARGB_8888);
        Canvas viewPort = new Canvas(vp);
        // Clearing with CLEAR mode makes any pixel the view does not paint stay fully transparent
        // in the saved or shared image.
        viewPort.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Draws the view as it is currently laid out, starting at the bitmap's top-left corner.
        view.draw(viewPort);
        return vp;
    }

    /**
     * configurePlatforms runs only when ShareSDK reports a null or empty platform list, so
     * repeated calls before each dialog do not register the credentials again.
     */
    public static void ensurePlatformsConfigured() {
        Platform[] platformList = ShareSDK.getPlatformList();
        if (platformList == null || platformList.length == 0) {
            configurePlatforms();
        }
    }

    public static void copyShareLink(Context context, NewsDetailEntity newsDetailEntity, CmsWebView webView) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (webView != null) {
            if (webView.canGoBackPage() && !TextUtils.isEmpty(webView.getUrl()) && (webView.getUrl().startsWith("http://") || webView.getUrl().startsWith("https://")))
                cm.setText(webView.getUrl());
            else
                cm.setText(newsDetailEntity.getShare_url());
        } else if (newsDetailEntity != null) {
            cm.setText(newsDetailEntity.getShare_url());
        }
        // The "copied" toast is shown in every case, including when nothing was put on the
        // clipboard.
        ToastUtils.show(context, context.getString(R.string.copyto));
    }

    /**
     * Shows a progress dialog, asks the poster endpoint for poster data for this content, and
     * fills a ViewPager of poster pages in a full-screen dialog. The cancel, save and share
     * buttons act on the page currently shown in that pager.
     */
    public static void showPosterDialog(final Context context, NewsDetailEntity entity) {
        final Dialog progressDialog = DialogUtils.getInstance(context).createProgressDialog("");
        progressDialog.show();
        //接口地址
        String url = ShareUrlUtils.getPosterUrl();
        // 参数
        String time = "" + System.currentTimeMillis();
        // The content id, and the time string from the line above, each appear twice: once as a
        // request parameter and once inside the signature.
        String id = entity.getContentid();
        // The signature is the MD5 of time, then id, then a fixed suffix, in that order. Changing
        // the order or any part makes it differ from what the same order produces elsewhere.
        String sign = MD5.md5(time + id + "YOUR_SIGN_SALT");
        String siteId = null;
        // Uses the entity's share site id when it is non-null and non-empty. Otherwise it falls
        // back to a fixed site id.
        if (entity.getSharesiteId() != null && !TextUtils.isEmpty(entity.getSharesiteId())) {
            siteId = entity.getSharesiteId();
        } else {
            siteId = "10138";
        }
        String type = null;
        // The type is "ct" when appId is 308 or the entity's own type is "ct". In every other case
        // an empty string is sent.
        if (entity.appId == 308 || (entity.getType() != null && entity.getType().equals("ct"))) {
            type = "ct";
        } else {
            type = "";
        }

        Params params = new Params();
        params.put("id", id);
        params.put("siteid", siteId);
        params.put("time", time);
        params.put("sign", sign);
        params.put("type", type);
        // This dialog is shown right after the request is issued, so its pager stays empty until
        // onSuccess attaches an adapter.
        final Dialog dialog = new Dialog(context, R.style.full_dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_poster_generate, null);
        dialog.setContentView(dialogView);
        ViewPager viewPager = (ViewPager) dialogView.findViewById(R.id.vp_posters);
        ListSlideNewsPointsView pointsView = (ListSlideNewsPointsView) dialogView.findViewById(R.id.points_view);
        LinearLayout llCancle = (LinearLayout) dialogView.findViewById(R.id.ll_cancel);
        LinearLayout llSave = (LinearLayout) dialogView.findViewById(R.id.ll_save);
        LinearLayout llShare = (LinearLayout) dialogView.findViewById(R.id.ll_share);
        llCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final List<View> posterViews = new ArrayList<>();
        // Exactly three poster page views are inflated up front. The adapter receives this fixed
        // list, and the save and share handlers index it by the pager's current position.
        for (int i = 0; i < 3; i++) {
            View posterView = LayoutInflater.from(context).inflate(R.layout.item_poster, null);
            posterViews.add(posterView);
        }
        CmsSubscriber<PosterInfoEntity> cmsSubscriber = new CmsSubscriber<PosterInfoEntity>(context) {
            @Override
            public void onSuccess(PosterInfoEntity posterInfoEntity) {
                progressDialog.dismiss();
                // The adapter is attached only when the response exists, its state is true and it
                // has data. Otherwise the progress dialog closes but the poster dialog stays open
                // with an empty pager.
                if (posterInfoEntity != null && posterInfoEntity.getState() && posterInfoEntity.getData() != null) {
                    PosterPagerAdapter adapter = new PosterPagerAdapter(context, posterViews, posterInfoEntity);
                    viewPager.setAdapter(adapter);
                    pointsView.setViewPager(viewPager);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure both the poster dialog and the progress dialog are closed.
                dialog.dismiss();
                progressDialog.dismiss();
            }
        };
        ApiClient.getInstance().requestGet(url, params, PosterInfoEntity.class, cmsSubscriber);
        dialog.show();
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper permissionHelper = null;
                // Saving requires the external-storage write permission. When the check returns
                // false, nothing is captured and the dialog stays open.
                if (permissionHelper.checkPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    int position = viewPager.getCurrentItem();
                    // Only the rela_poster container of the visible page is captured, using the
                    // fixed size from captureView.
                    RelativeLayout relativeLayout = (RelativeLayout) posterViews.get(position).findViewById(R.id.rela_poster);
                    Bitmap bitmap = captureView(context, relativeLayout);
                    //保存到相册
                    saveImageToGallery(context, bitmap);
                    dialog.dismiss();
                }

            }
        });
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                RelativeLayout relativeLayout = (RelativeLayout) posterViews.get(position).findViewById(R.id.rela_poster);
                Bitmap bitmap = captureView(context, relativeLayout);
                // Builds a separate entity that carries only the captured image, with appId -15
                // and share type 2. The image is stored as "bitmap" followed by the value
                // ShareSDKUtils.copyBitmap2Data returns.
                NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
                newsDetailEntity.appId = -15;
                newsDetailEntity.setShareType(2);
                newsDetailEntity.setShare_image("bitmap" + ShareSDKUtils.copyBitmap2Data(bitmap, context));
                // No bottom view is passed here, so showShareDialogWithViews opens the grid with
                // typeShow false and the font toggle off.
                showShareDialogBottom(context, newsDetailEntity, null);
                dialog.dismiss();
            }
        });
    }

    /**
     * Indexes 0 to 3 are the same values the font-size preference stores, so exactly the button
     * whose index equals the stored size is drawn as selected.
     */
    private static void updateFontSizeViews(Context context, TextView smallTextView, TextView mediumTextView, TextView largeTextView, TextView extraLargeTextView) {
        styleFontSizeButton(context, smallTextView, 0);
        styleFontSizeButton(context, mediumTextView, 1);
        styleFontSizeButton(context, largeTextView, 2);
        styleFontSizeButton(context, extraLargeTextView, 3);
    }

    /**
     * Registers developer info with ShareSDK for QQ, QZone, WeChat, WeChat Moments and Weibo. Each
     * group is registered only when its credentials are non-empty. The Id and SortId values 20 to
     * 24 give every platform its own slot and sort position.
     */
    public static void configurePlatforms() {

        // The first operand tests a fixed non-empty string, so QQ and QZone registration depends
        // only on the QQ app secret being non-empty. Both platforms use the same value for AppId
        // and AppKey.
        if (!TextUtils.isEmpty("YOUR_QQ_APP_ID") && !TextUtils.isEmpty(AppConfig2.qqAppSecret)) {
            HashMap<String, Object> devInfo20 = new HashMap<>();
            devInfo20.put("Id", 20);
            devInfo20.put("SortId", 20);
            devInfo20.put("AppId", "YOUR_QQ_APP_ID");
            devInfo20.put("AppKey", "YOUR_QQ_APP_ID");
            devInfo20.put("AppSecret", AppConfig2.qqAppSecret);
            devInfo20.put("ShareByAppClient", "true");
            devInfo20.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, devInfo20);

            HashMap<String, Object> devInfo21 = new HashMap<>();
            devInfo21.put("Id", 21);
            devInfo21.put("SortId", 21);
            devInfo21.put("AppId", "YOUR_QQ_APP_ID");
            devInfo21.put("AppKey", "YOUR_QQ_APP_ID");
            devInfo21.put("AppSecret", AppConfig2.qqAppSecret);
            devInfo21.put("ShareByAppClient", "true");
            devInfo21.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QZone.NAME, devInfo21);
        }
        // WeChat and Moments share one app id and secret, and both are skipped unless both values
        // are non-empty.
        if (!TextUtils.isEmpty(AppConfig2.wechatAppId) && !TextUtils.isEmpty(AppConfig2.wechatAppSecret)) {
            HashMap<String, Object> devInfo22 = new HashMap<>();
            devInfo22.put("Id", 22);
            devInfo22.put("SortId", 22);
            devInfo22.put("AppId", AppConfig2.wechatAppId);
            devInfo22.put("AppKey", AppConfig2.wechatAppId);
            devInfo22.put("AppSecret", AppConfig2.wechatAppSecret);
            devInfo22.put("ShareByAppClient", "true");
            devInfo22.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(Wechat.NAME, devInfo22);

            HashMap<String, Object> devInfo23 = new HashMap<>();
            devInfo23.put("Id", 23);
            devInfo23.put("SortId", 23);
            devInfo23.put("AppId", AppConfig2.wechatAppId);
            devInfo23.put("AppKey", AppConfig2.wechatAppId);
            devInfo23.put("AppSecret", AppConfig2.wechatAppSecret);
            devInfo23.put("ShareByAppClient", "true");
            devInfo23.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, devInfo23);
        }
        // Weibo needs an app key, a secret and a redirect address. It has no AppId entry.
        if (!TextUtils.isEmpty(AppConfig2.weiboAppKey) && !TextUtils.isEmpty(AppConfig2.weiboAppSecret)) {
            HashMap<String, Object> devInfo24 = new HashMap<>();
            devInfo24.put("Id", 24);
            devInfo24.put("SortId", 24);
            devInfo24.put("AppKey", AppConfig2.weiboAppKey);
            devInfo24.put("AppSecret", AppConfig2.weiboAppSecret);
            devInfo24.put("RedirectUrl", "http://www.sharehost.example/");
            devInfo24.put("ShareByAppClient", "true");
            devInfo24.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, devInfo24);
        }
    }

    /**
     * Each button is looked up and null-checked because the layouts that use this method do not
     * all contain every button. A platform button is hidden when ShareSDK returns no platform for
     * it. When clicked, it notifies shareListener, shares with its platform code and closes the
     * dialog. A null entity returns before any button is changed.
     */
    private static void setupShareButtons(View dialogView, final Dialog dialog, final Context context, final NewsDetailEntity newsDetailEntity) {
        if (newsDetailEntity == null) {
            return;
        }
        View weiboShare = dialogView.findViewById(R.id.weibo_share);
        if (weiboShare != null) {
            weiboShare.setVisibility(ShareSDK.getPlatform(SinaWeibo.NAME) == null ? View.GONE : View.VISIBLE);
            weiboShare.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShareStart();
                }
                // The codes passed to shareToPlatform are 1 Weibo, 2 QQ, 3 WeChat, 4 QZone and 5
                // Moments.
                shareToPlatform(context, newsDetailEntity, 1);
                dialog.dismiss();
            });
        }

        View qqShare = dialogView.findViewById(R.id.qq_share);
        if (qqShare != null) {
            qqShare.setVisibility(ShareSDK.getPlatform(QQ.NAME) == null ? View.GONE : View.VISIBLE);
            qqShare.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShareStart();
                }
                shareToPlatform(context, newsDetailEntity, 2);
                dialog.dismiss();
            });
        }

        View llReport = dialogView.findViewById(R.id.ll_report);
        if (llReport != null) {
            // The report button is shown unless the startup config's feedback type is "disable". A
            // null type still shows it, but openFeedback then returns without doing anything.
            SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(CmsCloudApplication.getContext());
            String feedbackType = splashStartEntity.getConfig().getFeedbackType();
            BaseServiceEntity serviceEntity = splashStartEntity.getConfig().getFeedbackInfo();
            if (feedbackType != null && feedbackType.equals("disable")) {
                llReport.setVisibility(View.GONE);
            } else {
                llReport.setVisibility(View.VISIBLE);
                llReport.setOnClickListener(v -> openFeedback(newsDetailEntity, context));
            }
        }

        View wechatShare = dialogView.findViewById(R.id.wechat_share);
        if (wechatShare != null) {
            wechatShare.setVisibility(ShareSDK.getPlatform(Wechat.NAME) == null ? View.GONE : View.VISIBLE);
            wechatShare.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShareStart();
                }
                shareToPlatform(context, newsDetailEntity, 3);
                dialog.dismiss();
            });
        }

        View momentsShare = dialogView.findViewById(R.id.wechat_moments_share);
        if (momentsShare != null) {
            momentsShare.setVisibility(ShareSDK.getPlatform(WechatMoments.NAME) == null ? View.GONE : View.VISIBLE);
            momentsShare.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShareStart();
                }
                shareToPlatform(context, newsDetailEntity, 5);
                dialog.dismiss();
            });
        }

        View qzoneShare = dialogView.findViewById(R.id.qq_zone_share);
        if (qzoneShare != null) {
            qzoneShare.setVisibility(ShareSDK.getPlatform(QZone.NAME) == null ? View.GONE : View.VISIBLE);
            qzoneShare.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.onShareStart();
                }
                shareToPlatform(context, newsDetailEntity, 4);
                dialog.dismiss();
            });
        }

        View generatePoster = dialogView.findViewById(R.id.generate_poster);
        if (generatePoster != null) {
            // The poster button appears, and gets a click handler, only when ShareUrlUtils allows
            // posters for this appId and H5 state.
            boolean canGeneratePoster = ShareUrlUtils.canGeneratePoster(newsDetailEntity.appId, newsDetailEntity.isH5WithoutContentId());
            generatePoster.setVisibility(canGeneratePoster ? View.VISIBLE : View.GONE);
            if (canGeneratePoster) {
                generatePoster.setOnClickListener(v -> {
                    showPosterDialog(context, newsDetailEntity);
                    dialog.dismiss();
                });
            }
        }
    }


    /**
     * Opens feedback in the way the startup config's feedback type selects. "native" opens the
     * in-app feedback screen, "url" opens the configured link in LinkActivity, and "miniprogram"
     * opens the service as a WeChat service. A null or "disable" type returns early. Any other
     * value matches no case and does nothing.
     */
    public static void openFeedback(NewsDetailEntity newsDetailEntity, Context context) {
        SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(CmsCloudApplication.getContext());
        String feedbackType = splashStartEntity.getConfig().getFeedbackType();
        BaseServiceEntity serviceEntity = splashStartEntity.getConfig().getFeedbackInfo();
        if (feedbackType == null || feedbackType.equals("disable")) {
            return;
        }

        switch (feedbackType) {
            case "native":
                // Native feedback needs a logged-in user. Otherwise the login screen starts and
                // the feedback screen is not opened by this call.
                if (!AccountUtils.isLogin(context)) {
                    ActivityUtils.startLoginActivity(context, LoginType.DEFAULT_TYPE);
                    return;
                }
                Intent intent = new Intent(context, FeedBackHomeActivity.class);
                // The title, appId (converted to a string) and content id are added as report
                // extras only when an entity is given. Otherwise the screen opens without them.
                if (newsDetailEntity != null) {
                    intent.putExtra("report_title", newsDetailEntity.getTitle());
                    intent.putExtra("report_appid", newsDetailEntity.appId + "");
                    intent.putExtra("report_contentid", newsDetailEntity.getContentid());
                }
                context.startActivity(intent);
                break;
            case "url":
                intent = new Intent(context, LinkActivity.class);
                intent.putExtra("url", serviceEntity.getUrl());
                context.startActivity(intent);
                break;
            case "miniprogram":
                // The type is written onto the config's own service entity before it is handed to
                // PersonalServiceHelper.openService.
                serviceEntity.setType("wechat");
                PersonalServiceHelper.openService(context, serviceEntity, "");
                break;
        }

    }

    /**
     * The PNG write runs on a new thread, with the current time in milliseconds as the file name.
     * A null bitmap shows the failure toast and writes nothing.
     */
    public static void saveImageToGallery(final Context context, final Bitmap image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (image == null) {
                    ToastUtils.show(context, R.string.save_fail);
                    return;
                }
                ImageLoaderUtil.saveBitmapToGalleryAsPNG(context, image, System.currentTimeMillis() + "");
                ToastUtils.show(context, R.string.save_success);
            }
        }).start();
    }

    /**
     * Expects the button background to be a GradientDrawable. The stroke is 1dp in the theme
     * color. The button whose index equals the stored font size is filled with the theme color and
     * gets white text, and the others get a white fill and theme-colored text. For example, with
     * stored size 2 only the big-font button is filled.
     */
    private static void styleFontSizeButton(Context context, TextView view, int fontSize) {
        int themeColor = ActivityUtils.getThemeColor(context);
        int strokeWidth = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP);
        int currentFontSize = SharePreferenceHelper.getNewsDetailFontSize(context);
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(strokeWidth, themeColor);
        drawable.setColor(currentFontSize == fontSize ? themeColor : Color.WHITE);
        view.setTextColor(currentFontSize == fontSize ? Color.WHITE : themeColor);
    }

    /**
     * 一键分享
     *
     * @param type 1 微博 2 QQ 3 微信 4 QQ空间 5 微信朋友圈
     */
    public static void shareToPlatform(Context context, NewsDetailEntity newsDetailEntity, int type) {
        // Each share field prefers the share_info value when share_info exists and that field is
        // non-empty, and falls back to the entity's own field otherwise. For example, an empty
        // share_info title with article title "A" shares "A", while the URL can still come from
        // share_info.
        if (newsDetailEntity == null) {
            return;
        }
        String sharedUrl = newsDetailEntity.getShare_info() != null && !TextUtils.isEmpty(newsDetailEntity.getShare_info().getUrl()) ?
                newsDetailEntity.getShare_info().getUrl() : newsDetailEntity.getShare_url();
        String sharedImage = newsDetailEntity.getShare_info() != null && !TextUtils.isEmpty(newsDetailEntity.getShare_info().getThumb()) ?
                newsDetailEntity.getShare_info().getThumb() : newsDetailEntity.getShare_image();
        String sharedTitle = newsDetailEntity.getShare_info() != null && !TextUtils.isEmpty(newsDetailEntity.getShare_info().getTitle()) ?
                newsDetailEntity.getShare_info().getTitle() : newsDetailEntity.getTitle();
        String sharedSummary = newsDetailEntity.getShare_info() != null && !TextUtils.isEmpty(newsDetailEntity.getShare_info().getDescription()) ?
                newsDetailEntity.getShare_info().getDescription() : newsDetailEntity.getSummary();
        // A new ShareManager is created per call, and the entity's share type goes with each
        // platform call.
        ShareManager shareManager = new ShareManager(context);
        switch (type) {
            case 1:
                shareManager.shareToWeiboWithType(sharedUrl, sharedImage, sharedTitle, sharedSummary, newsDetailEntity.getShareType());
                break;
            case 2:
                shareManager.shareToQQWithType(sharedUrl, sharedImage, sharedTitle, sharedSummary, newsDetailEntity.getShareType());
                break;
            case 3:
                shareManager.shareToWechatWithType(sharedUrl, sharedImage, sharedTitle, sharedSummary, newsDetailEntity.getShareType());
                break;
            case 4:
                shareManager.shareToZoneWithType(sharedUrl, sharedImage, sharedTitle, sharedSummary, newsDetailEntity.getShareType());
                break;
            case 5:
                shareManager.shareToMomentsWithType(sharedUrl, sharedImage, sharedTitle, sharedSummary, newsDetailEntity.getShareType());
                break;
            // An unknown code shares nothing, but reportShare below still runs for it.
            default:
                break;
        }
        reportShare(context, newsDetailEntity);
    }

    /**
     * Shows a bottom sheet with rounded top corners for the top bar. It holds the share buttons,
     * copy link, a screen-brightness slider and font-size buttons, and the entity and web view are
     * read from topView.
     */
    public static void showTopShareDialog(Context context, FiveNewsDetailTopView topView) {
        ensurePlatformsConfigured();
        int cornorRadius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.five_share_more_action_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 设置顶部圆角效果
        view.setBackground(ShapeUtils
                .createRectangleGradientDrawable(new float[]{cornorRadius, cornorRadius, cornorRadius, cornorRadius, 0f, 0f, 0f, 0f},
                        Color.WHITE));

        // The layout params exist once setContentView has attached the view. Widening them to the
        // screen width makes the sheet span the full width.
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        vlp.width = DeviceUtils.getScreenWidth(context);
        vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(vlp);

        // When topView has no entity, setupShareButtons returns at once and the share buttons keep
        // their layout defaults with no handlers.
        setupShareButtons(view, dialog, context, topView.getNewsDetailEntity());

        // 复制链接按钮
        view.findViewById(R.id.copy_link).setOnClickListener(v -> {
            dialog.dismiss();
            // The entity and web view are read from topView at click time, not when the dialog was
            // built.
            copyShareLink(context, topView.getNewsDetailEntity(), topView.getWebView());
        });

        // 设置亮度条
        int color1 = ActivityUtils.getThemeColor(context);
        int color2 = context.getResources().getColor(R.color.color_dedede);
        SeekBar lightSeekBar = (SeekBar) view.findViewById(R.id.light_seek_bar);
        LayerDrawable layerDrawable = (LayerDrawable) lightSeekBar.getProgressDrawable();
        // The progress drawable needs at least three layers: layer 0 is tinted grey, and layers 1
        // and 2 get the theme color.
        layerDrawable.getDrawable(0).setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(1).setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(2).setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
        lightSeekBar.invalidate();
        try {
            // The slider starts at the current system brightness. When the setting is missing, the
            // exception is printed and the slider keeps its default progress.
            lightSeekBar.setProgress(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move writes the system brightness only while write permission is held.
                // Moves made without it change the slider but not the screen.
                if (canWriteSettings(context)) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag without permission sends the user to the system permission
                // screen. The drag itself continues.
                if (!canWriteSettings(context)) {
                    openWriteSettings(context);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (topView.getNewsDetailEntity() != null) {
            // The font-size row is hidden for appIds 2, 308 and 700. It stays visible when topView
            // has no entity.
            if (topView.getNewsDetailEntity().appId == 2
                    || topView.getNewsDetailEntity().appId == 308
                    || topView.getNewsDetailEntity().appId == 700
            ) {
                view.findViewById(R.id.font_layout).setVisibility(View.GONE);
            }
        }

        // 调整字体按钮
        TextView smallTextView = (TextView) view.findViewById(R.id.small_font_size);
        TextView mediumTextView = (TextView) view.findViewById(R.id.middle_font_size);
        TextView largeTextView = (TextView) view.findViewById(R.id.big_font_size);
        TextView extraLargeTextView = (TextView) view.findViewById(R.id.huge_font_size);
        updateFontSizeViews(context, smallTextView, mediumTextView, largeTextView, extraLargeTextView);
        View.OnClickListener fontListener = v -> {
            // Starts from the stored size, so a click from any other view id keeps it and returns
            // at the equality check below.
            int newSize = SharePreferenceHelper.getNewsDetailFontSize(context);
            switch (v.getId()) {
                case R.id.small_font_size:
                    newSize = 0;
                    break;
                case R.id.middle_font_size:
                    newSize = 1;
                    break;
                case R.id.big_font_size:
                    newSize = 2;
                    break;
                case R.id.huge_font_size:
                    newSize = 3;
                    break;
            }
            // Tapping the size already selected returns early, so nothing is saved, restyled or
            // refreshed.
            if (SharePreferenceHelper.getNewsDetailFontSize(context) == newSize) {
                return;
            }
            // The new size is saved before the buttons are restyled, because styleFontSizeButton
            // reads it back from preferences. topView then re-applies the saved size.
            SharePreferenceHelper.setNewsDetailFontSize(context, newSize);
            updateFontSizeViews(context, smallTextView, mediumTextView, largeTextView, extraLargeTextView);
            topView.refreshFontSize();
        };
        smallTextView.setOnClickListener(fontListener);
        mediumTextView.setOnClickListener(fontListener);
        largeTextView.setOnClickListener(fontListener);
        extraLargeTextView.setOnClickListener(fontListener);

        // Bottom gravity and a transparent window background let the rounded top corners show
        // against the screen.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Points for sharing are requested only when appId is non-zero. The stats request and the
     * share event are sent for every appId. The tracked URL is the entity's url, or share_url when
     * url is empty.
     */
    private static void reportShare(Context context, NewsDetailEntity newsDetailEntity) {
        if (newsDetailEntity.appId != 0) {
            ActivityUtils.getIntegarl(context, "SYS_SHARE");
        }
        CTMediaCloudRequest.getInstance().requestTj(newsDetailEntity.getContentid(), newsDetailEntity.appId, AppConfig.TJs[1]);
        EventTracker.getInstance().track(context, "share", "" + newsDetailEntity.getContentid(),
                newsDetailEntity.getSharesiteId(),
                TextUtils.isEmpty(newsDetailEntity.getUrl()) ? newsDetailEntity.getShare_url() : newsDetailEntity.getUrl(), "", newsDetailEntity.appId, null);
    }

    /**
     * Shows share buttons over a full-screen video. Tapping anywhere on the root view closes the
     * dialog. This method does not call ensurePlatformsConfigured itself.
     */
    public static void showFullVideoShareDialog(final Activity context, final NewsDetailEntity newsDetailEntity) {
        if (newsDetailEntity == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.five_fullvideo_share_dialog_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(vlp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        setupShareButtons(view, dialog, context, newsDetailEntity);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams vl2 = window.getAttributes();
        // Alpha 0.5 on the window makes the whole dialog, buttons included, half transparent over
        // the video.
        vl2.alpha = 0.5f;
        vl2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vl2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(vl2);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Opens the grid with typeShow false, the font toggle off, report off and no listener.
     */
    public static void showShareDialog(Context context, NewsDetailEntity newsDetailEntity) {
        showShareDialogFull(context, newsDetailEntity, null, null, false, false, false, null);
    }

    /**
     * 显示底部弹出分享视图 - 新版
     */
    public static void showShareDialogBottom(final Context context, final NewsDetailEntity newsDetailEntity, final FiveNewsDetailBottomView listener) {
        showShareDialogWithViews(context, newsDetailEntity, listener, null);
    }

    /**
     * typeShow is true when either bottom view is given. The font state comes from fiveView first,
     * then oldView, and is false when neither is given.
     */
    public static void showShareDialogWithViews(final Context context, final NewsDetailEntity newsDetailEntity, final FiveNewsDetailBottomView fiveView, final OldNewsDetailBottomView oldView) {
        showShareDialogFull(context, newsDetailEntity, fiveView, oldView, fiveView != null || oldView != null,
                fiveView != null ? fiveView.isFontEnabled() : (oldView != null && oldView.isFontEnabled()),
                false, null);
    }

    /**
     * Builds the bottom grid of share actions. ShareGridAdapter receives the item flags, appId and
     * H5 state. Each click closes the dialog first and then runs the chosen action. A null entity
     * returns before anything is built.
     */
    public static void showShareDialogFull(final Context context, final NewsDetailEntity newsDetailEntity,
                                           final FiveNewsDetailBottomView fiveView, final OldNewsDetailBottomView oldView,
                                           boolean typeShow, boolean isFontOpen, boolean openReport, final ShareActionListener listener) {
        if (newsDetailEntity == null) {
            return;
        }
        ensurePlatformsConfigured();
        // The web view is taken from fiveView first, then oldView, and is null otherwise.
        // copyShareLink then falls back to share_url.
        final CmsWebView webView = fiveView != null ? fiveView.getWebView() : (oldView != null ? oldView.getWebView() : null);
        // Share items are hidden when typeShow is false or appId is -3.
        boolean shareItemsVisible = typeShow && newsDetailEntity.appId != -3;
        int cornorRadius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.five_share_action_dialog_layout, null);
        // 设置顶部圆角效果
        view.setBackground(ShapeUtils
                .createRectangleGradientDrawable(new float[]{cornorRadius, cornorRadius, cornorRadius, cornorRadius, 0f, 0f, 0f, 0f},
                        Color.WHITE));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        vlp.width = DeviceUtils.getScreenWidth(context);
        vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(vlp);
        GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
        final ShareGridAdapter adapter = new ShareGridAdapter(context, shareItemsVisible, openReport, newsDetailEntity.appId, newsDetailEntity.isH5WithoutContentId());
        adapter.setFontToggle(isFontOpen);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                ShareModuleEntity moduleEntity = (ShareModuleEntity) adapter.getItem(position);
                // Grid item types are mapped to shareToPlatform codes: 1 WeChat to 3, 2 Moments to
                // 5, 3 Weibo to 1, 4 QQ to 2, and 5 QZone to 4.
                switch (moduleEntity.type) {
                    case 1:
                        //微信
                        shareToPlatform(context, newsDetailEntity, 3);
                        break;
                    case 2:
                        //朋友圈
                        shareToPlatform(context, newsDetailEntity, 5);
                        break;
                    case 3:
                        // 微博
                        shareToPlatform(context, newsDetailEntity, 1);
                        break;
                    case 4:
                        // QQ
                        shareToPlatform(context, newsDetailEntity, 2);
                        break;
                    case 5:
                        // QQ空间
                        shareToPlatform(context, newsDetailEntity, 4);
                        break;
                    case 6:
                        copyShareLink(context, newsDetailEntity, webView);
                        break;
                    case 7:
                        // 调整字体大小
                        adapter.setFontToggle(!isFontOpen);
                        if (fiveView != null)
                            fiveView.toggleFont();
                        else if (oldView != null)
                            oldView.toggleFont();
                        else if (listener != null)
                            listener.onFontToggle(isFontOpen);
                        break;
                    case 11:
                        if (listener != null)
                            listener.onMoreAction();
                        dialog.dismiss();
                        break;
                    case 8:
                        showPosterDialog(context, newsDetailEntity);
                        dialog.dismiss();
                        break;
                    case 10:
                        // 举报
                        openFeedback(newsDetailEntity, context);
                        break;
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog argument shadows the outer dialog here. Only the static flag is
                // reset.
                dialogShowing = false;
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        // The flag is set only after show, and it stays true until the dismiss listener above
        // runs.
        dialogShowing = true;
    }

    /**
     * 显示底部弹出分享视图 - 老版
     */
    public static void showShareDialogOld(final Context context, final NewsDetailEntity newsDetailEntity, final OldNewsDetailBottomView listener) {
        showShareDialogWithViews(context, newsDetailEntity, null, listener);
    }

    /**
     * Opens the grid with share items allowed, report off and no bottom view, so font toggles and
     * item 11 go to the given listener.
     */
    public static void showShareDialogWithListener(final Context context, final NewsDetailEntity newsDetailEntity, boolean isFontOpen, final ShareActionListener listener) {
        showShareDialogFull(context, newsDetailEntity, null, null, true, isFontOpen, false, listener);
    }

    /**
     * An instance method that writes the static field, so the listener set through any instance
     * applies to every dialog built by this class.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 分享前置
     */
    public interface ShareListener {
        /**
         * Called by setupShareButtons just before a platform share from a fixed button. The grid
         * dialog does not call it.
         */
        void onShareStart();
    }

    /**
     * Used by showShareDialogFull only when no bottom view is passed.
     */
    public interface ShareActionListener {
        /**
         * Receives the font state captured when the grid opened, not the toggled value.
         */
        void onFontToggle(boolean isFontOpen);

        /**
         * Called when grid item type 11 is clicked.
         */
        void onMoreAction();
    }

}
