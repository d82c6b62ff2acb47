/*
 * Builds one shared Retrofit service and turns each endpoint method into a path plus a Params map.
 * Each map is sent through get, post, upload or the fire-and-forget send. get, post and upload end
 * in request, which subscribes on the io scheduler, reads the reply there with a reader function,
 * maps any error through toDisplayable, and delivers to the subscriber on the main thread. The
 * returned OpenCmsClient wraps the subscription so callers can cancel it. The default reader runs
 * readBody, then unwrap to check state, then parse. List endpoints pass their own array reader,
 * and download streams the body to a file instead.
 */
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 媒体云内容接口。
 * <p>
 * 每个方法按参数拼出接口路径和参数，经 Retrofit 发出（GET / POST，文件用 multipart），
 * 在 io 线程解析回复，在主线程回调订阅者。
 * <p>
 * 回复格式：{"state":true,"message":"","data":...}。state 为 false 时订阅者收到
 * {@link CmsException}（消息为 message，info 为 data）；state 为 true 时 data 用 fastjson
 * 解析为调用方给的类；调用方要 String 时收到整个回复文本。
 * <p>
 * 接口根地址来自系统属性 {@code ctmediacloud.baseurl}（以 / 结尾），缺省为线上地址。
 */
public class CTMediaCloudRequest {

    /**
     * Used only when the system property is unset.
     */
    private static final String DEFAULT_BASE_URL = "https://api.example/v2/";
    private static final String BASE_URL_PROPERTY = "ctmediacloud.baseurl";

    /**
     * toDisplayable shows these to users for network failures, parse failures and otherwise
     * unexplained failures.
     */
    private static final String MSG_NETWORK = "网络连接失败，请稍后重试";
    private static final String MSG_PARSE = "数据解析失败";
    private static final String MSG_FAILED = "请求失败";

    /**
     * Created lazily by getInstance and guarded by that method's lock.
     */
    private static CTMediaCloudRequest instance;

    private final ApiService apiService;

