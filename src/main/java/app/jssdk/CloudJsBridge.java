package app.jssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.cjy.playerserivce.EBMediaServiceEntity;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.comment.entity.Passport;
import com.drabetro.cloud.entities.BaseServiceEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.Logger;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zt.player.R;

import app.listener.Listener;
import app.misc.AppActiveTracker;
import app.misc.CommentActions;
import app.misc.IntentHelper;
import app.misc.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 中间件js交互
 */
@SuppressLint("HandlerLeak")
public class CloudJsBridge {
    /**
     * Host activity. It is the context given to every helper, the activity that closeCurrentPage
     * finishes, and the one cast to Listener for the hide-bar and feedback commands.
     */
    private Activity activity;
    private ShareManager shareHelper;
    private JsSdkDeviceBridge deviceHelper;
    private JsSdkLocationBridge locationHelper;
    private JsSdkMenuBridge menuHelper;
    private JsSdkNetworkBridge networkHelper;
    private LinkOpener linkOpener;
    private JsSdkBridge userHelper;
    /**
     * Page this bridge serves. The progress bar is added to and removed from it, and 200 messages
     * run their callback script in it.
     */
    private CmsWebView webView;
    private ProgressBar progressBar;
    /**
     * Public so other code can post to it; audioRecord also registers it with ActivityUtils. It is
     * a WeakHandler, so messages that arrive after this bridge has been collected are dropped.
     */
    public Handler handler;
    private ShakeListener shakeHelper;
    private UploadStatusChecker transStatusHelper;
    private PhotoUploadHelper photoHelper;
    private ScanLauncher qrCodeHelper;
    private JsSdkAudioBridge audioHelper;
    private VideoUploader pageNavigator;
    private JsNavigator contentNavigator;
    /**
     * Becomes true once the page sends hideNativeTop or hideNativeNav. It is only read back
     * through isStopped and is never reset in this class.
     */
    private boolean stopped;
    /**
     * Value from setSourceType, passed unchanged to the photo preview helper.
     */
    private int sourceType;
    /**
     * Tracks whether progressBar is currently a child of webView, so the bar is added at most once
     * and is removed only when present.
     */
    private boolean progressAttached;

    /**
     * Page context. It starts as a fresh item so the dispatch code has an object to read the app
     * id, page source and root menu id from before setNewItem is called.
     */
    private NewItem newItem = new NewItem();


    /**
     * All setup happens in init. It must complete before handleCloudJs runs, because every branch
     * uses the helpers or the handler that init creates.
     */
    public CloudJsBridge(Activity activity, CmsWebView view) {
        init(activity, view);
    }

    /**
     * Resets the bar to zero and attaches it to the web view the first time. Later calls while it
     * is attached only reset the value, since Android rejects adding a view that already has a
     * parent. Does nothing when no web view was given.
     */
    private void showProgress() {
        if (webView == null) {
            return;
        }
        this.progressBar.setProgress(0);
        if (!this.progressAttached) {
            this.webView.addView(this.progressBar);
        }
        this.progressAttached = true;
    }

    /**
     * Rebuilds the text after the first '=' that split removed, so JSON values containing '='
     * survive. items[0] is the command name and is dropped, and callers ensure there are at least
     * two items. Example: linkOpen={"url":"a?b=1&c=2"} splits into linkOpen, {"url":"a?b, 1&c and
     * 2"}, and is joined back to {"url":"a?b=1&c=2"}.
     */
    private String joinParams(String[] items) {
        String txt = items[1];
        for (int i = 0; i < items.length; i++) {
            // Index 0 is the command and index 1 already seeds txt, so only later pieces are
            // appended, each preceded by the '=' that split consumed.
            if (i > 1) {
                txt = txt + "=" + items[i];
            }
        }
        return txt;
    }

