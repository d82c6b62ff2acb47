// Stand-in for the media cloud's backend (the content API behind com.drabetro.ctmediacloud.CTMediaCloudRequest,
// api.client.ApiClient and the AI helper's api.client.sse.SseClient). It is a plain local server, not the real
// service: it answers each API path from a JSON file in stubs/cloudserver/data/, pages lists by the "page" and
// "pagesize" parameters, keeps what the app posts (accounts, points, comments, questions, likes, subscriptions,
// reports, uploads) in memory so that later reads show it (a read answers copies: what is kept stays as posted),
// and streams the AI helper answers composed from its own content (no model runs: news whose titles match the
// question, the activities, else what it looked for). Nothing is persisted.
//
//   run:   java -cp <classes> cloudserver.CloudServer [port]      (prints the base URL)
//   app:   -Dctmediacloud.baseurl=http://127.0.0.1:<port>/v2/
//   tests: CloudServer server = new CloudServer(); String base = server.start(0); ... server.stop();
//
// Replies: {"state":true,"message":"","data":...}; failures {"state":false,"message":"...","data":...}. A path
// that neither a data file nor the code below answers fails (404), posted to or read.
// A data file <path with '/' as '_'>.json holds {"data": ...} and optionally:
//   "_page": dotted path of the list inside data that is paged (with "nextpage"/"total" beside it updated, and
//            "current_page"/"total_page" where it has them);
//   "_key":  the request parameters (comma-separated; "name=value" gives a value for posts that lack it) that
//            key items posted to this list (e.g. the content id);
//   "_item": template of an item posted to this list; "${name}" takes the parameter, "${id}", "${now}",
//            "${time}" and "${host}" a new id, the time in seconds, a formatted time and the server root
//            (upload replies also take "${url}" and "${fileid}" of the stored file); the "data" of a reply is
//            filled the same way, read or posted (ask/key answers the member's key); a post's reply and the items it
//            adds are one item: one id;
//   "_adds_to": (on a POST path) the read paths whose lists get the posted item;
//   "_removes_from" and "_match": (on a POST path) the read paths whose lists lose the items whose field "_match"
//            equals the posted parameter of that name (deleting a question by its "faqid").
//   "_id":   the request parameter that keys the path's items (an article's "contentid", an account's "accountid",
//            a live room's "liveid", a short play's "albumid", a list's "type" or "level", ...): a GET reads <path>_<that value>.json, which takes the other "_" entries
//            from the path's file, and fails ("内容不存在") for a value without a file, never answering with another
//            item (a request without the parameter, or with it empty, gets the file's own "data", if any: the
//            member's unanswered questions, the schools of every level);
//   "_filter": {parameter: field} of a paged list: only the items whose field holds the "keyword" (or equals
//            another parameter's value; an empty or "0" value filters nothing) come.
// Uploaded files are served at /files/<id>, article pages and images from data/pages/ at /pages/<name> (a folder's
// index.html; question.html?id=<id>, the detail_url of a question, filled from the question the ask lists hold, posted
// ones too). poster/info answers the poster of the article, video or gallery "id" (poster_info.json filled from its
// fields).
// A GET with a "type", "menuid", "contentid", "categoryid" or "albumid" parameter reads
// <path or the id's file>_<value>.json when that file exists (the live room's host messages and its viewers'
// comments are two lists of one path; the short plays' channel has its own list; an account's category tab).
// Counts follow what was posted: comment/topic's "cmt_sum" (a content's topic id is its content id; a comment posted
// with the topic id only is filed under it; replies sit in the "comments" of the comment they answer), the live
// room's "digg" (live/digg), the shopping room's "like_count", "liked" (by the member) and "chat_count" (live/zan,
// live/comment/add). The live room's messages (live/content) come newest first by id, past "endid" the newer ones
// (position 0) or the older (1). POST playlet/record keeps where a member is in an album; playlet/content answers it.
// Comments posted (comment/publish, the live rooms) carry the member's own name (as kept: the phone number unless set;
// "游客" without a member), as the live chat's member_join does; a comment also the title of the content it is under
// ("topic_title", shown in member/comments).
// Kept in code: collections (member/collect/add and cancel, by member, content id or url and appid; shown by
// member/collect/status and, items built from the list's "_item", by member/collect/list or, appid 400, by
// playlet/collect/list), follows of properties (property/follow), shares of a live shopping room (live/share, its
// "share_count" in live/shopping/detail) and RongJun applications (rongjun/submit or rongjun/apply;
// there is no reviewer, so an application is approved at once: rongjun/status and rongjun/qrcode show it).
// feedback/add, member/logout, live/log, stat/content and GET stat/hit (the stat urls of contents and of live/digg's
// likes, its "staturl") are answered and kept nowhere: nothing reads them back.
// Activity sign-ups (activity_apply.json) are each a member's ("memberid"): activity/apply lists the member's on the
// tab asked for (its "activityid" is the tab's "isaudit": 0 pending, 1 passed, -1 rejected); activity/verify takes
// only the exchange code issued for that sign-up, and activity/apply and activity/apply/status then show it used.
// The live rooms' chat is a WebSocket on another port (liveSocketUrl(): the app's livesocket.baseurl, with
// livesocket.address=127.0.0.1): a client joining ws://127.0.0.1:<port>/ws?live_id=<id>&member_id=.. hears
// {"notice":"member_join","data":{"user":{"name":..},"message":..,"online_number":n}}, each comment posted to the room
// (POST live/comment/add) comes to the room as {"notice":"comment_refresh","data":{"comment":{..}}}, and
// refreshLiveStream(id) sends {"notice":"live_stream_refresh"} (the room reloads its detail).
// Besides the paths the request layer calls, the data holds the start configuration (app/start), the clients the
// home can show (app/clients: news and service) and each client's menus (app/menus?clientid=, app_menus_<id>.json).
// The app's activity reports (POST stat/app) are kept in order: appStats().
// Members: accounts are kept by phone. The first sign-in of a phone (POST member/login, "username" and "password")
// makes the member from member_login.json with that password, the next ones answer the same member, a wrong
// password is refused ("密码错误"). Its "_accounts" ({phone: {"memberid", "password"}}) give the phones of the
// members the data holds (7503 with points for a good, 7401 with activity sign-ups): their sign-in reaches them. member/info answers the member asked for (fails for one not held), with the
// avatar (member/thumb) and unit (member/unit/join; member/integral's "unit_name", checked in member/unit) it set;
// both carry its points ("credits") and its "level" (the entry of member_level.json's "_levels" member/level names).
// Tasks: POST task/earn keeps each task "type" a member did once: the daily sign-in SYS_SIGN (shown by task/sign)
// earns its day's points of task_sign.json's "rule", another task the "growth" its task list gives it
// (task/list: task_list_1.json novice, task_list_2.json daily, each task "accomplished" once done);
// SYS_LEARNING adds its "time" to member/integral's "learning_time".
// Points: member/integral shows a member's points (member_integral.json's "_credits" for the member, else its
// "credits") with those earned, less what POST goods/exchange spent; member/level shows the level of
// member_level.json's "_levels" that the points earned (spent or not) reached. goods/exchange/check and
// goods/exchange refuse a good that goods/detail doesn't hold (goods_detail_<goodsid>.json), one the member already
// has as many of as its "islimit", and one whose price is more than the member has; the price is the one goods/list
// shows for it (its "limit_integral"), and goods/exchange spends it.
// QR-code login (GET scan/token, POST scan/login and scan/bind) answers its result codes from the tokens it
// handed out, the cloud accounts bound (scan_bind.json "_accounts") and the login codes already used.
package cloudserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudServer {

    private static final String API = "/v2/";
    private static final String FILES = "/files/";
    private static final String PAGES = "/pages/";
    /** words the sensitive-word check and the comment/question posts refuse */
    private static final String[] SENSITIVE = {"违禁词", "敏感词"};

    private final File dataDir;
    private HttpServer server;
    private String host;
    private LiveSocketServer liveSocket;

    /** items posted to a list: "read path#key value" -> items, newest first */
    private final Map<String, List<JSONObject>> added = new ConcurrentHashMap<>();
    /** subscriptions: "memberid#accountid" */
    private final Map<String, Boolean> follows = new ConcurrentHashMap<>();
    /** likes: "kind#id" -> count */
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    /** collections: memberid -> "appid#contentid or url" -> {"list": read path, "item": list item}, in order */
    private final Map<String, Map<String, JSONObject>> collects = new ConcurrentHashMap<>();
    /** items removed from a list: "read path" -> "field=value" */
    private final Map<String, List<String>> removed = new ConcurrentHashMap<>();
    /** activity sign-ups whose exchange code was verified: ids */
    private final List<String> verified = new CopyOnWriteArrayList<>();
    /** RongJun applications: memberid -> the posted fields (with the code "number") */
    private final Map<String, Map<String, String>> rongjun = new ConcurrentHashMap<>();
    /** uploaded files: id -> bytes (chunks of one upload are appended under its "unique") */
    private final Map<String, ByteArrayOutputStream> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** requests received, and those still being answered (a test waits until none is and no new one comes) */
    private final AtomicInteger received = new AtomicInteger(), open = new AtomicInteger();
    /** QR-code login: tokens handed out (token -> memberid), members bound to a cloud account (memberid ->
     *  login name), login codes already used */
    private final Map<String, String> scanTokens = new ConcurrentHashMap<>();
    private final Map<String, String> scanBound = new ConcurrentHashMap<>();
    private final Map<String, Boolean> scanUsedCookies = new ConcurrentHashMap<>();
    /** accounts by phone (POST member/login "username"): phone -> memberid, phone -> password; the members:
     *  memberid -> member_login.json's data filled at the phone's first sign-in, with the avatar and unit set since */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> members = new ConcurrentHashMap<>();
    /** tasks members did (POST task/earn by its "type"; SYS_SIGN is the daily sign-in): "memberid#type" */
    private final Map<String, Boolean> tasksDone = new ConcurrentHashMap<>();
    /** points members earned by tasks, and spent on goods (POST goods/exchange): memberid -> points */
    private final Map<String, Integer> earned = new ConcurrentHashMap<>();
    private final Map<String, Integer> spent = new ConcurrentHashMap<>();
    /** goods members exchanged: "memberid#goods_id" -> how many */
    private final Map<String, Integer> exchanged = new ConcurrentHashMap<>();
    /** reading time members reported (task/earn type SYS_LEARNING "time", ms): memberid -> ms */
    private final Map<String, Long> learned = new ConcurrentHashMap<>();
    /** short plays' places (POST playlet/record): "memberid#albumid" -> {"number", "recordtime"} */
    private final Map<String, JSONObject> played = new ConcurrentHashMap<>();
    /** the app's activity reports (POST stat/app: start, heartbeat start/beat/end), their "status" in order */
    private final List<String> appStats = new CopyOnWriteArrayList<>();

    public CloudServer() {
        this(new File(System.getProperty("cloudserver.data", "stubs/cloudserver/data")));
    }

    public CloudServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one) and returns the API base URL for ctmediacloud.baseurl.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        liveSocket = new LiveSocketServer();
        liveSocket.start();
        try {
            liveSocket.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return host + API.substring(1);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (liveSocket != null) {
            try {
                liveSocket.stop(1000);
            } catch (InterruptedException ignored) {
            }
            liveSocket = null;
        }
    }

    /** The live chat's base URL for the app's livesocket.baseurl (its "/v1/" becomes the socket's "/ws"). */
    public String liveSocketUrl() {
        return "http://127.0.0.1:" + liveSocket.getPort() + "/v1/";
    }

    /** How many requests came so far, as a negative number while one of them is still being answered. */
    public int requestsReceived() {
        return open.get() > 0 ? -received.get() : received.get();
    }

    /** The statuses of the app's activity reports received so far (POST stat/app), in order. */
    public List<String> appStats() {
        return appStats;
    }

    /** Tells the live room {@code liveId} that its streams changed (the room reloads its detail). */
    public void refreshLiveStream(String liveId) {
        JSONObject message = new JSONObject(true);
        message.put("notice", "live_stream_refresh");
        liveSocket.push(liveId, message);
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloudServer = new CloudServer();
        String base = cloudServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("cloud server: " + base + "  (data: " + cloudServer.dataDir.getAbsolutePath() + ")");
        System.out.println("app: -Dctmediacloud.baseurl=" + base + " -Dlivesocket.baseurl=" + cloudServer.liveSocketUrl()
                + " -Dlivesocket.address=127.0.0.1");
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange exchange) throws IOException {
        received.incrementAndGet();
        open.incrementAndGet();
        try {
            String uri = exchange.getRequestURI().getPath();
            if (uri.startsWith(FILES)) {
                serveFile(exchange, uri.substring(FILES.length()));
                return;
            }
            if (uri.startsWith(PAGES)) {
                servePage(exchange, uri.substring(PAGES.length()));
                return;
            }
            if (!uri.startsWith(API)) {
                reply(exchange, 404, failure("no such path: " + uri, null));
                return;
            }
            String path = uri.substring(API.length());
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            Map<String, byte[]> parts = new LinkedHashMap<>();
            boolean isPost = "POST".equals(exchange.getRequestMethod());
            if (isPost) {
                readBody(exchange, params, parts);
            }
            if ("ai".equals(path)) {
                streamAnswer(exchange, params);
                return;
            }
            JSONObject result = isPost ? handlePost(path, params, parts) : handleGet(path, params);
            reply(exchange, result == null ? 404 : 200, result == null ? failure("接口不存在：" + path, null) : result);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, failure("服务器错误：" + e, null));
        } finally {
            exchange.close();
            open.decrementAndGet();
        }
    }

    private JSONObject handleGet(String path, Map<String, String> params) throws IOException {
        switch (path) {
            case "oa/focus": {
                JSONObject data = new JSONObject();
                data.put("data", follows.getOrDefault(params.get("memberid") + "#" + params.get("accountid"), false));
                return success(data);
            }
            case "edu/subscribe": {
                JSONObject data = new JSONObject(true);
                data.put("accounts", followedAccounts(params.get("memberid")));
                return success(data);
            }
            case "scan/token": {
                String token = "scantoken" + ids.incrementAndGet();
                scanTokens.put(token, params.getOrDefault("memberid", ""));
                JSONObject data = new JSONObject();
                data.put("gettoken", token);
                return success(data);
            }
            case "upload/vms/id": {
                JSONObject data = new JSONObject();
                data.put("unique", "vms" + ids.incrementAndGet());
                return success(data);
            }
            case "upload/query": {
                JSONObject data = new JSONObject();
                data.put("id", params.get("id"));
                data.put("state", files.containsKey(params.get("id")) ? 1 : 0);
                data.put("url", host + "files/" + params.get("id"));
                return success(data);
            }
            case "member/collect/status": {
                Map<String, JSONObject> member = collects.get(String.valueOf(params.get("memberid")));
                JSONObject data = new JSONObject();
                data.put("is_collected", member != null && member.containsKey(collectKey(params)));
                return success(data);
            }
            case "activity/apply/status": {
                JSONObject signUp = signUp(params);
                return signUp == null ? failure("报名记录不存在", null) : success(signUp);
            }
            case "member/info": {
                JSONObject member = member(params.get("memberid"));
                if (member == null) {
                    return failure("会员不存在", null);
                }
                JSONObject data = new JSONObject();
                data.put("info", member);
                return success(data);
            }
            case "member/unit": {
                JSONObject data = load(path).getJSONObject("data");
                JSONObject member = members.get(String.valueOf(params.get("memberid")));
                for (Object unit : data.getJSONArray("list")) {
                    ((JSONObject) unit).put("check", member != null
                            && ((JSONObject) unit).getString("name").equals(member.getString("unit")));
                }
                return success(data);
            }
            case "member/level":
                return level(params.get("memberid"));
            case "stat/hit": // the stat urls of contents and likes: nothing reads them back
                return success(new JSONObject());
            case "task/list": {
                JSONObject file = load(path + "/" + params.get("type"));
                if (file == null) {
                    return failure("没有这类任务", null);
                }
                JSONObject data = file.getJSONObject("data");
                for (Object task : data.getJSONArray("list")) {
                    String done = params.get("memberid") + "#" + ((JSONObject) task).getString("type");
                    ((JSONObject) task).put("accomplished", tasksDone.containsKey(done));
                }
                return success(data);
            }
            case "task/sign": {
                JSONObject file = load(path);
                JSONObject data = file == null ? null : file.getJSONObject("data");
                if (data != null && tasksDone.containsKey(params.get("memberid") + "#SYS_SIGN")) {
                    data.put("signed", true);
                    data.put("count", data.getIntValue("count") + 1);
                }
                return data == null ? null : success(data);
            }
            case "rongjun/status": {
                JSONObject data = new JSONObject(true);
                data.put("state", rongjun.containsKey(String.valueOf(params.get("memberid"))) ? 1 : -1);
                data.put("reason", "");
                return success(data);
            }
            case "member/integral": {
                JSONObject file = load(path);
                JSONObject data = file.getJSONObject("data");
                String memberId = String.valueOf(params.get("memberid"));
                data.put("credits", String.valueOf(credits(file, memberId)));
                if (members.containsKey(memberId)) {
                    data.put("unit_name", members.get(memberId).getString("unit"));
                }
                data.put("learning_time", data.getLongValue("learning_time") + learned.getOrDefault(memberId, 0L));
                return success(data);
            }
            case "goods/exchange/check": {
                String refusal = exchangeRefusal(params);
                return refusal == null ? success(new JSONObject()) : failure(refusal, null);
            }
            case "poster/info": { // the poster of the content "id": poster_info.json's data filled from it
                JSONObject content = content(params.get("id"));
                if (content == null) {
                    return failure("内容不存在", null);
                }
                Map<String, String> fields = new LinkedHashMap<>();
                content.forEach((name, value) -> fields.put(name, String.valueOf(value)));
                return success(fill(load(path).get("data"), fields));
            }
            case "rongjun/qrcode": {
                Map<String, String> application = rongjun.get(String.valueOf(params.get("memberid")));
                JSONObject file = load(path);
                if (application == null || file == null) {
                    return failure("尚未申领崇军码", null);
                }
                return success(fill(file.get("data"), application));
            }
            default:
                break;
        }
        JSONObject file = keyed(path, params);
        if (file == null) {
            return load(path) == null ? null : failure("内容不存在", null);
        }
        Object data = file.get("data");
        String pagePath = file.getString("_page");
        if (pagePath != null) {
            JSONObject holder = data instanceof JSONObject ? (JSONObject) data : null;
            String listName = pagePath;
            int dot = pagePath.lastIndexOf('.');
            if (dot > 0) {
                holder = (JSONObject) nodeAt(holder, pagePath.substring(0, dot));
                listName = pagePath.substring(dot + 1);
            }
            JSONArray list = holder == null ? null : holder.getJSONArray(listName);
            if (list != null) {
                List<JSONObject> extra = added.get(path + "#" + keyValue(file, params));
                if (extra != null) {
                    list.addAll(0, copies(extra));
                }
                list.addAll(0, copies(collected(path, params.get("memberid"))));
                removeItems(path, list);
                if ("activity/apply".equals(path)) {
                    keepSignUps(list, params);
                }
                if ("ask/deps".equals(path) && "1".equals(params.get("flag"))) { // "proid|deptid|areaid"
                    String[] place = params.getOrDefault("deptname", "").split("\\|");
                    params.put("deptid", place.length > 1 ? place[1] : "");
                }
                JSONObject filter = file.getJSONObject("_filter");
                for (String name : filter == null ? List.<String>of() : filter.keySet()) {
                    filterBy(list, filter.getString(name), params.get(name), "keyword".equals(name));
                }
                if ("comment/topic".equals(path)) {
                    holder.put("cmt_sum", holder.getIntValue("cmt_sum") + (extra == null ? 0 : extra.size()));
                    nestReplies(list);
                }
                if ("live/content".equals(path)) {
                    readByEnd(list, parseInt(params.get("endid"), 0), "1".equals(params.get("position")));
                }
                if (file.getString("_cursor") != null) {
                    if (holder.containsKey("total")) {
                        holder.put("total", list.size());
                    }
                    readByCursor(list, file.getString("_cursor"), params);
                }
                pageList(holder, listName, list, params);
            }
        }
        if ("comment/topic".equals(path) && data instanceof JSONObject) {
            countLikes(((JSONObject) data).getJSONArray("comments"));
        }
        if ("live/shopping/detail".equals(path) && data instanceof JSONObject) {
            JSONObject live = (JSONObject) data;
            String id = live.getString("id");
            live.put("share_count", live.getIntValue("share_count") + likes.getOrDefault("live/share#" + id, 0));
            live.put("like_count", live.getIntValue("like_count") + likes.getOrDefault("live/zan#" + id, 0));
            boolean liked = likes.containsKey("live/zan#" + id + "#" + params.get("memberid"));
            live.put("liked", liked ? 1 : live.getIntValue("liked"));
            List<JSONObject> chats = added.get("live/comment/list#" + id + ",");
            live.put("chat_count", live.getIntValue("chat_count") + (chats == null ? 0 : chats.size()));
        }
        if ("live/detail".equals(path) && data instanceof JSONObject) {
            JSONObject live = (JSONObject) data;
            live.put("digg", live.getIntValue("digg") + likes.getOrDefault("live/digg#" + params.get("contentid"), 0));
        }
        JSONObject place = played.get(params.get("memberid") + "#" + params.get("albumid"));
        if ("playlet/content".equals(path) && data instanceof JSONObject && place != null) {
            ((JSONObject) data).putAll(place);
        }
        markFollows(data, params.get("memberid"));
        return success(fill(data, params));
    }

    /**
     * The data file answering a GET: a path whose file names its key parameter ("_id") answers from
     * <path>_<that value>.json (else null: the id is not held), whose "_" entries it takes from the path's file
     * (a request without that parameter, or with it empty, gets the path's own "data" when it has one);
     * then <path or that file>_<value>.json for a "type", "menuid", "contentid", "categoryid" or "albumid"
     * parameter when that file exists, else the path's (or the id's) one file.
     */
    private JSONObject keyed(String path, Map<String, String> params) throws IOException {
        JSONObject root = load(path);
        String base = path;
        String id = root == null || !root.containsKey("_id") ? null : params.get(root.getString("_id"));
        id = id == null || id.isEmpty() ? null : id;
        if (root != null && root.containsKey("_id") && (id != null || !root.containsKey("data"))) {
            base = path + "/" + id;
            if (load(base) == null) {
                return null;
            }
        }
        JSONObject file = null;
        for (String name : new String[]{"type", "menuid", "contentid", "categoryid", "albumid"}) {
            if (file == null && params.containsKey(name)) {
                file = load(base + "/" + params.get(name));
            }
        }
        file = file == null ? load(base) : file;
        for (String name : root == null ? List.<String>of() : root.keySet()) {
            if (name.startsWith("_")) {
                file.putIfAbsent(name, root.get(name));
            }
        }
        return file;
    }

    private JSONObject handlePost(String path, Map<String, String> params, Map<String, byte[]> parts)
            throws IOException {
        String sensitive = findSensitive(params);
        if (sensitive != null) {
            JSONObject info = new JSONObject();
            info.put("error", "sensitive");
            info.put("info", new JSONArray(List.of(sensitive)));
            return failure("内容含有敏感词：" + sensitive, info);
        }
        byte[] upload = parts.get("file");
        JSONObject poster = members.get(String.valueOf(params.get("memberid"))); // the member posting, if held
        if (upload != null) {
            if ("member/thumb".equals(path) && poster == null) {
                return failure("会员不存在", null);
            }
            JSONObject reply = saveUpload(path, params, upload);
            if ("member/thumb".equals(path)) {
                poster.put("thumb", reply.getJSONObject("data").getString("thumb"));
            }
            return reply;
        }
        switch (path) {
            case "member/login":
                return login(params);
            case "member/unit/join": {
                JSONObject unit = null;
                for (Object item : load("member/unit").getJSONObject("data").getJSONArray("list")) {
                    if (((JSONObject) item).getString("id").equals(params.get("unitid"))) {
                        unit = (JSONObject) item;
                    }
                }
                if (poster == null || unit == null) {
                    return failure(poster == null ? "会员不存在" : "单位不存在", null);
                }
                poster.put("unit", unit.getString("name"));
                return success(new JSONObject());
            }
            case "playlet/record": { // where the member is in the album, read back by playlet/content
                JSONObject record = new JSONObject();
                record.put("number", parseInt(params.get("number"), 1));
                record.put("recordtime", parseInt(params.get("recordtime"), 0));
                played.put(params.get("memberid") + "#" + params.get("albumid"), record);
                return success(new JSONObject());
            }
            case "live/share": // the live shopping room's share count (live/shopping/detail)
                likes.merge(path + "#" + params.get("contentid"), 1, Integer::sum);
                return success(new JSONObject());
            case "member/logout":
            case "feedback/add":
            case "live/log":
            case "stat/content": // nothing reads these back
                return success(new JSONObject());
            case "oa/subscribe":
            case "oa/unsubscribe": {
                follows.put(params.get("memberid") + "#" + params.get("accountid"), "oa/subscribe".equals(path));
                JSONObject data = new JSONObject();
                data.put("data", 1);
                return success(data);
            }
            case "stat/app":
                appStats.add(params.get("status"));
                return success(new JSONObject());
            case "goods/exchange": {
                String refusal = exchangeRefusal(params);
                if (refusal != null) {
                    return failure(refusal, null);
                }
                JSONObject good = goodsDetail(params.get("goodsid"));
                spent.merge(String.valueOf(params.get("memberid")), price(good), Integer::sum);
                exchanged.merge(params.get("memberid") + "#" + good.getString("goods_id"), 1, Integer::sum);
                return success(new JSONObject());
            }
            case "task/earn": {
                String memberId = String.valueOf(params.get("memberid"));
                String type = String.valueOf(params.get("type"));
                if ("SYS_LEARNING".equals(type)) {
                    learned.merge(memberId, (long) parseInt(params.get("time"), 0), Long::sum);
                } else if (tasksDone.putIfAbsent(memberId + "#" + type, true) == null) {
                    earned.merge(memberId, taskPoints(type), Integer::sum);
                }
                return success(new JSONObject());
            }
            case "scan/login":
                return scanLogin(params);
            case "scan/bind":
                return scanBind(params);
            case "member/collect/add": {
                String list = "400".equals(params.get("appid")) ? "playlet/collect/list" : "member/collect/list";
                Map<String, String> values = new LinkedHashMap<>(params);
                if ("400".equals(params.get("appid")) && params.getOrDefault("title", "").isEmpty()) {
                    values.put("title", albumName(params.get("contentid")));
                }
                JSONObject read = load(list);
                JSONObject collect = new JSONObject(true);
                collect.put("list", list);
                collect.put("item", fill(read == null ? null : read.get("_item"), values));
                collect.put("time", ids.incrementAndGet());
                collects.computeIfAbsent(params.get("memberid"), k -> new ConcurrentHashMap<>()).put(collectKey(params), collect);
                return success(new JSONObject());
            }
            case "member/collect/cancel": {
                Map<String, JSONObject> member = collects.get(params.get("memberid"));
                if (member == null || member.remove(collectKey(params)) == null) {
                    return failure("没有收藏这条内容", null);
                }
                return success(new JSONObject());
            }
            case "property/follow": {
                String key = params.get("memberid") + "#property:" + params.get("propertyid");
                JSONObject data = new JSONObject();
                if ("follow".equals(params.get("action"))) {
                    follows.put(key, true);
                } else if ("cancelFollow".equals(params.get("action"))) {
                    follows.remove(key);
                }
                data.put("data", !"checkFollow".equals(params.get("action")) || follows.getOrDefault(key, false));
                return success(data);
            }
            case "activity/verify": {
                JSONObject signUp = signUp(params);
                if (signUp == null) {
                    return failure("报名记录不存在", null);
                }
                String code = signUp.getJSONObject("exchange_info").getString("exchange_code");
                if (code.isEmpty() || !code.equals(params.get("code"))) {
                    return failure("验证码错误", null);
                }
                verified.add(signUp.getString("id"));
                return success(new JSONObject());
            }
            case "rongjun/submit":
            case "rongjun/apply": {
                Map<String, String> application = new LinkedHashMap<>(params);
                application.put("number", "CJ" + ids.incrementAndGet());
                rongjun.put(params.get("memberid"), application);
                break;
            }
            case "comment/support":
            case "live/digg":
            case "live/zan": {
                String id = params.containsKey("commentid") ? params.get("commentid")
                        : params.containsKey("id") && !params.get("id").isEmpty() ? params.get("id")
                        : params.get("contentid");
                int count = likes.merge(path + "#" + id, 1, Integer::sum);
                likes.merge(path + "#" + id + "#" + params.get("memberid"), 1, Integer::sum); // who liked
                JSONObject data = new JSONObject();
                data.put("count", count);
                if ("live/digg".equals(path)) { // the like's stat url, which the room reports (and marks the message by)
                    data.put("staturl", host + "v2/stat/hit?contentid=" + params.get("contentid") + "&id=" + id);
                }
                return success(data);
            }
            default:
                break;
        }
        JSONObject file = load(path);
        if (file == null) {
            return null;
        }
        if ("comment/publish".equals(path) && parseInt(params.get("contentid"), 0) == 0) {
            params.put("contentid", params.get("topicid")); // a content's topic id is its content id
        }
        if ("comment/publish".equals(path)) { // the member's name, the title of the content it was written under
            JSONObject content = content(params.get("contentid"));
            params.putIfAbsent("nickname", memberName(params.get("memberid")));
            params.putIfAbsent("topic_title", content == null ? "" : content.getString("title"));
        }
        if (path.startsWith("live/")) {
            params.putIfAbsent("name", memberName(params.get("memberid")));
        }
        JSONArray dropFrom = file.getJSONArray("_removes_from");
        if (dropFrom != null) {
            String match = file.getString("_match");
            for (int i = 0; i < dropFrom.size(); i++) {
                removed.computeIfAbsent(dropFrom.getString(i), k -> new CopyOnWriteArrayList<>())
                        .add(match + "=" + params.get(match));
            }
        }
        int postedId = ids.incrementAndGet(); // the reply and the items kept are the one posted item
        JSONArray targets = file.getJSONArray("_adds_to");
        if (targets != null) {
            for (int i = 0; i < targets.size(); i++) {
                String target = targets.getString(i);
                JSONObject read = load(target);
                if (read != null && read.get("_item") != null) {
                    JSONObject item = (JSONObject) fill(read.get("_item"), params, postedId);
                    added.computeIfAbsent(target + "#" + keyValue(read, params), k -> new CopyOnWriteArrayList<>())
                            .add(0, item);
                    if ("live/comment/add".equals(path)) {
                        JSONObject comment = new JSONObject(true);
                        comment.put("comment", item);
                        JSONObject message = new JSONObject(true);
                        message.put("notice", "comment_refresh");
                        message.put("data", comment);
                        liveSocket.push(params.get("contentid"), message);
                    }
                }
            }
        }
        return success(fill(file.get("data"), params, postedId));
    }

    // ------------------------------------------------------------------ collections, removals, sign-ups

    /** a collection's key: the appid and the content id (the url when there is none) */
    private static String collectKey(Map<String, String> params) {
        String contentId = params.getOrDefault("contentid", "");
        return params.get("appid") + "#" + (contentId.isEmpty() || "0".equals(contentId) ? params.get("url") : contentId);
    }

    /** the member's collected items shown by the list at {@code path}, newest first */
    private List<JSONObject> collected(String path, String memberId) {
        List<JSONObject> items = new ArrayList<>();
        Map<String, JSONObject> member = memberId == null ? null : collects.get(memberId);
        if (member == null) {
            return items;
        }
        List<JSONObject> entries = new ArrayList<>(member.values());
        entries.sort((a, b) -> b.getIntValue("time") - a.getIntValue("time"));
        for (JSONObject entry : entries) {
            if (path.equals(entry.getString("list"))) {
                items.add(entry.getJSONObject("item"));
            }
        }
        return items;
    }

    /** the short play's name as its album describes it (playlet/content), when the id is that album's */
    private String albumName(String albumId) throws IOException {
        JSONObject file = load("playlet/content/" + albumId);
        Object album = file == null ? null : nodeAt(file.getJSONObject("data"), "albuminfo");
        if (album instanceof JSONObject && String.valueOf(albumId).equals(((JSONObject) album).getString("id"))) {
            return ((JSONObject) album).getString("name");
        }
        return "";
    }

    private void removeItems(String path, JSONArray list) {
        List<String> gone = removed.get(path);
        if (gone == null) {
            return;
        }
        list.removeIf(item -> {
            if (!(item instanceof JSONObject)) {
                return false;
            }
            for (String match : gone) {
                int eq = match.indexOf('=');
                if (match.substring(eq + 1).equals(((JSONObject) item).getString(match.substring(0, eq)))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** the content "id" (its data) as content/article, content/video or content/gallery answers it; null if not held */
    private JSONObject content(String id) throws IOException {
        for (String path : new String[]{"content/article/", "content/video/", "content/gallery/"}) {
            JSONObject file = load(path + id);
            if (file != null) {
                return file.getJSONObject("data");
            }
        }
        return null;
    }

    /** a poster's name in comments and the live rooms: the member's own as kept (its phone number unless set), a
     *  guest's without a member, "用户<id>" for a member this server doesn't hold */
    private String memberName(String memberId) {
        JSONObject member = members.get(String.valueOf(memberId));
        if (member != null) {
            return member.getString("nickname");
        }
        return memberId == null || memberId.isEmpty() || "0".equals(memberId) ? "游客" : "用户" + memberId;
    }

    /** a member's points: member_integral.json's "_credits" for that member (else its "credits") with what the
     *  member earned (the member's growth), less what the member spent on goods */
    private int credits(JSONObject file, String memberId) {
        return growth(file, memberId) - spent.getOrDefault(String.valueOf(memberId), 0);
    }

    private int growth(JSONObject file, String memberId) {
        JSONObject own = file.getJSONObject("_credits");
        String base = own != null && own.containsKey(memberId) ? own.getString(memberId)
                : file.getJSONObject("data").getString("credits");
        return parseInt(base, 0) + earned.getOrDefault(String.valueOf(memberId), 0);
    }

    /** the level a member's growth reached and the next one, from member_level.json's "_levels" (by "growth") */
    private JSONObject level(String memberId) throws IOException {
        JSONObject file = load("member/level");
        JSONObject data = file.getJSONObject("data");
        JSONObject mine = data.getJSONObject("my_level");
        int growth = growth(load("member/integral"), memberId);
        mine.put("current_growth", growth);
        for (Object item : file.getJSONArray("_levels")) {
            JSONObject level = (JSONObject) item;
            if (growth < level.getIntValue("growth")) {
                data.put("next_level", level);
                break;
            }
            mine.put("level_name", level.getString("name"));
            mine.put("level_icon", level.getString("icon_url"));
        }
        return success(data);
    }

    /** the member's level as member/level names it: the last of "_levels" whose "growth" the member's reached */
    private JSONObject reachedLevel(String memberId) throws IOException {
        int growth = growth(load("member/integral"), memberId);
        JSONObject reached = null;
        for (Object level : load("member/level").getJSONArray("_levels")) {
            reached = growth < ((JSONObject) level).getIntValue("growth") ? reached : (JSONObject) level;
        }
        return reached;
    }

    /** the points a task gives: the daily sign-in (SYS_SIGN) its first day's in task_sign.json's "rule", another
     *  its "growth" in the task lists (task_list_1.json novice, task_list_2.json daily), none for a type no task has */
    private int taskPoints(String type) throws IOException {
        if ("SYS_SIGN".equals(type)) {
            JSONObject sign = load("task/sign").getJSONObject("data");
            JSONArray rule = sign.getJSONArray("rule");
            return rule.getJSONObject(Math.min(sign.getIntValue("count") + 1, rule.size()) - 1).getIntValue("growth");
        }
        for (String list : new String[]{"task/list/1", "task/list/2"}) {
            for (Object task : load(list).getJSONObject("data").getJSONArray("list")) {
                if (type.equals(((JSONObject) task).getString("type"))) {
                    return ((JSONObject) task).getIntValue("growth");
                }
            }
        }
        return 0;
    }

    /** the good ("goods_detail") of goods_detail_<id>.json, or null for one not held */
    private JSONObject goodsDetail(String goodsId) throws IOException {
        JSONObject file = load("goods/detail/" + goodsId);
        return file == null ? null : file.getJSONObject("data").getJSONObject("goods_detail");
    }

    /** why the member can't have the good: one the server doesn't hold, its per-person limit ("islimit") reached,
     *  or points short of its price; null when the member can */
    private String exchangeRefusal(Map<String, String> params) throws IOException {
        JSONObject good = goodsDetail(params.get("goodsid"));
        String memberId = String.valueOf(params.get("memberid"));
        if (good == null) {
            return "商品不存在";
        }
        int limit = good.getIntValue("islimit");
        if (limit > 0 && exchanged.getOrDefault(memberId + "#" + good.getString("goods_id"), 0) >= limit) {
            return "每人限兑" + limit + "个";
        }
        return credits(load("member/integral"), memberId) < price(good) ? "积分不足，无法兑换" : null;
    }

    /** what the good costs: the price goods/list shows for it ("limit_integral"), else its "integral" */
    private int price(JSONObject good) throws IOException {
        for (Object item : load("goods/list").getJSONArray("data")) {
            if (good.getString("goods_id").equals(((JSONObject) item).getString("goods_id"))) {
                return ((JSONObject) item).getIntValue("limit_integral");
            }
        }
        return good.getIntValue("integral");
    }

    /** keeps the member's sign-ups (their "memberid") on the tab asked for (the request's "activityid" is the tab's
     *  "isaudit": 0 pending, 1 passed, -1 rejected), with "code_status" 1 (used) on those whose code was verified */
    private void keepSignUps(JSONArray list, Map<String, String> params) {
        list.removeIf(item -> !((JSONObject) item).getString("memberid").equals(params.get("memberid"))
                || params.containsKey("activityid") && !((JSONObject) item).getString("isaudit").equals(params.get("activityid")));
        for (int i = 0; i < list.size(); i++) {
            if (verified.contains(list.getJSONObject(i).getString("id"))) {
                list.getJSONObject(i).put("code_status", 1);
            }
        }
    }

    /** the member's sign-up "id" (activity_apply.json), or null */
    private JSONObject signUp(Map<String, String> params) throws IOException {
        JSONArray list = (JSONArray) nodeAt(load("activity/apply").getJSONObject("data"), "data");
        keepSignUps(list, Map.of("memberid", String.valueOf(params.get("memberid"))));
        for (Object item : list) {
            if (((JSONObject) item).getString("id").equals(params.get("id"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ members

    /**
     * The first sign-in of a phone makes the member (member_login.json's data) with that password, the next ones
     * answer the same member; a wrong password is refused. The phones of "_accounts" reach the members the data
     * holds (their "memberid", with their "password"); no other phone gets one of those ids.
     */
    private synchronized JSONObject login(Map<String, String> params) throws IOException {
        String phone = params.getOrDefault("username", "");
        String password = params.getOrDefault("password", "");
        JSONObject file = load("member/login");
        JSONObject seeded = file.getJSONObject("_accounts").getJSONObject(phone);
        if (!accounts.containsKey(phone) && seeded != null && !seeded.getString("password").equals(password)) {
            return failure("密码错误", null);
        }
        if (!accounts.containsKey(phone)) {
            JSONObject member = (JSONObject) fill(file.get("data"), params);
            while (file.getJSONObject("_accounts").values().stream()
                    .anyMatch(held -> ((JSONObject) held).getString("memberid").equals(member.getString("memberid")))) {
                member.put("memberid", String.valueOf(ids.incrementAndGet()));
            }
            if (seeded != null) {
                member.put("memberid", seeded.getString("memberid"));
            }
            members.put(member.getString("memberid"), member);
            passwords.put(phone, password);
            accounts.put(phone, member.getString("memberid"));
        } else if (!passwords.get(phone).equals(password)) {
            return failure("密码错误", null);
        }
        return success(member(accounts.get(phone)));
    }

    /** the member as member/login and member/info answer it (a copy), with the points it has now and the level they
     *  reached (member/level's); null for one not held */
    private JSONObject member(String memberId) throws IOException {
        JSONObject member = members.get(String.valueOf(memberId));
        if (member == null) {
            return null;
        }
        JSONObject answer = new JSONObject(new LinkedHashMap<>(member));
        answer.put("credits", String.valueOf(credits(load("member/integral"), memberId)));
        answer.put("level", reachedLevel(memberId));
        return answer;
    }

    // ------------------------------------------------------------------ subscriptions to accounts

    /** the files whose lists hold the schools (education accounts, "accountId"), looked through for the followed ones */
    private static final String[] ACCOUNT_FILES = {"edu/list", "edu/detail"};

    /** the schools the member follows, as the education lists describe them (edu/subscribe) */
    private List<JSONObject> followedAccounts(String memberId) throws IOException {
        List<JSONObject> accounts = new ArrayList<>();
        if (memberId == null || memberId.isEmpty()) {
            return accounts;
        }
        for (Map.Entry<String, Boolean> follow : follows.entrySet()) {
            String prefix = memberId + "#";
            if (follow.getValue() && follow.getKey().startsWith(prefix)) {
                JSONObject account = findAccount(follow.getKey().substring(prefix.length()));
                if (account != null) {
                    account.put("issubscribed", 1);
                    accounts.add(account);
                }
            }
        }
        return accounts;
    }

    private JSONObject findAccount(String accountId) throws IOException {
        for (String path : ACCOUNT_FILES) {
            JSONObject file = keyed(path, Map.of("accountid", accountId));
            JSONObject account = file == null ? null : findAccount(file.get("data"), accountId);
            if (account != null) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject findAccount(Object node, String accountId) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (accountId.equals(object.getString("accountId")) && object.containsKey("accountName")) {
                return object;
            }
            for (Object child : object.values()) {
                JSONObject found = findAccount(child, accountId);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object child : (JSONArray) node) {
                JSONObject found = findAccount(child, accountId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** sets "issubscribed" of every account in a reply from what the member follows */
    private void markFollows(Object node, String memberId) {
        if (memberId == null || memberId.isEmpty()) {
            return;
        }
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.containsKey("accountId") && object.containsKey("issubscribed")) {
                boolean followed = follows.getOrDefault(memberId + "#" + object.getString("accountId"), false);
                object.put("issubscribed", followed ? 1 : 0);
            }
            for (Object child : object.values()) {
                markFollows(child, memberId);
            }
        } else if (node instanceof JSONArray) {
            for (Object child : (JSONArray) node) {
                markFollows(child, memberId);
            }
        }
    }

    /** keeps the items whose field holds the keyword (or, not a keyword, equals the value; "" and "0" keep all) */
    private static void filterBy(JSONArray list, String field, String value, boolean keyword) {
        if (value == null || value.isEmpty() || !keyword && "0".equals(value)) {
            return;
        }
        list.removeIf(item -> !(item instanceof JSONObject) || !(keyword
                ? String.valueOf(((JSONObject) item).getString(field)).contains(value)
                : value.equals(((JSONObject) item).getString(field))));
    }

    /** puts each reply (its "reply_id" not 0) into the "comments" of the top-level comment it answers, newest first */
    private static void nestReplies(JSONArray comments) {
        Map<String, JSONObject> floors = new java.util.HashMap<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject comment = comments.getJSONObject(i);
            JSONObject floor = floors.get(comment.getString("reply_id"));
            floors.put(comment.getString("comment_id"), floor == null ? comment : floor);
            if (floor != null) {
                comments.remove(i);
                JSONArray replies = floor.getJSONArray("comments");
                if (replies == null) {
                    floor.put("comments", replies = new JSONArray());
                }
                replies.add(0, comment);
            }
        }
    }

    /** the live room's messages newest first by "id": past "endid" those newer (position 0) or older (1) than it */
    private static void readByEnd(JSONArray list, int endId, boolean older) {
        list.removeIf(item -> endId > 0 && (older ? ((JSONObject) item).getIntValue("id") >= endId
                : ((JSONObject) item).getIntValue("id") <= endId));
        list.sort((a, b) -> Integer.compare(((JSONObject) b).getIntValue("id"), ((JSONObject) a).getIntValue("id")));
    }

    // ------------------------------------------------------------------ QR-code login

    /**
     * A login code scanned from the web console: 20001 when the token is not one this server handed out,
     * 20003 when the code is empty or was already used, 20002 when the member has no bound cloud account,
     * else 10000 (the code is used up).
     */
    private JSONObject scanLogin(Map<String, String> params) throws IOException {
        String cookie = params.getOrDefault("login_cookie", "");
        String code;
        if (!scanTokens.containsKey(params.getOrDefault("token", ""))) {
            code = "20001";
        } else if (cookie.isEmpty() || scanUsedCookies.containsKey(cookie)) {
            code = "20003";
        } else if (!scanBound.containsKey(params.getOrDefault("memberid", ""))) {
            code = "20002";
        } else {
            scanUsedCookies.put(cookie, true);
            code = "10000";
        }
        return scanReply("scan/login", "codelogin", code);
    }

    /**
     * Binds the member to a cloud account of scan_bind.json's "_accounts": 20001 for an unknown token, 20003 for
     * a wrong name or password, 20002 when the account is bound to another member, else 10000.
     */
    private JSONObject scanBind(Map<String, String> params) throws IOException {
        JSONObject accounts = load("scan/bind").getJSONObject("_accounts");
        String name = params.getOrDefault("loginname", "");
        String memberId = params.getOrDefault("memberid", "");
        String code;
        if (!scanTokens.containsKey(params.getOrDefault("token", ""))) {
            code = "20001";
        } else if (name.isEmpty() || !params.getOrDefault("password", "").equals(accounts.getString(name))) {
            code = "20003";
        } else if (scanBound.containsValue(name) && !name.equals(scanBound.get(memberId))) {
            code = "20002";
        } else {
            scanBound.put(memberId, name);
            code = "10000";
        }
        return scanReply("scan/bind", "accountbind", code);
    }

    /** {"<name>": {"code": code, "message": the data file's "_messages"[code]}} */
    private JSONObject scanReply(String path, String name, String code) throws IOException {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("message", load(path).getJSONObject("_messages").getString(code));
        JSONObject data = new JSONObject();
        data.put(name, result);
        return success(data);
    }

    // ------------------------------------------------------------------ lists, templates, likes

    private static Object nodeAt(JSONObject root, String dotted) {
        Object node = root;
        for (String name : dotted.split("\\.")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).get(name);
        }
        return node;
    }

    private static String keyValue(JSONObject file, Map<String, String> params) {
        String key = file.getString("_key");
        if (key == null) {
            return "";
        }
        StringBuilder value = new StringBuilder();
        for (String name : key.split(",")) {
            int eq = name.indexOf('=');
            value.append(eq < 0 ? params.get(name) : params.getOrDefault(name.substring(0, eq), name.substring(eq + 1)))
                    .append(',');
        }
        return value.toString();
    }

    /**
     * "_cursor" names the field a list is read by (the live room's comments: "published"): the list comes ordered
     * by it, newest first when the "order" parameter is 1, and when the parameter of that name is set only the items
     * past it come (the next page).
     */
    private static void readByCursor(JSONArray list, String field, Map<String, String> params) {
        boolean newestFirst = "1".equals(params.get("order"));
        long after;
        try {
            after = Long.parseLong(params.getOrDefault(field, "0"));
        } catch (NumberFormatException e) {
            after = 0;
        }
        List<JSONObject> kept = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            long value = item.getLongValue(field);
            if (after <= 0 || (newestFirst ? value < after : value > after)) {
                kept.add(item);
            }
        }
        kept.sort((a, b) -> Long.compare(a.getLongValue(field), b.getLongValue(field)));
        if (newestFirst) {
            java.util.Collections.reverse(kept);
        }
        list.clear();
        list.addAll(kept);
    }

    private static void pageList(JSONObject holder, String listName, JSONArray list, Map<String, String> params) {
        if (!params.containsKey("page")) {
            return;
        }
        int page = Math.max(1, parseInt(params.get("page"), 1));
        int size = Math.max(1, parseInt(params.get("pagesize"), 20));
        int from = Math.min(list.size(), (page - 1) * size);
        int to = Math.min(list.size(), from + size);
        holder.put(listName, new JSONArray(new ArrayList<>(list.subList(from, to))));
        if (holder.containsKey("nextpage")) {
            holder.put("nextpage", to < list.size());
        }
        if (holder.containsKey("total")) {
            holder.put("total", list.size());
        }
        if (holder.containsKey("total_number")) {
            holder.put("total_number", list.size());
        }
        if (holder.containsKey("total_page")) {
            holder.put("current_page", page);
            holder.put("total_page", Math.max(1, (list.size() + size - 1) / size));
        }
    }

    private void countLikes(JSONArray comments) {
        if (comments == null) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            Integer count = likes.get("comment/support#" + comment.getString("comment_id"));
            if (count != null) {
                comment.put("support_count", comment.getIntValue("support_count") + count);
            }
        }
    }

    /** copies of kept items for a reply, which may nest and count them: what is kept stays as it was */
    private static JSONArray copies(List<JSONObject> items) {
        return (JSONArray) JSON.parse(JSON.toJSONString(items, SerializerFeature.WriteMapNullValue), Feature.OrderedField);
    }

    /** copies a template, replacing "${name}" in strings */
    private Object fill(Object template, Map<String, String> params) {
        return fill(template, params, ids.incrementAndGet());
    }

    /** copies a template, replacing "${name}" in strings ("${id}" with {@code id}) */
    private Object fill(Object template, Map<String, String> params, int id) {
        if (template == null) {
            return new JSONObject();
        }
        String text = JSON.toJSONString(template, SerializerFeature.WriteMapNullValue);
        long now = System.currentTimeMillis();
        StringBuilder out = new StringBuilder();
        int at = 0;
        while (true) {
            int start = text.indexOf("${", at);
            int end = start < 0 ? -1 : text.indexOf('}', start);
            if (end < 0) {
                out.append(text.substring(at));
                break;
            }
            out.append(text, at, start);
            String name = text.substring(start + 2, end);
            String value;
            if ("id".equals(name)) {
                value = String.valueOf(id);
            } else if ("now".equals(name)) {
                value = String.valueOf(now / 1000);
            } else if ("time".equals(name)) {
                value = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now));
            } else if ("host".equals(name)) {
                value = host;
            } else {
                value = params.getOrDefault(name, "");
            }
            String quoted = JSON.toJSONString(value);
            out.append(quoted, 1, quoted.length() - 1);
            at = end + 1;
        }
        return JSON.parse(out.toString(), Feature.OrderedField);
    }

    private static String findSensitive(Map<String, String> params) {
        for (String value : params.values()) {
            for (String word : SENSITIVE) {
                if (value.contains(word)) {
                    return word;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ uploads

    private JSONObject saveUpload(String path, Map<String, String> params, byte[] bytes) throws IOException {
        String id = params.containsKey("unique") ? params.get("unique") : "f" + ids.incrementAndGet();
        ByteArrayOutputStream stored = files.computeIfAbsent(id, k -> new ByteArrayOutputStream());
        synchronized (stored) {
            stored.write(bytes);
        }
        Map<String, String> values = new LinkedHashMap<>(params);
        values.put("url", host + "files/" + id);
        values.put("fileid", id);
        JSONObject file = load(path);
        return file == null ? null : success(fill(file.get("data"), values));
    }

    private void serveFile(HttpExchange exchange, String id) throws IOException {
        ByteArrayOutputStream stored = files.get(id);
        if (stored == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = stored.toByteArray();
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** web pages the content links to (article bodies; a folder's index.html; question.html?id=<id>, a question's
     *  page, filled from that question) and their images (the splash ad), from data/pages/ */
    private void servePage(HttpExchange exchange, String name) throws IOException {
        File page = new File(new File(dataDir, "pages"), name);
        page = page.isDirectory() ? new File(page, "index.html") : page;
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        JSONObject question = "question.html".equals(name) ? question(params.get("id")) : null;
        if (name.contains("..") || !page.isFile() || "question.html".equals(name) && question == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(page.toPath());
        if (question != null) {
            String text = new String(bytes, StandardCharsets.UTF_8);
            for (String field : question.keySet()) {
                text = text.replace("${" + field + "}", question.getString(field));
            }
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** the question "id" as the ask lists hold it (ask_list.json's, and those posted to the ask lists), or null */
    private JSONObject question(String id) throws IOException {
        List<Object> questions = new ArrayList<>(load("ask/list").getJSONObject("data").getJSONArray("app"));
        added.forEach((list, items) -> questions.addAll(list.startsWith("ask/") ? items : List.of()));
        for (Object question : questions) {
            if (String.valueOf(id).equals(((JSONObject) question).getString("id"))) {
                return (JSONObject) question;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ AI helper (server-sent events)

    /** the words of a question about activities */
    private static final String[] ACTIVITY_WORDS = {"活动", "报名"};

    /**
     * Streams "result" events as SseClient/EventHandler read them, the first naming the mode. A question about
     * activities (ACTIVITY_WORDS) gets the activity mode (LLM_tALJ): its end node lists the activities of the sign-ups
     * (activity_apply.json). One sharing two characters with titles of the site's articles (content_keyword.json)
     * gets the news mode (LLM_nzyi): a summary, then its end node lists those articles. Any other gets the common
     * mode: the "is deep thinking" node, then the answer, saying what was looked for, in pieces (with a reasoning
     * piece first when has_thoughts=1). Then the stream closes.
     */
    private void streamAnswer(HttpExchange exchange, Map<String, String> params) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        boolean deep = "1".equals(params.get("has_thoughts"));
        String question = params.getOrDefault("content", "");
        List<JSONObject> activities = new ArrayList<>();
        List<JSONObject> news = new ArrayList<>();
        if (java.util.Arrays.stream(ACTIVITY_WORDS).anyMatch(question::contains)) {
            for (Object item : load("activity/apply").getJSONObject("data").getJSONArray("data")) {
                JSONObject activity = new JSONObject(true);
                activity.put("title", ((JSONObject) item).getString("title"));
                activity.put("url", ((JSONObject) item).getString("url"));
                activity.put("thumb", Map.of("url", host + "pages/photo-2.png"));
                activities.add(activity); // one sign-up per activity
            }
        }
        for (Object item : load("content/keyword").getJSONObject("data").getJSONArray("lists")) {
            String title = ((JSONObject) item).getString("title");
            for (int i = 0; activities.isEmpty() && i + 2 <= question.length() && !news.contains(item); i++) {
                if (title.contains(question.substring(i, i + 2))) {
                    news.add((JSONObject) item);
                }
            }
        }
        String[] pieces = {"站内没有找到与“" + question + "”相关的新闻或活动。", "这里是本地演示服务器，", "没有接入大模型，",
                "只能按站内的新闻和活动回答。"};
        try (OutputStream out = exchange.getResponseBody()) {
            if (!activities.isEmpty() || !news.isEmpty()) {
                boolean asksNews = activities.isEmpty();
                writeEvent(out, asksNews ? "新闻检索" : "活动检索", asksNews ? "LLM_nzyi" : "LLM_tALJ", answer(""));
                JSONObject end = new JSONObject(true);
                if (asksNews) {
                    writeEvent(out, "新闻总结", "LLM_nzyi", answer("站内与“" + question + "”相关的新闻有 " + news.size() + " 条："));
                    pause(); // the list comes after the summary shows, as the model's end node does
                    end.put("data", Map.of("lists", news));
                } else {
                    end.put("type", "signup");
                    end.put("setting", Map.of("url", host + "pages/activities.html"));
                    end.put("data", Map.of("data", activities));
                }
                writeEvent(out, "结束", "End", answer(end.toJSONString()));
                return;
            }
            writeEvent(out, "是否深度思考判断", "是否深度思考判断", new JSONObject());
            String node = deep ? "深度思考大模型" : "非深度思考模型";
            if (deep) {
                JSONObject reasoning = new JSONObject();
                reasoning.put("result", "");
                reasoning.put("reasoningContent", "先看问题：" + question);
                writeEvent(out, node, "LLM_answer", reasoning);
            }
            for (String piece : pieces) {
                JSONObject result = new JSONObject();
                result.put("result", piece);
                result.put("reasoningContent", "");
                writeEvent(out, node, "LLM_answer", result);
            }
        }
    }

    private static JSONObject answer(String result) {
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        return answer;
    }

    private static void pause() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void writeEvent(OutputStream out, String nodeName, String nodeId, JSONObject nodeResult)
            throws IOException {
        JSONObject response = new JSONObject();
        response.put("nodeName", nodeName);
        response.put("nodeId", nodeId);
        response.put("nodeResult", nodeResult.toJSONString());
        JSONObject thought = new JSONObject();
        thought.put("response", response.toJSONString());
        JSONObject output = new JSONObject();
        output.put("thoughts", new JSONArray(List.of(thought)));
        JSONObject event = new JSONObject();
        event.put("output", output);
        out.write(("event: result\ndata: " + event.toJSONString() + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ------------------------------------------------------------------ live chat (WebSocket)

    /** The live rooms' chat sockets; each connection is in the room its "live_id" names. */
    private class LiveSocketServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        LiveSocketServer() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        private List<WebSocket> room(String liveId) {
            List<WebSocket> sockets = new ArrayList<>();
            for (WebSocket socket : getConnections()) {
                if (liveId != null && liveId.equals(socket.<String>getAttachment())) {
                    sockets.add(socket);
                }
            }
            return sockets;
        }

        void push(String liveId, JSONObject message) {
            broadcast(message.toJSONString(), room(liveId));
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            Map<String, String> params = new LinkedHashMap<>();
            String resource = socket.getResourceDescriptor();
            parseQuery(resource.contains("?") ? resource.substring(resource.indexOf('?') + 1) : null, params);
            socket.setAttachment(params.get("live_id"));
            String memberId = params.get("member_id");
            JSONObject user = new JSONObject(true);
            user.put("name", memberName(memberId));
            JSONObject data = new JSONObject(true);
            data.put("user", user);
            data.put("message", user.getString("name") + " 进入直播间");
            data.put("online_number", room(params.get("live_id")).size());
            JSONObject message = new JSONObject(true);
            message.put("notice", "member_join");
            message.put("data", data);
            push(params.get("live_id"), message);
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onError(WebSocket socket, Exception ex) {
            if (socket == null) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private JSONObject load(String path) throws IOException {
        File file = new File(dataDir, path.replace('/', '_') + ".json");
        if (!file.isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (host != null) {
            text = text.replace("${host}", host);
        }
        return JSON.parseObject(text, Feature.OrderedField);
    }

    private static JSONObject success(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("state", true);
        reply.put("message", "");
        reply.put("data", data);
        return reply;
    }

    private static JSONObject failure(String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("state", false);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static void reply(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> parts)
            throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, parts);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** form fields go to params (text), the part named "file" (and any other file part) to parts */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headerStart = at + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (headers.contains("filename=")) {
                parts.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        int start = headers.indexOf(" " + name + "=\"");
        if (start < 0) {
            start = headers.indexOf(";" + name + "=\"");
        }
        start += name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
