/*
 * Turns calls from web page script into native actions for the hosting activity: opening detail,
 * link, live, property and service screens, previewing images, sharing, following properties, and
 * reporting the page id. Most open-style methods build a MenuEntity or NewItem, put it into an
 * Intent and start a screen from the held activity, then apply the transition animation. Answers
 * that go back to the page travel two ways: as a JSON message posted to the held handler, or as a
 * JavaScript call on the CmsWebView passed in.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailPropertyActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsWithKeyWordActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.JsSdkActivityIdEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import app.misc.NewsItemStore;
import app.misc.PersonalServiceHelper;
import app.misc.PropertyFollower;
import app.misc.ShareDialogHelper;

import java.util.ArrayList;
import java.util.List;

public class JsNavigator {
    /**
     * Context used for every launch, string lookup and helper call; reportCurrentWebviewId also
     * casts it to BaseActivity.
     */
    private Activity activity;
    /**
     * Receives the JSON reply built by reportCurrentWebviewId; no other method uses it.
     */
    private Handler handler;

    public JsNavigator(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Only the content id and share site id are filled in; the poster dialog gets an otherwise
     * empty NewsDetailEntity.
     */
    public void openNewsDetail(String id, String sharesite_id) {
        NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
        newsDetailEntity.setContentid(id);
        newsDetailEntity.setSharesiteId(sharesite_id);
        ShareDialogHelper.showPosterDialog(activity, newsDetailEntity);
    }

    public void previewImage(String url) {
        // A null or empty url returns here, so the gallery is never opened without a picture.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AppImageUtils.loadGalleryPic(activity, url);
    }

    /**
     * Builds a reply envelope with method getCurrentWebviewId and state 1, whose data carries the
     * activity's task id as page id. The activity must be a BaseActivity for the cast below to
     * succeed.
     */
    public void reportCurrentWebviewId() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity<>();
        JsSdkActivityIdEntity jsSdkActivityIdEntity = new JsSdkActivityIdEntity();
        jsSdkActivityIdEntity.setState(1);
        JsSdkActivityIdEntity.JSActivityTaskEntity jsActivityTaskEntity = new JsSdkActivityIdEntity.JSActivityTaskEntity();
        jsActivityTaskEntity.setPageId(((BaseActivity) activity).getActivityTaskId());
        jsSdkActivityIdEntity.setData(jsActivityTaskEntity);

        jsSdkEntity.setMethod("getCurrentWebviewId");
        jsSdkEntity.setData(jsSdkActivityIdEntity);

        // If serialization fails the trace is printed and no message is sent, so the handler gets
        // nothing rather than a partial reply.
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            // The handler tells this reply apart by what 200, with the JSON string as obj.
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToWechat(BaseServiceEntity data) {
        // A null entity is ignored; otherwise its type is overwritten with wechat before the
        // service is opened, so any type the caller set is lost.
        if (data != null) {
            data.setType("wechat");
            PersonalServiceHelper.openService(activity, data, "");
        }
    }

    public void toggleFollow(final CmsWebView webView, PropertyFollowEntity data) {
        if (webView == null || data == null) {
            return;
        }

        // The request flips the current state: for example memberFollowProperty true sends
        // cancelFollow, false sends follow.
        String action = data.memberFollowProperty ? "cancelFollow" : "follow";

        PropertyFollower.requestFollow(activity, action, data.propertyid, data.memberFollowProperty, new PropertyFollower.FollowCallback() {
            @Override
            public void onResult(boolean success) {
                // The page script is picked only by whether the request succeeded, not by which
                // action was sent, so a successful cancel also calls setFollowed.
                if (success) {
                    webView.loadJavascript("javascript:setFollowed()");
                } else {
                    webView.loadJavascript("javascript:setUnattended()");
                }
            }
        });
    }

    /**
     * Same flow as openServiceApp and openQrApp, differing only in the app id put on the
     * MenuEntity.
     */
    public void openServerApp(String title, String pageSource) {
        MenuEntity menuModel = new MenuEntity();
        menuModel.setName(title);
        menuModel.setType("app");
        menuModel.setAppid(210);
        menuModel.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuModel);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    public void openServiceApp(String title, String pageSource) {
        MenuEntity menuModel = new MenuEntity();
        menuModel.setName(title);
        menuModel.setType("app");
        menuModel.setAppid(10002);
        menuModel.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuModel);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Leaves the choice of screen to ActivityUtils, based on the menu entity as given.
     */
    public void openMenu(MenuEntity menuModel) {
        ActivityUtils.startActivity(activity, menuModel);
    }

    public void openLink(String title, String url, String pageSource) {
        MenuEntity menuEntity = new MenuEntity();
        // A title equal to the two_wei string resource gets app type with app id 10018, the same
        // id openQrApp uses; every other title is treated as a plain link.
        if (activity.getString(R.string.two_wei).equals(title)) {
            menuEntity.setAppid(10018);
            menuEntity.setType("app");
        } else {
            menuEntity.setType("link");
        }
        menuEntity.setName(title);
        menuEntity.setUrl(url);
        menuEntity.setPageSource(pageSource);
        // Link entries open LinkActivity with only the url and title extras; app entries open
        // FindNewsContainersActivity and also carry the MenuEntity.
        Intent intent = "link".equals(menuEntity.getType()) ? new Intent(activity, LinkActivity.class) : new Intent(activity, FindNewsContainersActivity.class);
        if (!"link".equals(menuEntity.getType())) {
            intent.putExtra("MenuEntity", menuEntity);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * The item is marked with app id 11 and passed under the newItem key for the live screen.
     */
    public void openLive(String id, String title, String siteid, String pageSource) {
        NewItem item = new NewItem();
        item.setContentid(id);
        item.setTitle(title);
        item.setSiteid(siteid);
        item.setAppid(11);
        item.setPageSource(pageSource);
        Intent intent = new Intent(activity, DetailLiveActivity.class);
        intent.putExtra("newItem", item);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * The store is loaded with a one-item list at position 0 before the detail screen starts, so
     * the list matches the single item being opened.
     */
    public void openNewsItem(NewItem data) {
        NewsItemEntity itemEntity = new NewsItemEntity();
        List<NewItem> newItems = new ArrayList<>();
        newItems.add(data);
        itemEntity.setLists(newItems);
        itemEntity.setPosition(0);
        NewsItemStore.getInstance().setNewsItemEntity(itemEntity);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), data, true);
    }

    public void openKeywordNews(String keyword) {
        NewsWithKeyWordActivity.launch(activity, keyword);
    }

    /**
     * Unlike openNewsItem, the item is built here from ids with app id 2 and is also put into the
     * bundle under newItem; the store again holds a one-item list at position 0 and is set before
     * the launch.
     */
    public void openNewsById(String siteId, String id, String pageSource) {
        NewItem newItem = new NewItem();
        newItem.setAppid(2);
        newItem.setSiteid(siteId);
        newItem.setContentid(id);
        newItem.setPageSource(pageSource);
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> items = new ArrayList<>();
        items.add(newItem);
        newsItemEntity.setPosition(0);
        newsItemEntity.setLists(items);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newItem", newItem);
        NewsItemStore.getInstance().setNewsItemEntity(newsItemEntity);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), bundle, newItem, true);
    }

    /**
     * The property goes in as-is under the property key, and no transition animation is applied
     * afterward.
     */
    public void openProperty(PropertyEntity property) {
        Intent intent = new Intent(activity, DetailPropertyActivity.class);
        intent.putExtra("property", property);
        activity.startActivity(intent);
    }

    /**
     * Opens a stream-type menu located by menu id instead of an app id.
     */
    public void openStream(String menuTitle, int menuId, String pageSource) {
        MenuEntity menuModel = new MenuEntity();
        menuModel.setName(menuTitle);
        menuModel.setMenuid(menuId);
        menuModel.setType("stream");
        menuModel.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuModel);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    public void openQrApp(String title, String pageSource) {
        MenuEntity menuModel = new MenuEntity();
        menuModel.setName(title);
        menuModel.setType("app");
        menuModel.setAppid(10018);
        menuModel.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menuModel);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

}