    /**
     * Handles each Message posted to the handler, on the handler's thread. The API version is read
     * on every call and handed to the upload helpers. Message.what selects the action, and any
     * other value is ignored.
     */
    private void dispatchMessage(Message message) {
        int apiVersion = TemplateManager.getApiVersion(activity);
        switch (message.what) {
            // A result ends any upload in progress, so the bar is detached before the page
            // callback runs.
            case 200:
                hideProgress();
                // obj is concatenated as the argument of mediaCloudCallback, so the poster must
                // supply a String that is already a valid JavaScript expression, such as JSON
                // text. The log call below also casts it to String.
                webView.loadJavascript("javascript:mediaCloudCallback(" + message.obj + ")");
                Logger.i((String) message.obj);
                break;
            case 203:
            case 202:
            case 204:
                // The bar is attached and reset before the upload starts and is then passed in, so
                // the helper can update it. It stays attached until a 200 message detaches it.
                showProgress();
                if (message.what == 202) {
                    // 202 carries the list of picture paths in obj.
                    photoHelper.uploadPictures((ArrayList<String>) message.obj, progressBar, apiVersion);
                } else if (message.what == 203) {
                    // 203 carries the audio path in obj and an extra integer in arg1, both passed
                    // on as given.
                    audioHelper.uploadAudio((String) message.obj, message.arg1, progressBar, apiVersion);
                } else if (message.what == 204) {
                    // 204 carries a VideoEntity in obj.
                    pageNavigator.uploadVideo((VideoEntity) message.obj, progressBar, apiVersion);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the view and activity and starts the media service. It then builds the handler before
     * the helpers, because most helpers take the handler to post their results back. The
     * no-argument Handler constructor binds to the Looper of the calling thread, so init must run
     * on a thread with a Looper, such as the main thread.
     */
    private void init(Activity activity, CmsWebView view) {
        TemplateManager.getApiVersion(activity);
        webView = view;
        this.activity = activity;
        // the page's audio (postAudioUrl) plays in this service: it is running before the page can post
        activity.startService(new android.content.Intent(activity, com.drabetro.cloud.cjy.playerserivce.MediaPlayerService.class));
        handler = new WeakHandler(this);
        // AbsoluteLayout params place the bar at x 0, y 0, at full width and DIMEN_3DP tall, so it
        // lies across the top edge of the web view. A maximum of 100 sets the range that the
        // upload helpers fill.
        progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources()
                .getDimension(R.dimen.DIMEN_3DP), 0, 0));
        progressBar.setProgressDrawable(activity.getResources().getDrawable(
                com.cj.yun.chibi.R.drawable.webview_progressbar_bg));
        progressBar.setMax(100);
        // Helpers given the handler can report back asynchronously through dispatchMessage. The
        // link opener, share manager and scanner are built without it.
        userHelper = new JsSdkBridge(activity, handler);
        linkOpener = new LinkOpener(activity);
        shareHelper= new ShareManager(activity);
        locationHelper = new JsSdkLocationBridge(activity, handler);
        deviceHelper = new JsSdkDeviceBridge(activity, handler);
        menuHelper = new JsSdkMenuBridge(activity, handler);
        networkHelper = new JsSdkNetworkBridge(activity, handler);
        qrCodeHelper = new ScanLauncher(activity);
        photoHelper = new PhotoUploadHelper(activity, handler);
        audioHelper = new JsSdkAudioBridge(activity, handler);
        pageNavigator = new VideoUploader(activity, handler);
        shakeHelper = new ShakeListener(activity, handler);
        transStatusHelper = new UploadStatusChecker(activity, handler);
        contentNavigator = new JsNavigator(activity, handler);
    }

    /**
     * Removes the bar only when it is attached, then clears the flag. Repeated 200 messages are
     * therefore harmless, and the next showProgress adds the bar again.
     */
    private void hideProgress() {
        if (webView == null) {
            return;
        }
        if (this.progressAttached) {
            webView.removeView(this.progressBar);
            this.progressAttached = false;
        }
    }

    /**
     * Expects JSON with a required url string. A missing key or bad JSON is logged and returns
     * false, as does an empty argument, so the caller sees the request as unhandled.
     */
    private boolean handleLinkOpen(String paramObj) {
        if (!StringUtils.isEmpty(paramObj)) {
            try {
                JSONObject obj = new JSONObject(paramObj);
                String url = obj.getString("url");
                linkOpener.openLink(url);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * latitude, longitude and address are all required. openMap takes latitude first, although the
     * JSON values are read longitude first.
     */
    private boolean handleLocationMap(String paramObj) {
        if (!StringUtils.isEmpty(paramObj)) {
            try {
                JSONObject obj = new JSONObject(paramObj);
                double longitude = obj.getDouble("longitude");
                double latitude = obj.getDouble("latitude");
                String title = obj.getString("address");
                locationHelper.openMap(latitude, longitude, title);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * imgs and id are required, while left, top, width and height default to 0 when absent.
     * Example: {"imgs":["a.jpg","b.jpg"],"id":1} opens the preview with both paths, id 1 and a
     * zero rectangle. sourceType and the given item pass through unchanged.
     */
    private boolean handlePhotoPreview(String paramObj,NewItem newItem) {
        if (!StringUtils.isEmpty(paramObj)) {
            try {
                JSONObject obj = new JSONObject(paramObj);
                JSONArray images = obj.getJSONArray("imgs");
                ArrayList<String> list = new ArrayList<String>();
                int id = obj.getInt("id");
                int left = 0;
                int top = 0;
                int width = 0;
                int height = 0;
                if (obj.has("left")) {
                    left = obj.getInt("left");
                }
                if (obj.has("top")) {
                    top = obj.getInt("top");
                }
                if (obj.has("width")) {
                    width = obj.getInt("width");
                }
                if (obj.has("height")) {
                    height = obj.getInt("height");
                }
                for (int i = 0; i < images.length(); i++) {
                    list.add(images.getString(i));
                }
                photoHelper.openPhotoPreview(list, id, left, top, width, height,
                        sourceType,newItem);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only a positive max opens the upload options. A max of 0 or less, a missing key or bad JSON
     * returns false.
     */
    private boolean handlePhotoSelect(String paramObj) {
        if (!StringUtils.isEmpty(paramObj)) {
            try {
                JSONObject obj = new JSONObject(paramObj);
                int maxNum = obj.getInt("max");
                if (maxNum > 0) {
                    photoHelper.showUploadOptions(maxNum);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * type is required, while title, content, image and url default to empty strings. Both the
     * appId argument and the newItem field are passed to shareByType.
     */
    private boolean handleSharePanel(String paramObj, int appId) {
        if (!TextUtils.isEmpty(paramObj)) {
            try {
                JSONObject obj = new JSONObject(paramObj);
                int type = obj.getInt("type");
                String title = "";
                String content = "";
                String imageUrl = "";
                String linkUrl = "";
                if (obj.has("title")) {
                    title = obj.getString("title");
                }
                if (obj.has("content")) {
                    content = obj.getString("content");
                }
                if (obj.has("image")) {
                    imageUrl = obj.getString("image");
                }
                if (obj.has("url")) {
                    linkUrl = obj.getString("url");
                }
                shareHelper.shareByType(type, linkUrl, imageUrl, title, content,
                        appId,newItem);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Requires an id string and asks the status helper, which was built with the handler, to query
     * that task.
     */
    private boolean handleTransStatus(String paramObj) {
        if (!StringUtils.isEmpty(paramObj)) {
            try {
                JSONObject obj = new JSONObject(paramObj);
                String taskId = obj.getString("id");
                transStatusHelper.queryUploadStatus(taskId);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean handleCloudJs(String url) {
        try {
            // Decoding runs on the whole URL, so the JSON parameters below arrive already decoded.
            // A decoding failure is logged and the raw URL is used as it is.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(url) && url.startsWith("cloudjs://")) {
            // replace removes every occurrence of the scheme text, not only the leading one.
            url = url.replace("cloudjs://", "");
            if (!StringUtils.isEmpty(url)) {
                // userGetInfo and userLogin are tested first. userLogin passes false to login,
                // while reLogin further down passes true.
                if (url.startsWith("userGetInfo")) {
                    userHelper.getUserInfo();
                    return true;
                }
                if (url.startsWith("userLogin")) {
                    userHelper.login(false);
                    return true;
                }
                if (url.startsWith("linkOpen")) {
                    // Commands in this group send name=JSON. Splitting on '=' and rejoining
                    // through joinParams keeps any '=' inside the JSON.
                    String[] items = url.split("=");
                    if (items.length >= 2) {
                        String joinParams = joinParams(items);
                        return handleLinkOpen(joinParams);
                    }
                } else if (url.startsWith("sharePanel")) {
                    String[] items = url.split("=");
                    if (items.length >= 2) {
                        String joinParams = joinParams(items);
                        return handleSharePanel(joinParams, newItem.getAppid());
                    }
                } else if (url.startsWith("locationGetInfo")) {
                    locationHelper.requestLocation(activity);
                    return true;
                } else if (url.startsWith("locationMap")) {
                    String[] items = url.split("=");
                    if (items.length >= 2) {
                        String joinParams = joinParams(items);
                        return handleLocationMap(joinParams);
                    }
                } else if (url.startsWith("deviceGetInfo")) {
                    deviceHelper.sendDeviceInfo();
                    return true;
                } else if (url.startsWith("networkGetInfo")) {
                    networkHelper.sendNetworkInfo();
                    return true;
                } else if (url.startsWith("qrcodeScan")) {
                    qrCodeHelper.startScanner();
                    return true;
                } else if (url.startsWith("photoSelect")) {
                    String[] items = url.split("=");
                    if (items.length >= 2) {
                        String joinParams = joinParams(items);
                        return handlePhotoSelect(joinParams);
                    }
                } else if (url.startsWith("photoPreview")) {
                    String[] items = url.split("=");
                    if (items.length >= 2) {
                        String joinParams = joinParams(items);
                        return handlePhotoPreview(joinParams,newItem);
                    }
                } else if (url.startsWith("audioRecord")) {
                    // The handler is registered with ActivityUtils before the recorder is opened.
                    ActivityUtils.setAudioCallbackHandler(handler);
                    audioHelper.openAudioRecorder();
                    return true;
                } else if (url.startsWith("videoSelect")) {
                    pageNavigator.selectVideo();
                    return true;
                } else if (url.startsWith("shakeEnable")) {
                    shakeHelper.toggleListening();
                    return true;
                } else if (url.startsWith("transStatusQuery")) {
                    String[] items = url.split("=");
                    if (items.length >= 2) {
                        String joinParams = joinParams(items);
                        return handleTransStatus(joinParams);
                    }
                } else if (url.startsWith("pushLiveViewController")) {
                    // From here on, most commands carry their JSON after params=. Splitting on
                    // params= must give exactly two pieces, so a body that itself contains params=
                    // is not parsed.
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String contentId = jsonObject.getString("contentid");
                            String title = jsonObject.getString("title");
                            String siteId = jsonObject.getString("sharesiteid");
                            contentNavigator.openLive(contentId,title,siteId,newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The request is consumed even when parsing fails, so a push command is never
                    // passed back to the caller.
                    return true;
                } else if (url.startsWith("pushBrokeViewController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String title = jsonObject.getString("title");
                            contentNavigator.openServerApp(title,newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("pushPoliticsViewController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String title = jsonObject.getString("title");
                            contentNavigator.openServiceApp(title,newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("push2WeiViewController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String title = jsonObject.getString("title");
                            contentNavigator.openQrApp(title, newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("pushLinkViewController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String title = jsonObject.getString("title");
                            String url2 = jsonObject.getString("url");
                            contentNavigator.openLink(title,url2, newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("pushTvStreamController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String title = jsonObject.getString("title");
                            // sharesiteid must be an integer here, while pushLiveViewController
                            // reads it as a string.
                            int shareSiteId = jsonObject.getInt("sharesiteid");
                            contentNavigator.openStream(title,shareSiteId,newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("pushPicDetailController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String contentId = jsonObject.getString("contentid");
                            String siteId = jsonObject.getString("siteid");
                            contentNavigator.openNewsById(siteId,contentId,newItem.getPageSource());
                            return true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("userGetEncryptInfo")) {
                    // The command name itself is passed to the helper.
                    userHelper.sendAccountSign("userGetEncryptInfo");
                    return true;
                } else if (url.startsWith("reLogin")) {
                    userHelper.login(true);
                    return true;
                } else if (url.startsWith("openContentView")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            // The item is built from the JSON and then given the current page
                            // item's root menu id and page source before it is opened. Any failure
                            // returns false.
                            NewItem item = FastJsonTools.createJsonBean(jsArrays[1], NewItem.class);
                            if (newItem != null) {
                                item.setRootMenuId(newItem.getRootMenuId());
                                item.setPageSource(newItem.getPageSource());
                            }
                            contentNavigator.openNewsItem(item);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                } else if (url.startsWith("attrDetail")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            PropertyEntity property = FastJsonTools.createJsonBean(jsArrays[1],
                                    PropertyEntity.class);
                            contentNavigator.openProperty(property);
                            return true;
                        } catch (Exception e) {
                            // parse failure falls through to return false
                        }
                    }
                } else if (url.startsWith("attentionAttr")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            PropertyFollowEntity entity = FastJsonTools.createJsonBean(jsArrays[1],
                                    PropertyFollowEntity.class);
                            contentNavigator.toggleFollow(webView, entity);
                            return true;
                        } catch (Exception e) {
                            // parse failure falls through to return false
                        }
                    }
                } else if (url.startsWith("pushKeywordLinkViewController")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String keyword = jsonObject.getString("keyword");
                            // Unlike the branches that only return on success, this one returns
                            // true even when the keyword is missing or the JSON is bad.
                            contentNavigator.openKeywordNews(keyword);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (url.startsWith("posterCreate")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String contentId = jsonObject.getString("contentId");
                            String siteId = jsonObject.getString("siteid");
                            contentNavigator.openNewsDetail(contentId,siteId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // posterCreate is consumed whenever the params piece exists, even if
                        // parsing failed. Without that piece, the method returns false.
                        return true;
                    }
                } else if (url.startsWith("openMiniProgram")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            BaseServiceEntity serviceEntity = FastJsonTools.createJsonBean(jsArrays[1],
                                    BaseServiceEntity.class);
                            contentNavigator.shareToWechat(serviceEntity);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("downloadPic")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String previewUrl = jsonObject.getString("picPath");
                            contentNavigator.previewImage(previewUrl);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("nativeGoBackjs")) {
                    webView.nativeGoBack();
                    return true;
                } else if (url.startsWith("closeCurrentPage")) {
                    // The home activity is never finished, but the request still counts as
                    // handled.
                    if (!(activity instanceof HomeBaseActivity)) {
                        activity.finish();
                    }
                    return true;
                } else if (url.startsWith("postAudioUrl")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsArrays[1]);
                            String path = jsonObject.getString("url");
                            LogUtils.log("MediaPlayerService", "jssdk() : url = " + url);
                            // Playback is requested through the event bus with the
                            // SERVICE_PLAY_ENTRY type and the url from the JSON, not through a
                            // helper.
                            EventBus.getDefault().post(new EBMediaServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, path));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("openMenuView")) {
                    String[] jsArrays = url.split("params=");
                    if (jsArrays.length == 2) {
                        try {
                            MenuEntity menuEntity = FastJsonTools.createJsonBean(jsArrays[1], MenuEntity.class);
                            contentNavigator.openMenu(menuEntity);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("hideNativeTop") || url.startsWith("hideNativeNav")) {
                    // stopped is set before the Listener check. It becomes true even when the
                    // activity is not a Listener, and in that case the method then returns false.
                    stopped = true;
                    if (activity instanceof Listener) {
                        Listener listener = (Listener) activity;
                        listener.onDismiss();
                        return true;
                    }
                } else if (url.startsWith("devicebrightness")) {
                    deviceHelper.sendBrightness();
                    return true;
                } else if (url.startsWith("setdevicebrightness")) {
                    String[] items = url.split("params=");
                    if (items.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(items[1]);
                            String brightness = jsonObject.getString("brightness");
                            if (!TextUtils.isEmpty(brightness)) {
                                // brightness arrives as a string and is parsed to a float. An
                                // empty value or one that cannot be parsed falls through to false.
                                float lightness = Float.parseFloat(brightness);
                                ActivityUtils.changeAppBrightness(activity, lightness);
                                return true;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("logout")) {
                    userHelper.logout();
                    return true;
                } else if (url.startsWith("editUserProfile")) {
                    IntentHelper.openEditUserProfile(activity);
                    return true;
                } else if (url.startsWith("getDeviceAuth")) {
                    deviceHelper.sendDeviceAuth(activity);
                    return true;
                } else if (url.startsWith("handleReplyWrap")) {
                    String[] items = url.split("params=");
                    if (items.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(items[1]);
                            // All five keys are required, and replyid and appid must be integers.
                            // Any failure, including decoding, returns false.
                            int replyId = jsonObject.getInt("replyid");
                            String nickName = jsonObject.getString("replier");
                            String contentId = jsonObject.getString("contentid");
                            int appId = jsonObject.getInt("appid");
                            String siteId = jsonObject.getString("siteid");
                            Comment comment = new Comment();
                            comment.comment_id = replyId;
                            Passport passport = new Passport();
                            // The nickname is decoded again here, on top of the decoding of the
                            // whole URL at the start of this method.
                            passport.nickname = URLDecoder.decode(nickName, "UTF-8");
                            comment.passport = passport;
                            CommentActions.openReply(activity, siteId,
                                    0L, contentId, appId, siteId, comment);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                } else if (url.startsWith("toast")) {
                    String[] items = url.split("params=");
                    if (items.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(items[1]);
                            String message = jsonObject.getString("content");
                            // An empty content string shows no toast and falls through to false.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(activity, message);
                                return true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("jumpFeedback")) {
                    // Only an activity that implements Listener can take this action; any other
                    // activity gets false.
                    if (activity instanceof Listener) {
                        Listener listener = (Listener) activity;
                        listener.onAction();
                        return true;
                    }
                } else if (url.startsWith("openSystemSetting")) {
                    IntentHelper.openSystemSetting(activity);
                    return true;
                } else if (url.startsWith("getMenuLevel")) {
                    menuHelper.sendMenuLevel();
                    return true;
                } else if (url.startsWith("openTaskCenter")) {
                    IntentHelper.openTaskCenter(activity);
                    return true;
                } else if (url.startsWith("getCurrentWebviewId")) {
                    contentNavigator.reportCurrentWebviewId();
                    return true;
                } else if (url.startsWith("closePageById")) {
                    String[] items = url.split("params=");
                    if (items.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(items[1]);
                            String pageId = jsonObject.getString("pageId");
                            // Every tracked BaseActivity whose task id equals pageId is finished,
                            // which can include the current one. The loop variable shadows the
                            // activity field. The result is true even when nothing matched, and an
                            // empty pageId returns false.
                            if (!TextUtils.isEmpty(pageId)) {
                                List<Activity> list = AppActiveTracker.getInstance().getActivities();
                                for (Activity activity : list) {
                                    if (activity instanceof BaseActivity) {
                                        if (((BaseActivity) activity).getActivityTaskId().equals(pageId)) {
                                            activity.finish();
                                        }
                                    }
                                }
                                return true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.startsWith("downloadVideo")) {
                    // Without storage permission nothing happens, yet the request still returns
                    // true, as it also does for bad JSON or an empty url.
                    boolean granted = PermissionHelper.hasPermissions(activity,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                    if (granted) {
                        String[] items = url.split("params=");
                        if (items.length == 2) {
                            try {
                                JSONObject jsonObject = new JSONObject(items[1]);
                                String videoUrl = jsonObject.getString("url");
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    DialogUtils.getInstance(activity).createVideoDownloadDialog(videoUrl, null);
                                    return true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                } else if (url.startsWith("openAiRobot")) {
                    IntentHelper.openAiRobot(activity);
                    return true;
                } else if (url.startsWith("openContentInput")) {
                    String[] items = url.split("params=");
                    if (items.length == 2) {
                        try {
                            JSONObject jsonObject = new JSONObject(items[1]);
                            // optString returns an empty string for a missing key, so an absent
                            // placeholder or type falls back to a fixed prompt text and type "0".
                            String placeholder = jsonObject.optString("placeholder");
                            if (StringUtils.isEmpty(placeholder)) {
                                placeholder = "请输入内容";
                            }
                            String type = jsonObject.optString("type");
                            if (StringUtils.isEmpty(type)) {
                                type = "0";
                            }
                            userHelper.openCommentReply(placeholder, type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets the host check whether the page has asked to hide the native bar.
     */
    public boolean isStopped() {
        return this.stopped;
    }

    /**
     * Replaces the page context read by later commands. openContentView checks this field for null
     * before copying the menu id and page source.
     */
    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
    }

    /**
     * Sets the value passed to the photo preview by later photoPreview commands.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Holds the bridge through a weak reference, so queued messages do not keep it, or the
     * activity and web view it holds, reachable. Once the bridge has been collected, incoming
     * messages are dropped.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<CloudJsBridge> bridge;

        public WeakHandler(CloudJsBridge jsSdkViewHelper) {
            bridge = new WeakReference<>(jsSdkViewHelper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CloudJsBridge jsSdkBridge = bridge.get();
            if (jsSdkBridge == null) {
                return;
            }
            // Forwarding to the bridge keeps all message handling in dispatchMessage, which can
            // use the bridge's private helpers and progress bar.
            jsSdkBridge.dispatchMessage(message);
        }
    }
}
