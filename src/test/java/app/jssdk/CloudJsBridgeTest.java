package app.jssdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.AIHelperActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.QrcodeWebActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page opened from a channel calls the app through cloudjs:// links; the bridge answers with
 * javascript:mediaCloudCallback({method, data}) in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJsBridgeTest {

    /** opens a link item the way a channel list does and returns its page screen */
    private Activity openLinkFromChannel(String url) {
        // The item carries an app id, a content id, a title and a url; the assertion after the
        // start checks that ActivityUtils picks LinkActivity for it.
        Application app = RuntimeEnvironment.getApplication();
        NewItem item = new NewItem();
        item.setAppid(3);
        item.setContentid("501");
        item.setTitle("赤壁市召开全市经济工作会议");
        item.setUrl(url);
        ActivityUtils.startNewsDetailActivity(app, item);
        // startNewsDetailActivity is given the application, so the started intent is read from the
        // application's shadow and not from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the page has already begun loading url when
        // the screen is returned.
        return Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
    }

    /** the page follows a link: the web view client hands it over as Android would; the page's callback data */
    private static JSONObject call(WebView page, String link) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        // The answer is posted to the main looper; without idling, getLastLoadedUrl would still
        // return the page's own URL.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastLoadedUrl();
        // For an answer such as javascript:mediaCloudCallback({...}), the substring runs from just
        // after the opening parenthesis to just before the last character, which leaves only the
        // JSON object.
        assertTrue(js, js.startsWith("javascript:mediaCloudCallback(") && js.endsWith(")"));
        return JSON.parseObject(js.substring("javascript:mediaCloudCallback(".length(), js.length() - 1));
    }

    @Test
    public void pageFromChannelGetsDeviceAndUserInfo() throws Exception {
        // The page URL is built on CTMediaCloudRequest.getBaseUrl, so the server is started before
        // any screen opens.
        Launcher.startServer();
        String url = CTMediaCloudRequest.getBaseUrl() + "pages/article-101.html";
        Activity activity = openLinkFromChannel(url);
        WebView page = activity.findViewById(R.id.link_webview);
        // The screen loads the item's URL exactly as given.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        JSONObject device = call(page, "cloudjs://deviceGetInfo");
        assertEquals("deviceGetInfo", device.getString("method"));
        assertEquals("android", device.getJSONObject("data").getString("os"));

        JSONObject guest = call(page, "cloudjs://userGetInfo");
        assertEquals("userGetInfo", guest.getString("method"));
        // No account has been set yet, so userGetInfo answers with state false.
        assertFalse(guest.getJSONObject("data").getBooleanValue("state"));

        AccountEntity account = new AccountEntity();
        account.setMemberid("m7");
        account.setNickname("小赤");
        // The account is set after the page has loaded, so the next answer shows that userGetInfo
        // reads the current account on each call; the member fields sit one level deeper, in
        // data.data, with the member id reported as id.
        AccountUtils.setAccountEntity(activity, account);
        JSONObject user = call(page, "cloudjs://userGetInfo").getJSONObject("data");
        assertTrue(user.getBooleanValue("state"));
        assertEquals("m7", user.getJSONObject("data").getString("id"));
        assertEquals("小赤", user.getJSONObject("data").getString("nickname"));
    }

    @Test
    public void pageLearnsItsIdAndAnotherPageClosesItByThatId() throws Exception {
        Launcher.startServer();
        String url = CTMediaCloudRequest.getBaseUrl() + "pages/article-101.html";
        // Both screens load the same URL, so the page id has to tell the screens apart; it cannot
        // come from the URL.
        Activity first = openLinkFromChannel(url);
        Activity second = openLinkFromChannel(url);
        JSONObject answer = call(first.findViewById(R.id.link_webview), "cloudjs://getCurrentWebviewId");
        assertEquals("getCurrentWebviewId", answer.getString("method"));
        // The id is nested at data.data.pageId and is passed back unchanged in the params of the
        // close call.
        String pageId = answer.getJSONObject("data").getJSONObject("data").getString("pageId");

        WebView page = second.findViewById(R.id.link_webview);
        // The close call is sent through the second page's client and is answered true; only the
        // first screen, whose id was given, finishes.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "cloudjs://closePageById?params={\"pageId\":\"" + pageId + "\"}"));
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }

    @Test
    public void pageOnTheScannedCodesScreenLearnsItsId() throws Exception {
        Launcher.startServer();
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), QrcodeWebActivity.class)
                .putExtra("qrcodeStr", CTMediaCloudRequest.getBaseUrl() + "pages/article-101.html");
        QrcodeWebActivity screen = Robolectric.buildActivity(QrcodeWebActivity.class, scanned).setup().get();
        JSONObject answer = call(screen.findViewById(R.id.webView), "cloudjs://getCurrentWebviewId");
        // On QrcodeWebActivity the reported page id is the string that the screen's
        // getActivityTaskId returns.
        assertEquals(screen.getActivityTaskId(), answer.getJSONObject("data").getJSONObject("data").getString("pageId"));
    }

    @Test
    public void bridgeHandlesOnlyTheNamesItKnows() throws Exception {
        Launcher.startServer();
        Activity activity = openLinkFromChannel(CTMediaCloudRequest.getBaseUrl() + "pages/article-102.html");
        WebView page = activity.findViewById(R.id.link_webview);
        // A separate bridge is built on the same screen and web view, so handleCloudJs can be
        // called directly and its boolean result checked.
        CloudJsBridge bridge = new CloudJsBridge(activity, (com.drabetro.cloud.webview.CmsWebView) page);
        Application app = RuntimeEnvironment.getApplication();
        // Kept so the test can show that refused links load nothing into the page.
        String loaded = shadowOf(page).getLastLoadedUrl();

        assertFalse(bridge.handleCloudJs("cloudjs://noSuchMethod"));
        assertFalse(bridge.handleCloudJs("https://example.com/deviceGetInfo"));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the last loaded URL is unchanged, so neither refused link produced a
        // callback.
        assertEquals(loaded, shadowOf(page).getLastLoadedUrl());

        // toast: shown with a content, not handled without one
        assertTrue(bridge.handleCloudJs("cloudjs://toast?params=%7B%22content%22%3A%22%E5%B7%B2%E4%BF%9D%E5%AD%98%22%7D"));
        // The params of the toast call are percent-encoded, unlike the other calls; the toast
        // still shows the plain text, so the bridge decodes params before it reads content.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // An empty content makes the bridge return false instead of showing an empty toast.
        assertFalse(bridge.handleCloudJs("cloudjs://toast?params={\"content\":\"\"}"));

        // openAiRobot opens the AI helper
        assertTrue(bridge.handleCloudJs("cloudjs://openAiRobot"));
        assertEquals(AIHelperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // pushTvStreamController opens the stream menu it names, which lists that menu's streams
        assertTrue(bridge.handleCloudJs("cloudjs://pushTvStreamController?params={\"title\":\"直播\",\"sharesiteid\":8}"));
        // ServerActivity is built from the intent the bridge started, so what it lists follows
        // from that intent and the server.
        Intent stream = shadowOf(app).getNextStartedActivity();
        assertEquals(ServerActivity.class.getName(), stream.getComponent().getClassName());
        Activity streams = Robolectric.buildActivity(ServerActivity.class, stream).setup().get();
        // The stream list arrives from the server after the screen is set up, so the test waits
        // for the title to appear on screen.
        Launcher.waitFor(() -> Launcher.screen(streams).contains("赤壁市新闻发布会"));

        // in the page, ordinary links load in place and other schemes go to the system
        WebViewClient client = shadowOf(page).getWebViewClient();
        // false leaves an ordinary https link for the WebView to load in place.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.com/next.html"));
        // A tel: link is taken over (true) and handed to the system as an ACTION_VIEW intent with
        // the same data string.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:10086"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
