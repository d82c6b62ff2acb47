/*
 * Sends content to social platforms through ShareSDK and reports each outcome as a short-lived
 * system notification. Callers either pass a numeric code to shareByType, which routes to one of
 * the shareTo… methods or opens a share panel, or call a shareTo… method directly. Every
 * shareTo…WithType method builds fresh ShareParams and hands them to shareContent, which fills in
 * title, text, image and links, attaches a result listener and starts the share. The listener
 * posts messages to this manager's handler, whose handleShareMessage turns them into a
 * notification and later handles a second, delayed message that removes it.
 */
package app.jssdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.utils.NotificationUtils;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;
import com.mob.tools.utils.ResHelper;

import app.misc.ShareDialogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class ShareManager {
    /**
     * Used for string and image resources and dialogs; notifications go through its application
     * context instead.
     */
    private Context context;
    /**
     * Bound to the Looper of the thread that constructed this manager, so all result handling and
     * notification cancelling runs on that thread.
     */
    private Handler handler;
    /**
     * Created on the first share that falls through to the panel branch and reused by later ones.
     */
    private Dialog progressDialog;

    /**
     * Keeps only a weak reference so that delayed messages still queued do not keep the manager
     * alive; once it has been collected, those messages are dropped.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<ShareManager> outer;
        public ShareHandler(ShareManager manager) {
            outer = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareManager manager = outer.get();
            if (manager == null) {
                return;
            }
            manager.handleShareMessage(msg);
        }
    }

    public ShareManager(Context context) {
        this.context = context;
        // The no-argument Handler constructor needs a Looper on the current thread and throws if
        // there is none, so the manager must be built on a Looper thread such as the main thread.
        this.handler = new ShareHandler(this);
    }

    /**
     * Message protocol: what 1 is a share result, with arg1 1 for success, 2 for error (obj is the
     * Throwable) and 3 for cancel; what 2 removes a notification, with obj the NotificationManager
     * and arg1 the notification id. Each text is looked up by resource name and shown only when
     * the lookup gives a positive id, so a missing string silently shows nothing.
     */
    private void handleShareMessage(Message msg) {
        int resId;
        switch (msg.what) {
            case 1: // 分享结果
                switch (msg.arg1) {
                    case 1: // success
                        resId = ResHelper.getStringRes(context, "share_completed");
                        if (resId > 0) showNotification(2000, context.getString(resId));
                        break;
                    case 2: // error
                        // The error is matched on the simple class name of the Throwable passed
                        // from onError, so a Wechat client-missing error picks the wechat text and
                        // any unmatched class falls through to the generic failure text.
                        String actionName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(actionName) || 
                            "WechatTimelineNotSupportedException".equals(actionName) || 
                            "WechatFavoriteNotSupportedException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "wechat_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else if ("GooglePlusClientNotExistException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "google_plus_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else if ("QQClientNotExistException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "qq_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else if ("YixinClientNotExistException".equals(actionName) || 
                                   "YixinTimelineNotSupportedException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "yixin_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else if ("KakaoTalkClientNotExistException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "kakaotalk_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else if ("KakaoStoryClientNotExistException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "kakaostory_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else if ("WhatsAppClientNotExistException".equals(actionName)) {
                            resId = ResHelper.getStringRes(context, "whatsapp_client_inavailable");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        } else {
                            resId = ResHelper.getStringRes(context, "share_failed");
                            if (resId > 0) showNotification(2000, context.getString(resId));
                        }
                        break;
                    case 3: // cancel
                        resId = ResHelper.getStringRes(context, "share_canceled");
                        if (resId > 0) showNotification(2000, context.getString(resId));
                        break;
                }
                break;
            case 2: // 取消提示
                // Sent by showNotification with the same manager and id it posted with.
                NotificationManager notificationManager = (NotificationManager) msg.obj;
                if (notificationManager != null) {
                    notificationManager.cancel(msg.arg1);
                }
                break;
        }
    }

    /**
     * Posts a single notification with the given text and, when cancelTime is positive, schedules
     * its removal after that many milliseconds; every caller in this class passes 2000.
     */
    private void showNotification(long cancelTime, String text) {
        try {
            Context app = context.getApplicationContext();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "notification_drabetro");
            final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must exist before notify for the builder's channel id to take effect on
            // Android 8 and later.
            NotificationUtils.createNotificationChannel(nm, "notification_drabetro");
            // Fixed id: 2147483647 / 13 = 165191049 by integer division, plus 1 gives 165191050,
            // the same on every call.
            final int id = Integer.MAX_VALUE / 13 + 1;
            // Because the id never changes, cancelling first means a new result replaces the
            // previous notification rather than stacking beside it.
            nm.cancel(id);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentTitle(app.getString(com.vivo.push.R.string.app_name));
            builder.setContentText(text);
            
            Notification notification = builder.build();
            // Assigns rather than ORs, so any flags set by build() are replaced and only
            // auto-cancel remains, which dismisses the notification on tap.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            if (cancelTime > 0) {
                // Handled by case 2 of handleShareMessage; if the manager has been collected
                // before the delay ends, the notification stays until the user dismisses it.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = nm;
                msg.arg1 = id;
                handler.sendMessageDelayed(msg, cancelTime);
            }
        }
        catch (Exception e) {
            // Any failure, such as a missing system service, is only printed, so the share itself
            // is unaffected.
            e.printStackTrace();
        }
    }

    /**
     * 统一设置标题、文字、链接和图片后分享
     */
    public void shareContent(Platform platform, Platform.ShareParams shareParams, String shareUrl,
                             String shareImageUrl, String shareTitle, String shareSummary) {
        // With no platform nothing is set and no listener is attached, so the caller gets no
        // notification either.
        if (platform == null) return;

        // 标题最多 40 字
        if (shareTitle != null) {
            // A 55-character title is cut to its first 40 characters; a null title leaves the
            // params' title unset.
            if (shareTitle.length() > 40) {
                shareTitle = shareTitle.substring(0, 40);
            }
            shareParams.setTitle(shareTitle);
        }
        
        // 优先使用全局配置中的描述
        SplashStartEntity.Config.ShareGlobalDesEntity shareGlobalDesEntity = AppData
                .getInstance()
                .getSplashStartEntity(context)
                .getConfig()
                .getShare_description_config();
        // When the global config is enabled (state 1), its description replaces the caller's
        // summary even if the caller passed one.
        if (shareGlobalDesEntity != null && shareGlobalDesEntity.getState() == 1) {
            shareSummary = shareGlobalDesEntity.getDescription();
            if (shareSummary == null) shareSummary = "";
        }
        // Text is never null: a missing caller summary or a null configured description both
        // become an empty string.
        if (shareSummary == null) shareSummary = "";
        shareParams.setText(shareSummary);
        
        // 设置标题链接
        shareParams.setTitleUrl(shareUrl);

        // 分享图片：优先模板图标，其次网络图片、本地图片，最后应用图标
        if (shareParams.getShareType() != Platform.SHARE_IMAGE && !TextUtils.isEmpty(TemplateManager.getBackiconUrl(context))) {
            // A non-empty template icon URL wins for every share type except SHARE_IMAGE; the
            // Wechat and Moments paths default to SHARE_WEBPAGE, so they take this branch whenever
            // the template defines an icon.
            shareParams.setImageUrl(TemplateManager.getBackIcon(context));
        } else {
            if (!TextUtils.isEmpty(shareImageUrl) && (shareImageUrl.contains("http://") || shareImageUrl.contains("https://"))) {
                shareParams.setImageUrl(shareImageUrl);
            } else if (!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("bitmap")) {
                // The first "bitmap" marks a local file: "bitmap/sdcard/a.jpg" becomes the path
                // "/sdcard/a.jpg".
                Log.d("JsSdkShare", "share: 本地图片分享: " + shareImageUrl);
                shareParams.setImagePath(shareImageUrl.replaceFirst("bitmap", ""));
            } else
            {
                // Fallback when the image value is empty or matches neither form: the launcher
                // icon is copied into app storage and that file's path is shared.
                String storage_path = ShareSDKUtils.copyImage2Data(R.drawable.ic_launcher, context);
                shareParams.setImagePath(storage_path);
            }
        }
        
        // 设置网页 URL
        shareParams.setUrl(shareUrl);

        // The listener is attached before share() so that no callback is missed; each callback
        // only posts a message, which moves notification work onto the handler's thread.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 2;
                msg.arg2 = action;
                // The Throwable, not the platform, goes in obj because handleShareMessage picks
                // its text from the Throwable's class name.
                msg.obj = t;
                handler.sendMessage(msg);
                
                // Runs after the error message is queued, so the notification is posted whatever
                // this call does.
                ShareSDK.logDemoEvent(4, platform);
            }
        });

        platform.share(shareParams);
    }

    /**
     * Routes a numeric share code either straight to one platform or, for any other code, to a
     * share panel shown after the item's collect status has been requested.
     */
    public void shareByType(int share_type, String shareUrl, String imageUrl, String title, String des, int appid, NewItem time)
    {/**
     * 分享拦截
     * 1新浪微博，6QQ空间，22微信好友，23微信朋友圈，24QQ，其余弹出分享面板
     */
        ShareDialogHelper.ensurePlatformsConfigured();
        switch (share_type) {
            case 1: {
                // 新浪微博
                ActivityUtils.getIntegarl(context,"SYS_SHARE");
                // Each direct-share branch calls getIntegarl with "SYS_SHARE" before sharing; the
                // panel branch does not.
                shareToWeibo(shareUrl, imageUrl, title, des);
                break;
            }
            case 6: {
                // 空间
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToZone(shareUrl, imageUrl, title, des);
                break;
            }
            case 22: {
                // 微信好友
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToWechat(shareUrl, imageUrl, title, des);
                break;
            }
            case 23: {
                // 微信朋友圈
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToMoments(shareUrl, imageUrl, title, des);
                break;
            }
            case 24: {
                // QQ
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToQQ(shareUrl, imageUrl, title, des);
                break;
            }
            default: {
                // 调起分享面板
                if (progressDialog == null) {
                    // Created once and kept in the field, so later panel shares reuse the same
                    // dialog.
                    progressDialog = DialogUtils.getInstance(context).createProgressDialog(null);
                }
                // Stays visible while the collect status request runs and is dismissed only in
                // onRequestFinished.
                progressDialog.show();
                NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
                newsDetailEntity.setTitle(title);
                newsDetailEntity.setShare_url(shareUrl);
                newsDetailEntity.setSummary(des);
                newsDetailEntity.setShare_image(imageUrl);
                final FiveNewsDetailBottomView bottomView = new FiveNewsDetailBottomView(context);
                bottomView.setOnCollectStatusRequestListener(new FiveNewsDetailBottomView.OnCollectStatusRequestListener() {
                    @Override
                    public void onRequestFinished() {
                        progressDialog.dismiss();
                        // Nav type 5 uses the bottom share dialog with the entity and the same
                        // bottom view; any other type uses the ShareSDKUtils panel with the raw
                        // parameters.
                        if (TemplateManager.getNavType(context) == 5) {
                            newsDetailEntity.appId = appid;
                            ShareDialogHelper.showShareDialogBottom(context, newsDetailEntity, bottomView);
                        } else {
                            ShareSDKUtils.showShare(context, appid, null, des, shareUrl, imageUrl, title);
                        }
                    }
                });
                bottomView.setNewsDetail(newsDetailEntity);
                // Without a caller-supplied item, a new one is assembled from the same title,
                // link, summary and image so that the status request has something to query.
                if (time == null) {
                    time = new NewItem();
                    time.setAppid(appid);
                    time.setUrl(shareUrl);
                    time.setTitle(title);
                    time.setContent(des);
                    time.setThumb(imageUrl);
                }
                // Starts the request whose completion triggers onRequestFinished above, which
                // dismisses the dialog and opens the panel.
                bottomView.requestCollectStatus(time);
            }
        }
    }
    
    /**
     * 分享到 QQ
     */
    public void shareToQQ(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary) {
        // -1 leaves the share type unset, so shareContent works with the params' default type.
        shareToQQWithType(shareUrl, shareImageUrl, shareTitle, shareSummary, -1);
    }
    
    /**
     * 按指定类型分享到 QQ，-1 为默认类型
     */
    public void shareToQQWithType(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary, int shareType) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Only a value other than -1 is applied; the Zone and Weibo methods below follow the same
        // rule.
        if (shareType != -1) shareParams.setShareType(shareType);
        shareContent(platform, shareParams, shareUrl, shareImageUrl, shareTitle, shareSummary);
    }

    public void shareToZone(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary) {
        shareToZoneWithType(shareUrl, shareImageUrl, shareTitle, shareSummary, -1);
    }

    public void shareToZoneWithType(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary, int shareType) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (shareType != -1) shareParams.setShareType(shareType);
        shareContent(platform, shareParams, shareUrl, shareImageUrl, shareTitle, shareSummary);
    }

    public void shareToWeibo(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary) {
        shareToWeiboWithType(shareUrl, shareImageUrl, shareTitle, shareSummary, -1);
    }
    
    public void shareToWeiboWithType(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary, int shareType) {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (shareType != -1) shareParams.setShareType(shareType);
        shareContent(platform, shareParams, shareUrl, shareImageUrl, shareTitle, shareSummary);
    }

    public void shareToWechat(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary) {
        // Wechat and Moments always get an explicit type, SHARE_WEBPAGE unless the caller picks
        // another.
        shareToWechatWithType(shareUrl, shareImageUrl, shareTitle, shareSummary, Platform.SHARE_WEBPAGE);
    }
    
    public void shareToWechatWithType(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary, int shareType) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // A -1 here is replaced by SHARE_WEBPAGE rather than left unset, unlike the QQ, Zone and
        // Weibo variants.
        if (shareType != -1) {
            shareParams.setShareType(shareType);
        } else {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        shareContent(platform, shareParams, shareUrl, shareImageUrl, shareTitle, shareSummary);
    }

    public void shareToMoments(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary) {
        shareToMomentsWithType(shareUrl, shareImageUrl, shareTitle, shareSummary, Platform.SHARE_WEBPAGE);
    }

    public void shareToMomentsWithType(String shareUrl, String shareImageUrl, String shareTitle, String shareSummary, int shareType) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        if (shareType != -1) {
            shareParams.setShareType(shareType);
        } else {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
        }
        shareContent(platform, shareParams, shareUrl, shareImageUrl, shareTitle, shareSummary);
    }
}
