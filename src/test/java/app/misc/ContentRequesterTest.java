/*
 * Checks that ContentRequester.loadNewsList reports failures to its DataCallback as a message,
 * first with the base URL aimed at a local port with no server, then with no active network. Each
 * request's callback writes into an AtomicReference, either the data or "error: " plus the
 * message. await pumps the main looper until that reference is filled or ten seconds pass. The
 * base URL property is put back in a finally block, so the offline case and later requests reach
 * the local server again.
 */
package app.misc;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content request layer's failures through the first commit's ContentRequester (its answers are seen through the
 * channel list and the article: CommonNewsFragmentTest, NewsDetailActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRequesterTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Launcher.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls every 20 ms and idles the main looper each time, so callbacks posted there can run;
     * after 10 s it returns with the reference still null and the assertion fails instead of the
     * test hanging.
     */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * The smallest channel the request is built from: menu 1 on site 10138.
     */
    private static MenuChildEntity channel() {
        MenuChildEntity channel = new MenuChildEntity();
        channel.setMenuid(1);
        channel.setSiteid(10138);
        return channel;
    }

    /**
     * Success and failure fill the same reference, so await stops on either; the "error: " prefix
     * lets the assertions tell them apart.
     */
    private AtomicReference<Object> loadNewsList() {
        AtomicReference<Object> result = new AtomicReference<>();
        ContentRequester.getInstance().loadNewsList(context, channel(), 1, 20, MenuListEntity.class,
                new ContentRequester.DataCallback<MenuListEntity>() {
                    @Override
                    public void onSuccess(MenuListEntity data) {
                        result.set(data);
                    }

                    @Override
                    public void onError(String msg) {
                        result.set("error: " + msg);
                    }
                });
        return result;
    }

    @Test
    public void failuresReachTheCallerWithAMessage() throws Exception {
        String baseUrl = System.getProperty("ctmediacloud.baseurl");
        System.setProperty("ctmediacloud.baseurl", "http://127.0.0.1:1/v2/");
        try {
            AtomicReference<Object> serverDown = loadNewsList();
            await(serverDown);
            assertEquals("error: 网络连接失败，请稍后重试", serverDown.get());
        } finally {
            // Runs even when the assertion fails, so the request below goes to the usual server.
            System.setProperty("ctmediacloud.baseurl", baseUrl);
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device looks offline; only the start of the message is
        // compared.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AtomicReference<Object> offline = loadNewsList();
        await(offline);
        assertTrue(String.valueOf(offline.get()), String.valueOf(offline.get()).startsWith("error: 网络不可用"));
        Launcher.quiet();
    }
}