    /**
     * Private, so getInstance is the only way to get the shared service.
     */
    private CTMediaCloudRequest() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(FastJsonConverterFactory.create());
        // The call adapter lets ApiService methods return rx Observables, which request then
        // subscribes to.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // The base address is read once here for Retrofit, but endpoint methods still prepend
        // getBaseUrl() to each path themselves.
        builder.baseUrl(getBaseUrl());
        apiService = builder.build().create(ApiService.class);
    }

    /**
     * synchronized so that two threads calling at once cannot build two services.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /**
     * 接口根地址（每次请求时读取，运行中改了系统属性随即生效）
     */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    // ------------------------------------------------------------------ 启动

    /**
     * 启动配置（主题、分享、统计心跳、开屏广告等）
     */
    public <T> OpenCmsClient requestSplashStartData(Class<T> clazz, Subscriber<T> subscriber) {
        // Sends no parameters; the reply's data is parsed into clazz.
        return get("app/start", new Params(), clazz, subscriber);
    }

    /**
     * 首页底部菜单及其栏目
     *
     * @param clientId 菜单所属的客户端（见 requestClientsInfo），0 为默认客户端
     */
    public <T> OpenCmsClient requestStartData(int clientId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // A clientId of 0 is put as null rather than as the number 0.
        params.put("clientid", clientId == 0 ? null : clientId);
        return get("app/menus", params, clazz, subscriber);
    }

    /**
     * 可选作首页的客户端（新闻首页、服务首页）
     */
    public <T> OpenCmsClient requestClientsInfo(Class<T> clazz, Subscriber<T> subscriber) {
        return get("app/clients", new Params(), clazz, subscriber);
    }

    // ------------------------------------------------------------------ 问政

    public <T> OpenCmsClient requestConsultStartData(Class<T> clazz, Subscriber<T> subscriber) {
        return get("consult/start", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestMyAskList(String askKey, int page, int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // Paging uses the same page and pagesize pair as the other list endpoints.
        params.put("askkey", askKey);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("ask/mine", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 新闻、内容

    public <T> OpenCmsClient requestNewsListData(int templates, String menuId, int page, int pageSize, String siteId,
                                                 String filterType, String extend, String shareSiteId, String memberId,
                                                 String areas, Class<T> clazz, Subscriber<T> subscriber) {
        // The ten arguments map one to one onto lowercase keys, and each String may be null when
        // passed to Params.
        Params params = new Params();
        params.put("templates", templates);
        params.put("menuid", menuId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("siteid", siteId);
        params.put("filtertype", filterType);
        params.put("extend", extend);
        params.put("sharesiteid", shareSiteId);
        params.put("memberid", memberId);
        params.put("areas", areas);
        return get("menu/content", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestNewsLocalListData(String menuId, int page, int pageSize, String siteId, String filterType,
                                                      String extend, String city, String area, String localMenuId,
                                                      Class<T> clazz, Subscriber<T> subscriber) {
        // Like requestNewsListData but against menu/local. It adds city, area and localmenuid and
        // drops templates, sharesiteid, memberid and areas.
        Params params = new Params();
        params.put("menuid", menuId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("siteid", siteId);
        params.put("filtertype", filterType);
        params.put("extend", extend);
        params.put("city", city);
        params.put("area", area);
        params.put("localmenuid", localMenuId);
        return get("menu/local", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestPersonalData(String siteId, String areas, String memberId, Class<T> clazz,
                                                 Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("siteid", siteId);
        params.put("areas", areas);
        params.put("memberid", memberId);
        return get("menu/personal", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestContentId(String infoId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // Sends infoid alone to content/id.
        params.put("infoid", infoId);
        return get("content/id", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestArticleContentData(String contentId, String siteId, String areas, Class<T> clazz,
                                                       Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("areas", areas);
        return get("content/article", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestVideoContentData(String statisticsTag, String contentId, String siteId, int recordTime,
                                                     int history, String areas, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // statisticsTag goes out under the key "tag", and recordTime and history are sent as
        // numbers.
        params.put("tag", statisticsTag);
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("recordtime", recordTime);
        params.put("history", history);
        params.put("areas", areas);
        return get("content/video", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestGalleryData(String contentId, String siteId, Class<T> clazz, Subscriber<T> subscriber) {
        // Takes the same contentid and siteid pair as requestLiveVideoDetail.
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        return get("content/gallery", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestSpecialListData(String contentId, String siteId, String tagId, int page, Class<T> clazz,
                                                    Subscriber<T> subscriber) {
        // Version 2 of special/list; requestSpecialListData3 differs only in sending version 3.
        return requestSpecial(contentId, siteId, tagId, page, 2, clazz, subscriber);
    }

    public <T> OpenCmsClient requestSpecialListData3(String contentId, String siteId, String tagId, int page, Class<T> clazz,
                                                     Subscriber<T> subscriber) {
        return requestSpecial(contentId, siteId, tagId, page, 3, clazz, subscriber);
    }

    private <T> OpenCmsClient requestSpecial(String contentId, String siteId, String tagId, int page, int version,
                                             Class<T> clazz, Subscriber<T> subscriber) {
        // Shared by both special-list methods, so their parameters stay identical apart from
        // version.
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("tagid", tagId);
        params.put("page", page);
        params.put("version", version);
        return get("special/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient reqeustTiktokList(String siteId, String menuId, String contentId, int page, int pageSize,
                                               Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("siteid", siteId);
        params.put("menuid", menuId);
        params.put("contentid", contentId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("video/tiktok", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestCategoryVideoList(String contentId, String contentListId, String categoryId, String siteId,
                                                      int page, int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("contentlistid", contentListId);
        params.put("categoryid", categoryId);
        params.put("siteid", siteId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("video/category", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestPlayletContentById(String memberId, String albumId, int recordTime, String contentId,
                                                       String areas, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // uploadPlayletRecord posts the same albumid, memberid, contentid and recordtime keys to
        // playlet/record and adds number.
        params.put("memberid", memberId);
        params.put("albumid", albumId);
        params.put("recordtime", recordTime);
        params.put("contentid", contentId);
        params.put("areas", areas);
        return get("playlet/content", params, clazz, subscriber);
    }

    public void uploadPlayletRecord(String albumId, String memberId, String contentId, int recordTime, int number) {
        Params params = new Params();
        params.put("albumid", albumId);
        params.put("memberid", memberId);
        params.put("contentid", contentId);
        params.put("recordtime", recordTime);
        params.put("number", number);
        // Fire-and-forget through send, so the caller gets no result and failures are dropped.
        send(apiService.postUrlData(getBaseUrl() + "playlet/record", params.getUrlParams()));
    }

    public <T> OpenCmsClient isCollected(String memberId, String siteId, int appId, String contentId, String url,
                                         Class<T> clazz, Subscriber<T> subscriber) {
        // This status check goes through get. addCollect and cancelCollect post the same memberid,
        // siteid, appid, contentid and url keys.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("siteid", siteId);
        params.put("appid", appId);
        params.put("contentid", contentId);
        params.put("url", url);
        return get("member/collect/status", params, clazz, subscriber);
    }

    /**
     * 收藏一条内容（短剧 appId 为 400，contentId 为剧集 id）
     */
    public OpenCmsClient addCollect(String memberId, String siteId, int appId, String contentId, String url, String title,
                                    String thumb, Subscriber<String> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("siteid", siteId);
        params.put("appid", appId);
        params.put("contentid", contentId);
        params.put("url", url);
        params.put("title", title);
        params.put("thumb", thumb);
        // Uses String.class, so once unwrap has checked state the subscriber receives the whole
        // reply text.
        return post("member/collect/add", params, String.class, subscriber);
    }

    public OpenCmsClient cancelCollect(String memberId, String siteId, int appId, String contentId, String url,
                                       Subscriber<String> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("siteid", siteId);
        params.put("appid", appId);
        params.put("contentid", contentId);
        params.put("url", url);
        // Same keys as isCollected. The String reply works as in addCollect.
        return post("member/collect/cancel", params, String.class, subscriber);
    }

    public <T> OpenCmsClient requestTopicComments(String memberId, String contentId, String shareSiteId, int page, int pageSize,
                                                  int appId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // appId and shareSiteId are sent along with the paging keys.
        params.put("memberid", memberId);
        params.put("contentid", contentId);
        params.put("sharesiteid", shareSiteId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("appid", appId);
        return get("comment/topic", params, clazz, subscriber);
    }

    public OpenCmsClient requestCommentSupport(long commentId, Subscriber<String> subscriber) {
        Params params = new Params();
        params.put("commentid", commentId);
        // commentId is a long, and the reply is delivered whole as a String.
        return post("comment/support", params, String.class, subscriber);
    }

    public <T> OpenCmsClient requestWeiBoVideoUrl(String contentId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentid", contentId);
        return get("weibo/video", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestWeChatContentList(String weChatId, int page, int pageSize, Class<T> clazz,
                                                      Subscriber<T> subscriber) {
        Params params = new Params();
        // Paged like requestWeiBoContentList, with wechatid in place of weiboid.
        params.put("wechatid", weChatId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("wechat/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestRalroFenConfig(String menuId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // menuId alone selects the config.
        params.put("menuid", menuId);
        return get("ralrofen/config", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestWeiBoContentList(String weiBoId, int page, int pageSize, Class<T> clazz,
                                                     Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("weiboid", weiBoId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("weibo/list", params, clazz, subscriber);
    }

    /**
     * 微博微信矩阵里的号：type 0 微博号，1 微信公众号
     */
    public <T> OpenCmsClient requestRalroFenAccountList(int type, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // type is sent as a number; WeiBoNameActivity passes its own type here.
        params.put("type", type);
        return get("ralrofen/accounts", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestWeather(String cityCode, String location, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // cityCode and location are both passed to Params as given.
        params.put("citycode", cityCode);
        params.put("location", location);
        return get("weather", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestAd(Class<T> clazz, Subscriber<T> subscriber) {
        return get("ad/playlet", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient areaSiteInfo(Class<T> clazz, Subscriber<T> subscriber) {
        return get("site/areas", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient getAIHelperIndexData(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("ai/index", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestPropertySubscribe(String memberId, String propertyId, String action, Class<T> clazz,
                                                      Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("propertyid", propertyId);
        params.put("action", action);
        return post("property/follow", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 统计

    /**
     * 访问内容自带的统计地址（完整地址）
     */
    public void requestStartTJ(String statUrl) {
        // statUrl is used as the whole request address, so an empty or null value sends nothing.
        if (StringUtils.isEmpty(statUrl)) {
            return;
        }
        // Sends the full address with no parameters through send, so any reply is closed unread
        // and failures are ignored.
        send(apiService.getUrlData(statUrl, new LinkedHashMap<>()));
    }

    public void requestTj(String contentId, int appId, String type) {
        // Same as requestTjWithSid with a null siteId.
        requestTjWithSid(contentId, appId, null, type);
    }

    public void requestTjWithSid(String contentId, int appId, String siteId, String type) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("appid", appId);
        params.put("siteid", siteId);
        params.put("type", type);
        // Posted through send, so the reply is discarded.
        send(apiService.postUrlData(getBaseUrl() + "stat/content", params.getUrlParams()));
    }

    public <T> OpenCmsClient requestAppStartTj(String memberId, String carrier, String network, String userAgent, String status,
                                               Class<T> clazz, Subscriber<T> subscriber) {
        // Alias with the same endpoint and parameters as postAppActiveDuration.
        return postAppActiveDuration(memberId, carrier, network, userAgent, status, clazz, subscriber);
    }

    public <T> OpenCmsClient postAppActiveDuration(String memberId, String carrier, String network, String userAgent,
                                                   String status, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("carrier", carrier);
        params.put("network", network);
        params.put("useragent", userAgent);
        params.put("status", status);
        return post("stat/app", params, clazz, subscriber);
    }

    public void memberEarnIntegral(String type, String memberId, int taskId, String contentId, int appId, String siteId,
                                   long time) {
        Params params = new Params();
        params.put("type", type);
        params.put("memberid", memberId);
        params.put("taskid", taskId);
        params.put("contentid", contentId);
        params.put("appid", appId);
        params.put("siteid", siteId);
        params.put("time", time);
        // Fire-and-forget like the other statistics posts; time is a long.
        send(apiService.postUrlData(getBaseUrl() + "task/earn", params.getUrlParams()));
    }

    // ------------------------------------------------------------------ 直播

    public <T> OpenCmsClient requestLiveVideoDetail(String contentId, String siteId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // Takes the same contentid and siteid pair as requestGalleryData.
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        return get("live/detail", params, clazz, subscriber);
    }

    /**
     * 直播间消息：watcher 为 true 时取观众评论，否则取主持人发布的内容
     */
    public <T> OpenCmsClient requestLiveContent(String memberId, int liveId, int endId, int position, String siteId,
                                                boolean watcher, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("liveid", liveId);
        params.put("endid", endId);
        params.put("position", position);
        params.put("siteid", siteId);
        // watcher true sends type "comment", and false sends "live".
        params.put("type", watcher ? "comment" : "live");
        return get("live/content", params, clazz, subscriber);
    }

    public <T> OpenCmsClient liveCommentPublish(String siteId, int liveId, String memberId, String content, String type,
                                                int replyId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("siteid", siteId);
        params.put("liveid", liveId);
        params.put("memberid", memberId);
        params.put("content", content);
        params.put("type", type);
        // replyId is sent as a number even when it is 0.
        params.put("replyid", replyId);
        return post("live/comment/publish", params, clazz, subscriber);
    }

    public <T> OpenCmsClient liveDigg(String siteId, String contentId, int liveId, String memberId, String id, boolean up,
                                      Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("siteid", siteId);
        params.put("contentid", contentId);
        params.put("liveid", liveId);
        params.put("memberid", memberId);
        params.put("id", id);
        // up true sends action "up", and false sends "down".
        params.put("action", up ? "up" : "down");
        return post("live/digg", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestLiveShoppingDetail(String contentId, String siteId, String memberId, Class<T> clazz,
                                                       Subscriber<T> subscriber) {
        Params params = new Params();
        // Shopping detail includes memberid, while requestLiveGoodsList pages the goods of the
        // same contentid and siteid.
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("memberid", memberId);
        return get("live/shopping/detail", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestLiveGoodsList(String contentId, String siteId, int page, int pageSize, Class<T> clazz,
                                                  Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("live/shopping/goods", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestLiveCommentList(String contentId, String memberId, int order, long lastPublished,
                                                    String siteId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("memberid", memberId);
        params.put("order", order);
        // lastPublished goes out under the key "published", and order is sent as a number.
        params.put("published", lastPublished);
        params.put("siteid", siteId);
        return get("live/comment/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient addLiveComment(String contentId, String memberId, String replyId, String shareSiteId,
                                            String content, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // replyId is a String here, unlike the int in liveCommentPublish.
        params.put("contentid", contentId);
        params.put("memberid", memberId);
        params.put("replyid", replyId);
        params.put("sharesiteid", shareSiteId);
        params.put("content", content);
        return post("live/comment/add", params, clazz, subscriber);
    }

    public <T> OpenCmsClient zanLive(String contentId, String siteId, String memberId, String action, Class<T> clazz,
                                     Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("memberid", memberId);
        // action is passed through as given, unlike liveDigg, which maps a boolean.
        params.put("action", action);
        return post("live/zan", params, clazz, subscriber);
    }

    public void shareLive(String contentId) {
        Params params = new Params();
        params.put("contentid", contentId);
        // The reply is discarded through send.
        send(apiService.postUrlData(getBaseUrl() + "live/share", params.getUrlParams()));
    }

    public <T> void postLiveLog(String contentId, String siteId, long duration, Class<T> clazz) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("duration", duration);
        // Only contentid, siteid and duration are sent, and send closes the reply unread.
        send(apiService.postUrlData(getBaseUrl() + "live/log", params.getUrlParams()));
    }

    // ------------------------------------------------------------------ 会员

    /**
     * 手机号登录，回复的 data 为会员信息（AccountEntity）
     */
    public <T> OpenCmsClient login(String username, String password, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("username", username);
        params.put("password", password);
        // Credentials go through post rather than get.
        return post("member/login", params, clazz, subscriber);
    }

    public <T> OpenCmsClient loginOut(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        // Logout is posted.
        return post("member/logout", params, clazz, subscriber);
    }

    public <T> OpenCmsClient getMember(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        // member/info, member/auth, member/config, member/integral and member/level each take only
        // memberid.
        Params params = new Params();
        params.put("memberid", memberId);
        return get("member/info", params, clazz, subscriber);
    }

    public <T> OpenCmsClient getMemberAuth(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("member/auth", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestPersonalConfig(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("member/config", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestMemberIntegral(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("member/integral", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestMyLevel(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("member/level", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestMyLevelSetting(Class<T> clazz, CmsListSubscriber<T> subscriber) {
        // Reads the body, checks state with unwrap, then parses data as an array of clazz, so the
        // subscriber receives a List of clazz items.
        return request(apiService.getUrlData(getBaseUrl() + "member/level/setting", new LinkedHashMap<>()),
                responseBody -> JSON.parseArray(unwrap(readBody(responseBody)), clazz), subscriber);
    }

    public <T> OpenCmsClient memberUnit(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        // member/unit is read with get, and memberUnitJoin posts unitid with memberid.
        Params params = new Params();
        params.put("memberid", memberId);
        return get("member/unit", params, clazz, subscriber);
    }

    public <T> OpenCmsClient memberUnitJoin(String memberId, String unitId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("unitid", unitId);
        return post("member/unit/join", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestSysMsgData(String memberId, int page, int pageSize, Class<T> clazz,
                                               Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("member/message", params, clazz, subscriber);
    }

    public <T> OpenCmsClient uploadAccountThumb(String memberId, String filePath, Class<T> clazz,
                                                UploadSubscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        // start 0 and length -1 make upload send the whole file.
        return upload("member/thumb", params, filePath, 0, -1, clazz, subscriber);
    }

    public <T> OpenCmsClient requestSignInfo(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        // task/sign and task/list are read with get; requestTaskInfo sends no parameters.
        Params params = new Params();
        params.put("memberid", memberId);
        return get("task/sign", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestTaskInfo(Class<T> clazz, Subscriber<T> subscriber) {
        return get("task/info", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestTask(String memberId, int type, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("type", type);
        return get("task/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient getLoginToken(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("scan/token", params, clazz, subscriber);
    }

    public <T> OpenCmsClient loginToCloud(String memberId, String uuid, String iv, String loginCookie, String token,
                                          Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        // uuid goes out under the key "pubkey" and loginCookie under "login_cookie".
        params.put("pubkey", uuid);
        params.put("iv", iv);
        params.put("login_cookie", loginCookie);
        params.put("token", token);
        return post("scan/login", params, clazz, subscriber);
    }

    public <T> OpenCmsClient bindCloudAccount(String memberId, String token, String loginName, String password,
                                              Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("token", token);
        params.put("loginname", loginName);
        params.put("password", password);
        return post("scan/bind", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 积分商城、活动

    public <T> OpenCmsClient requestIntegarlGoodsDetail(String goodsId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("goodsid", goodsId);
        return get("goods/detail", params, clazz, subscriber);
    }

    public <T> OpenCmsClient integarlGoodsCanExchange(String memberId, String goodsId, Class<T> clazz,
                                                      Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("goodsid", goodsId);
        // Only a check through get; the exchange itself is integarlGoodsExchange.
        return get("goods/exchange/check", params, clazz, subscriber);
    }

    /**
     * 积分商城的商品列表，data 为商品数组
     */
    public <T> OpenCmsClient requestIntegarlGoodsList(Class<T> clazz, CmsListSubscriber<T> subscriber) {
        // Uses the same array reading as requestMyLevelSetting.
        return request(apiService.getUrlData(getBaseUrl() + "goods/list", new LinkedHashMap<>()),
                responseBody -> JSON.parseArray(unwrap(readBody(responseBody)), clazz), subscriber);
    }

    /**
     * 兑换商品：收货人、电话与地址（虚拟商品地址为空）
     */
    public <T> OpenCmsClient integarlGoodsExchange(String memberId, String goodsId, String name, String phone,
                                                   String address, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("goodsid", goodsId);
        params.put("name", name);
        params.put("phone", phone);
        // address may be empty and is passed as given.
        params.put("address", address);
        return post("goods/exchange", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestActivityApply(String memberId, int activityId, int page, Class<T> clazz,
                                                  Subscriber<T> subscriber) {
        Params params = new Params();
        // Paged by page only; no pagesize is sent.
        params.put("memberid", memberId);
        params.put("activityid", activityId);
        params.put("page", page);
        return get("activity/apply", params, clazz, subscriber);
    }

    public <T> OpenCmsClient activityStatusRefresh(int id, int memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);
        // Both ids are ints here, unlike the String member ids elsewhere.
        params.put("memberid", memberId);
        return get("activity/apply/status", params, clazz, subscriber);
    }

    public <T> OpenCmsClient activityVerification(int id, int memberId, String exchangeCode, String code, Class<T> clazz,
                                                  Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);
        params.put("memberid", memberId);
        // exchangeCode goes out as "exchange_code".
        params.put("exchange_code", exchangeCode);
        params.put("code", code);
        return post("activity/verify", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 教育号

    public <T> OpenCmsClient requestEduMySubscribe(String memberId, String type, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        // type is a String here.
        params.put("type", type);
        return get("edu/subscribe", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestEducationData(String memberId, String keyword, String level, int page, Class<T> clazz,
                                                  Subscriber<T> subscriber) {
        Params params = new Params();
        // Paged by page only, like requestActivityApply.
        params.put("memberid", memberId);
        params.put("keyword", keyword);
        params.put("level", level);
        params.put("page", page);
        return get("edu/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestEducationDetail(String accountId, String memberId, int page, int pageSize,
                                                    Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("edu/detail", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 号（自媒体、政务号）

    public <T> OpenCmsClient requestOAPersonalPage(String memberId, int page, int pageSize, String accountId,
                                                   String categoryId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("accountid", accountId);
        params.put("categoryid", categoryId);
        return get("oa/home", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestFocusStatus(String memberId, String accountId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        // Status is read with get; subscribeOA and unsubscribeOA change it with post.
        return get("oa/focus", params, clazz, subscriber);
    }

    public <T> OpenCmsClient subscribeOA(String memberId, String accountId, Class<T> clazz, Subscriber<T> subscriber) {
        // subscribeOA and unsubscribeOA send the same two keys and differ only in path.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return post("oa/subscribe", params, clazz, subscriber);
    }

    public <T> OpenCmsClient unsubscribeOA(String memberId, String accountId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return post("oa/unsubscribe", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestOAArticleDetail(String memberId, String contentId, Class<T> clazz,
                                                    Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("contentid", contentId);
        return get("oa/article", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestNewOASubscribeList(String memberId, int page, int pageSize, String keyword, String typeId,
                                                       String tag, String sort, Class<T> clazz, Subscriber<T> subscriber) {
        // Seven keys. keyword, typeId, tag and sort are passed as given.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("keyword", keyword);
        params.put("typeid", typeId);
        params.put("tag", tag);
        params.put("sort", sort);
        return get("oa/list", params, clazz, subscriber);
    }

    /**
     * 号的问答：type 0 全部，2 待回答
     */
    public <T> OpenCmsClient requestOAFaqList(String accountId, String memberId, String askMemberId, int type, int page,
                                              int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        // askMemberId goes out as askmemberid, next to memberid.
        params.put("askmemberid", askMemberId);
        params.put("type", type);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("oa/faq", params, clazz, subscriber);
    }

    public <T> OpenCmsClient deleteOAFaq(String memberId, String faqId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("faqid", faqId);
        return post("oa/faq/delete", params, clazz, subscriber);
    }

    /**
     * 政务号问答：type 1 已回答，2 待回答
     */
    public <T> OpenCmsClient requestPOAFaqList(int accountId, String memberId, String keyword, int type, int page,
                                               int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("page", page);
        params.put("pagesize", pageSize);
        // accountId is an int here but a String in requestOAFaqList.
        return get("poa/faq", params, clazz, subscriber);
    }

    public <T> OpenCmsClient deletePOAFaq(String memberId, String faqId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("faqid", faqId);
        // Same two keys as deleteOAFaq, on the poa path.
        return post("poa/faq/delete", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestPOAInfoList(String memberId, int contentType, String keyword, int page, int pageSize,
                                                Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        // contentType goes out as contenttype.
        params.put("contenttype", contentType);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("poa/info", params, clazz, subscriber);
    }

    /**
     * 我的咨询：open 为 true 取未结束的，否则取已结束的
     */
    public <T> OpenCmsClient requestPOAMyConsultList(String memberId, boolean open, int page, int pageSize, Class<T> clazz,
                                                     Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        // open true sends status "open", and false sends "closed".
        params.put("status", open ? "open" : "closed");
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("poa/consult/mine", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 咨询

    public <T> OpenCmsClient requestConsultGroupList(int provinceId, int cityId, int areaId, Class<T> clazz,
                                                     Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("provinceid", provinceId);
        params.put("cityid", cityId);
        params.put("areaid", areaId);
        // All three area ids are ints.
        return get("consult/groups", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultGroupType(Class<T> clazz, Subscriber<T> subscriber) {
        return get("consult/group/types", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultQuestionTypeList(Class<T> clazz, Subscriber<T> subscriber) {
        return get("consult/question/types", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestConsultSettingData(Class<T> clazz, Subscriber<T> subscriber) {
        return get("consult/setting", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient sendConsult(String title, String content, String memberId, int consultType, String dataInfo,
                                         String userName, String userPhone, String email, int typeId, String submitAddress,
                                         String secede, String groupId, String pid, Class<T> clazz,
                                         Subscriber<T> subscriber) {
        // Thirteen fields in one post; submitAddress goes out as "submit_address".
        Params params = new Params();
        params.put("title", title);
        params.put("content", content);
        params.put("memberid", memberId);
        params.put("consulttype", consultType);
        params.put("datainfo", dataInfo);
        params.put("username", userName);
        params.put("userphone", userPhone);
        params.put("email", email);
        params.put("typeid", typeId);
        params.put("submit_address", submitAddress);
        params.put("secede", secede);
        params.put("groupid", groupId);
        params.put("pid", pid);
        return post("consult/send", params, clazz, subscriber);
    }

    public <T> OpenCmsClient isContainSensitiveWord(String content, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("content", content);
        return post("consult/sensitive", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 问政

    public <T> OpenCmsClient requestAskHomeActity(int page, int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // Sends only page and pagesize.
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("ask/home", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestAskHomePageSetting(Class<T> clazz, Subscriber<T> subscriber) {
        return get("ask/setting", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestAskkey(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("ask/key", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestallowsubActity(String askKey, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        return get("ask/allowsub", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestSubsendmsg(String askKey, String phone, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        params.put("phone", phone);
        // Posts askkey and phone.
        return post("ask/sms", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestmaudit(String askKey, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        return get("ask/maudit", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestType(String askKey, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        return get("ask/types", params, clazz, subscriber);
    }

    /**
     * 提交问政（parentId 非 0 时为追问）
     */
    public <T> OpenCmsClient requestSub(String attachment, String askKey, String title, String content, int typeId,
                                        int depId, String depName, String name, int secede, String phone, String area,
                                        int parentId, String code, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("attachment", attachment);
        params.put("askkey", askKey);
        params.put("title", title);
        params.put("content", content);
        params.put("typeid", typeId);
        params.put("depid", depId);
        params.put("depname", depName);
        params.put("name", name);
        params.put("secede", secede);
        params.put("phone", phone);
        params.put("area", area);
        // parentid is sent even when it is 0, alongside the other twelve fields.
        params.put("parentid", parentId);
        params.put("code", code);
        return post("ask/submit", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestAskCitylist(Class<T> clazz, Subscriber<T> subscriber) {
        return get("ask/cities", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestDepTypelist(String askKey, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        return get("ask/dep/types", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestDeplist(String askKey, String deptName, int deptType, String flag, Class<T> clazz,
                                            Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        params.put("deptname", deptName);
        params.put("depttype", deptType);
        params.put("flag", flag);
        // ask/deps is also used by requestDeptlistbytype, which sends only depttype.
        return get("ask/deps", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestDeptlistbytype(int deptType, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("depttype", deptType);
        return get("ask/deps", params, clazz, subscriber);
    }

    public <T> OpenCmsClient suglistbydept(int listType, int deptId, String area, int page, int pageSize, Class<T> clazz,
                                           Subscriber<T> subscriber) {
        Params params = new Params();
        // ask/list serves three methods, told apart only by the keys they send: listtype and
        // deptid here, sugtypeid in suglistByTypeId, and keyword in AskSearch.
        params.put("listtype", listType);
        params.put("deptid", deptId);
        params.put("area", area);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("ask/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient suglistByTypeId(String sugTypeId, int page, int pageSize, Class<T> clazz,
                                             Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("sugtypeid", sugTypeId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("ask/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient AskSearch(String keyword, int page, int pageSize, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("ask/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient PraisetoplistData(Class<T> clazz, Subscriber<T> subscriber) {
        // rank/praise and rank/reply take no parameters.
        return get("ask/rank/praise", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient ReplytoplistData(Class<T> clazz, Subscriber<T> subscriber) {
        return get("ask/rank/reply", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestagreement(Class<T> clazz, Subscriber<T> subscriber) {
        return get("ask/agreement", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient videoToken(String askKey, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        return get("ask/video/token", params, clazz, subscriber);
    }

    public <T> OpenCmsClient uploadAskFile(String askKey, String type, String filePath, int apiVersion, Class<T> clazz,
                                           UploadSubscriber<T> subscriber) {
        Params params = new Params();
        params.put("askkey", askKey);
        params.put("type", type);
        // apiVersion goes out as "version", and the whole file is sent.
        params.put("version", apiVersion);
        return upload("ask/upload", params, filePath, 0, -1, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 爆料

    public <T> OpenCmsClient requestBrokeBrand(Class<T> clazz, Subscriber<T> subscriber) {
        return get("broke/menu", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestBrokeSettingData(Class<T> clazz, Subscriber<T> subscriber) {
        return get("broke/setting", new Params(), clazz, subscriber);
    }

    /**
     * 某栏目的爆料（menuId 为 "-1" 时为最新的全部爆料）
     */
    public <T> OpenCmsClient requestBrokeList(String menuId, int page, int pageSize, Class<T> clazz,
                                              Subscriber<T> subscriber) {
        Params params = new Params();
        // A menuId of "-1" is passed through as a string.
        params.put("menuid", menuId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("broke/content", params, clazz, subscriber);
    }

    /**
     * 我的爆料（含待审核的）
     */
    public <T> OpenCmsClient requestMyBroke(String memberId, int page, int pageSize, Class<T> clazz,
                                           Subscriber<T> subscriber) {
        Params params = new Params();
        // Same paging keys as requestBrokeList, keyed by memberid instead of menuid.
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("broke/list", params, clazz, subscriber);
    }

    /**
     * 意见反馈；从内容页进入时带该内容的标题、appid 和 contentid
     */
    public <T> OpenCmsClient sendFeedback(String memberId, String content, String images, String contact,
                                          String reportTitle, String reportAppId, String reportContentId,
                                          Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("content", content);
        params.put("images", images);
        params.put("contact", contact);
        // The report fields go out as "title", "appid" and "contentid".
        params.put("title", reportTitle);
        params.put("appid", reportAppId);
        params.put("contentid", reportContentId);
        return post("feedback/add", params, clazz, subscriber);
    }

    public <T> OpenCmsClient sendReport(String title, String name, String cardNum, String phone, String facts, String appeal,
                                        String reason, String memberId, String content, String longitude, String latitude,
                                        String anonymous, String images, String videoUrl, String thumb, Class<T> clazz,
                                        Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("title", title);
        params.put("name", name);
        // cardNum goes out as "cardnum" and videoUrl as "video".
        params.put("cardnum", cardNum);
        params.put("phone", phone);
        params.put("facts", facts);
        params.put("appeal", appeal);
        params.put("reason", reason);
        params.put("memberid", memberId);
        params.put("content", content);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("anonymous", anonymous);
        params.put("images", images);
        params.put("video", videoUrl);
        params.put("thumb", thumb);
        return post("broke/publish", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 上传、下载

    public <T> OpenCmsClient getVmsFileId(String name, String type, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("name", name);
        params.put("type", type);
        return get("upload/vms/id", params, clazz, subscriber);
    }

    /**
     * 分片上传：发送文件从 start 起的 partSize 个字节
     */
    public <T> OpenCmsClient uploadFile(String type, String filePath, int from, String unique, long totalSize, long start,
                                        String name, String ext, int partSize, int uploadType, Class<T> clazz,
                                        UploadSubscriber<T> subscriber) {
        Params params = new Params();
        params.put("type", type);
        params.put("from", from);
        params.put("unique", unique);
        params.put("size", totalSize);
        params.put("start", start);
        params.put("name", name);
        params.put("ext", ext);
        params.put("uploadtype", uploadType);
        // partSize is not a form field; it only sets how many bytes upload reads. For example,
        // partSize 1048576 with start 2097152 sends file bytes 2097152 to 3145727, with size set
        // to the whole file length.
        return upload("upload/chunk", params, filePath, start, partSize, clazz, subscriber);
    }

    public <T> OpenCmsClient uploadRongJunFile(String type, String filePath, int from, int appId, Class<T> clazz,
                                               UploadSubscriber<T> subscriber) {
        Params params = new Params();
        params.put("type", type);
        params.put("from", from);
        params.put("appid", appId);
        // The whole file is sent.
        return upload("upload/file", params, filePath, 0, -1, clazz, subscriber);
    }

    public <T> OpenCmsClient uploadQuery(String id, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("id", id);
        return get("upload/query", params, clazz, subscriber);
    }

    /**
     * 下载文件（完整地址）到 path，完成后 onSuccess 收到该文件
     */
    public OpenCmsClient download(String url, String path, Subscriber<Object> subscriber) {
        // On the io thread the body is streamed to path in 8192-byte blocks, and the file is
        // emitted as the result.
        return request(apiService.download(url), responseBody -> {
            File file = new File(path);
            try (InputStream in = responseBody.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // Wrapped so that map can throw it. toDisplayable then sees the IOException cause
                // and shows the network message.
                throw new RuntimeException(e);
            } finally {
                // Closed in finally whether copying succeeds or not.
                responseBody.close();
            }
            return file;
        }, subscriber);
    }

    // ------------------------------------------------------------------ 荣军

    public <T> OpenCmsClient requestRongJunCommon(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        // rongjun/status and rongjun/qrcode each take only memberid.
        params.put("memberid", memberId);
        return get("rongjun/status", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunQRCode(String memberId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        return get("rongjun/qrcode", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunSetting(Class<T> clazz, Subscriber<T> subscriber) {
        return get("rongjun/setting", new Params(), clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunSearch(Class<T> clazz, String keyword, int page, int pageSize,
                                                  Subscriber<T> subscriber) {
        Params params = new Params();
        // Here clazz comes first in the argument list.
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("rongjun/search", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunShopDetail(String shopId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("shopid", shopId);
        return get("rongjun/shop", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunSubmit(String memberId, String name, String idNumber, String birthday,
                                                  String gender, String enlistedTime, String retirementTime, String phone,
                                                  String district, String address, String idFace, String idNational,
                                                  String retiredCard, String attrIds, Class<T> clazz,
                                                  Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("name", name);
        params.put("idnumber", idNumber);
        params.put("birthday", birthday);
        params.put("gender", gender);
        // enlistedTime and retirementTime go out as "enlisted" and "retirement".
        params.put("enlisted", enlistedTime);
        params.put("retirement", retirementTime);
        params.put("phone", phone);
        params.put("district", district);
        params.put("address", address);
        params.put("idface", idFace);
        params.put("idnational", idNational);
        params.put("retiredcard", retiredCard);
        params.put("attrids", attrIds);
        return post("rongjun/submit", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestRongJunSubmit2(String memberId, String name, String idNumber, String province,
                                                   String city, String idFace, String idNational, String retiredCard,
                                                   Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("name", name);
        params.put("idnumber", idNumber);
        params.put("province", province);
        params.put("city", city);
        params.put("idface", idFace);
        params.put("idnational", idNational);
        params.put("retiredcard", retiredCard);
        // Goes to rongjun/apply, not rongjun/submit, and sends only these eight fields.
        return post("rongjun/apply", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 内容列表、评论、收藏（详情与列表页）

    /**
     * 内容列表（部门、24 小时、视听阅读栏目）中的内容
     */
    public <T> OpenCmsClient requestContentListData(String contentListId, String siteId, int page, int pageSize,
                                                    Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("contentlistid", contentListId);
        params.put("siteid", siteId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("content/list", params, clazz, subscriber);
    }

    /**
     * 带某个关键词的内容
     */
    public <T> OpenCmsClient requestKeywordNews(String keyword, String contentId, int page, int pageSize, Class<T> clazz,
                                                Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("keyword", keyword);
        params.put("contentid", contentId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("content/keyword", params, clazz, subscriber);
    }

    /**
     * 热榜
     */
    public <T> OpenCmsClient requestHotRankList(String siteId, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("siteid", siteId);
        return get("content/hotrank", params, clazz, subscriber);
    }

    /**
     * 推送过的新闻（templates 为列表的模板样式）
     */
    public <T> OpenCmsClient requestPushNewsList(int templates, String siteId, int page, int pageSize, Class<T> clazz,
                                                 Subscriber<T> subscriber) {
        Params params = new Params();
        // templates is sent as a number, with siteid and the paging keys.
        params.put("templates", templates);
        params.put("siteid", siteId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("push/list", params, clazz, subscriber);
    }

    /**
     * 会员收藏的内容
     */
    public <T> OpenCmsClient requestCollectList(String memberId, int page, int pageSize, Class<T> clazz,
                                                Subscriber<T> subscriber) {
        Params params = new Params();
        // requestPlayletCollectList and requestMyComments send the same memberid and paging keys.
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("member/collect/list", params, clazz, subscriber);
    }

    /**
     * 会员收藏的短剧
     */
    public <T> OpenCmsClient requestPlayletCollectList(String memberId, int page, int pageSize, Class<T> clazz,
                                                       Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("playlet/collect/list", params, clazz, subscriber);
    }

    /**
     * 会员发表过的评论
     */
    public <T> OpenCmsClient requestMyComments(String memberId, int page, int pageSize, Class<T> clazz,
                                               Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return get("member/comments", params, clazz, subscriber);
    }

    /**
     * 发表评论；replyId 不为 0 时是回复该条评论
     */
    public <T> OpenCmsClient publishComment(String memberId, long topicId, String contentId, String siteId, int appId,
                                            long replyId, String content, Class<T> clazz, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("topicid", topicId);
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("appid", appId);
        // replyid is sent even when it is 0.
        params.put("replyid", replyId);
        params.put("content", content);
        return post("comment/publish", params, clazz, subscriber);
    }

    // ------------------------------------------------------------------ 请求与解析

    private <T> OpenCmsClient get(String path, Params params, Class<T> clazz, Subscriber<T> subscriber) {
        // get and post differ only in the ApiService method. Both build the full address from
        // getBaseUrl() at call time.
        return request(apiService.getUrlData(getBaseUrl() + path, params.getUrlParams()), clazz, subscriber);
    }

    private <T> OpenCmsClient post(String path, Params params, Class<T> clazz, Subscriber<T> subscriber) {
        return request(apiService.postUrlData(getBaseUrl() + path, params.getUrlParams()), clazz, subscriber);
    }

    /**
     * multipart 上传：params 作为表单字段，文件放在 file 字段；length 小于 0 时发送整个文件，
     * 否则只发送从 start 起的 length 个字节
     */
    private <T> OpenCmsClient upload(String path, Params params, String filePath, long start, int length, Class<T> clazz,
                                     UploadSubscriber<T> subscriber) {
        File file = new File(filePath);
        RequestBody fileBody;
        // A negative length streams the whole file from disk; otherwise only a slice is read into
        // memory.
        if (length < 0) {
            fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        } else {
            // All length bytes are held in memory at once, so the chunk size bounds memory use.
            byte[] bytes = new byte[length];
            try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
                input.seek(start);
                // readFully throws EOFException if fewer than length bytes remain. For example, a
                // 100-byte file with start 80 and length 50 fails here.
                input.readFully(bytes);
            } catch (IOException e) {
                // The IOException goes through the normal request path, so no HTTP call is made
                // and toDisplayable turns it into the network message.
                return request(Observable.error(e), clazz, subscriber);
            }
            fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        }
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        // Every Params entry becomes a text/plain form part, kept in insertion order by the
        // LinkedHashMap.
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), entry.getValue()));
        }
        // The file goes under the field name "file" with its own name, wrapped so that upload
        // progress is reported.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                new ProgressRequestBody(fileBody, subscriber));
        return request(apiService.uploadFile(getBaseUrl() + path, parts, part), clazz, subscriber);
    }

    private <T> OpenCmsClient request(Observable<ResponseBody> call, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Default reader: read the body, check state, then parse data into clazz.
        return request(call, responseBody -> parse(readBody(responseBody), clazz), subscriber);
    }

    /**
     * 在 io 线程发请求并用 reader 读回复，失败统一为可显示的提示，在主线程回调
     */
    private <T> OpenCmsClient request(Observable<ResponseBody> call, Func1<ResponseBody, T> reader,
                                      Subscriber<? super T> subscriber) {
        // subscribeOn runs both the call and the map on io. observeOn moves only results and
        // errors to the main thread, so reader never runs there. onErrorResumeNext converts
        // failures from the call and from reader alike.
        Subscription subscription = call
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(reader)
                .onErrorResumeNext(throwable -> Observable.<T>error(toDisplayable(throwable)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Wraps the subscription so callers can cancel; unsubscribeOn keeps the teardown on io.
        return new OpenCmsClient(subscription);
    }

    /**
     * 不关心结果的请求
     */
    private void send(Observable<ResponseBody> call) {
        // No main-thread hop and no error conversion; errors are swallowed in onError.
        call.subscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // No reader consumes the body, so it is closed here.
                responseBody.close();
            }
        });
    }

    private static String readBody(ResponseBody responseBody) {
        try {
            // string() reads the whole body, and the finally closes it on both paths. An
            // IOException becomes a RuntimeException because Func1 cannot throw checked
            // exceptions, but toDisplayable still finds it as the cause.
            return responseBody.string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            responseBody.close();
        }
    }

    private static <T> T parse(String body, Class<T> clazz) {
        // unwrap runs first even for String, so a failed state throws CmsException before any
        // return.
        String data = unwrap(body);
        if (clazz == String.class) {
            // String callers get the full reply text, not just data.
            return clazz.cast(body);
        }
        return FastJsonTools.createJsonBean(data, clazz);
    }

    /**
     * 检查回复的 state，返回 data 的 json 文本
     */
    private static String unwrap(String body) {
        JSONObject reply = JSON.parseObject(body);
        // parseObject gives null for empty input. That becomes a JSONException and so the parse
        // message.
        if (reply == null) {
            throw new JSONException("empty reply");
        }
        // A missing state counts as false. For example, {"state":false,"message":"","data":null}
        // throws CmsException with MSG_FAILED and the whole body as info, because data is null.
        if (!reply.getBooleanValue("state")) {
            String message = reply.getString("message");
            Object data = reply.get("data");
            throw new CmsException(new Exception(StringUtils.isEmpty(message) ? MSG_FAILED : message),
                    data == null ? body : JSON.toJSONString(data));
        }
        // An object or array in data comes back as its JSON text.
        return reply.getString("data");
    }

    private static Throwable toDisplayable(Throwable throwable) {
        // Failures already reported by the server pass through untouched and keep the server's
        // message.
        if (throwable instanceof CmsException) {
            return throwable;
        }
        if (throwable instanceof HttpException) {
            // 错误状态码的回复体若是失败格式，用它的提示
            ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
            try {
                // A status-500 error body of {"state":false,"message":"busy"} yields CmsException
                // "busy". A null body makes parseObject return null and unwrap throw
                // JSONException, which the catch below drops. Unreadable bodies and bodies whose
                // state is true also fall through to the status-code message.
                unwrap(errorBody == null ? null : errorBody.string());
            } catch (CmsException e) {
                return e;
            } catch (Exception ignored) {
            }
            return new Exception("服务器错误（" + ((HttpException) throwable).code() + "）", throwable);
        }
        if (throwable instanceof JSONException) {
            return new Exception(MSG_PARSE, throwable);
        }
        // Also checks the cause, because readBody and download wrap IOException in
        // RuntimeException.
        if (throwable instanceof IOException || throwable.getCause() instanceof IOException) {
            return new Exception(MSG_NETWORK, throwable);
        }
        // Any other error keeps its own message, or MSG_FAILED when it has none.
        return new Exception(throwable.getMessage() == null ? MSG_FAILED : throwable.getMessage(), throwable);
    }

    /**
     * 写出请求体时把已写字节数报告给上传回调（主线程）
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody body;
        private final UploadSubscriber<?> subscriber;
        /**
         * writeTo runs on the network thread, so progress callbacks are posted to the main looper.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        ProgressRequestBody(RequestBody body, UploadSubscriber<?> subscriber) {
            this.body = body;
            this.subscriber = subscriber;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is the wrapped body's length; for a slice body it equals the slice length.
            long total = contentLength();
            // Each writeTo builds a new counter, so writing the same body a second time restarts
            // the count from 0.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Copied into a local so each posted callback reports the count at this write,
                    // not a later one.
                    long current = written;
                    handler.post(() -> {
                        // Skipped once the subscriber has unsubscribed, such as after the upload
                        // is cancelled.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onLoading(current, total);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // Pushes bytes still held in the buffered wrapper into sink. Without this flush the
            // tail of the body could stay unwritten when writeTo returns.
            counting.flush();
        }
    }
}
