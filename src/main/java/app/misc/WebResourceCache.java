/*
 * Keeps local copies of four web assets (jQuery, mc.js, the article script and the article
 * stylesheet) under files/WebRes and serves them to WebViews by intercepting matching URLs.
 * initWebCache creates the folder and starts a download chain: jQuery, then mc.js, then the
 * article script, then the stylesheet, each step starting only after the previous one succeeds.
 * Every file is downloaded to a .tmp path and renamed on success, so the served name only ever
 * points at a completed download. The two intercept methods return a stream over the cached file,
 * or null so the WebView loads the URL itself.
 */
package app.misc;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public class WebResourceCache {
    private static void downloadCss(final Context context) {
        final String cssPath = getCssPath(context);
        CTMediaCloudRequest.getInstance().download(resolveUrl("/assets/v2/output/article_v5.min.css"), cssPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object object) {
                FileUtils.rename(cssPath + ".tmp", cssPath);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private static void downloadArticleJs(final Context context) {
        final String articleJsPath = getArticleJsPath(context);
        CTMediaCloudRequest.getInstance().download(resolveUrl("/assets/v2/output/article_v5.min.js"), articleJsPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object object) {
                FileUtils.rename(articleJsPath + ".tmp", articleJsPath);
                downloadCss(context);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private static void downloadJquery(final Context context) {
        final String jqueryPath = getJqueryPath(context);
        CTMediaCloudRequest.getInstance().download(resolveUrl("/assets/v2/js/jquery.js"), jqueryPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object object) {
                FileUtils.rename(jqueryPath + ".tmp", jqueryPath);
                downloadMcJs(context);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private static void downloadMcJs(final Context context) {
        final String mcJsPath = getMcJsPath(context);
        CTMediaCloudRequest.getInstance().download(resolveUrl("/sdk/v2/mc.js"), mcJsPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object object) {
                FileUtils.rename(mcJsPath + ".tmp", mcJsPath);
                downloadArticleJs(context);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private static String getCssPath(Context context) {
        return context.getFilesDir() + "/WebRes/article_v5.min.css";
    }

    private static String getArticleJsPath(Context context) {
        return context.getFilesDir() + "/WebRes/article_v5.min.js";
    }

    /**
     * Matches by substring, so query strings after the asset path still hit. Null means the URL is
     * not one of the four assets, or its cached file could not be opened.
     */
    public static WebResourceResponse interceptRequest(Context context, String url) {
        if (url.contains(resolveUrl("/assets/v2/js/jquery.js")))
            return createResponse("text/javascript", "UTF-8", getJqueryPath(context));
        if (url.contains(resolveUrl("/sdk/v2/mc.js")))
            return createResponse("text/javascript", "UTF-8", getMcJsPath(context));
        if (url.contains(resolveUrl("/assets/v2/output/article_v5.min.js")))
            return createResponse("text/javascript", "UTF-8", getArticleJsPath(context));
        if (url.contains(resolveUrl("/assets/v2/output/article_v5.min.css")))
            return createResponse("text/css", "UTF-8", getCssPath(context));
        return null;
    }

    /**
     * Uses the same URL-to-file mapping, but builds the response type of the alternate WebView
     * library.
     */
    public static com.tencent.smtt.export.external.interfaces.WebResourceResponse interceptRequestTbs(Context context, String url) {
        if (url.contains(resolveUrl("/assets/v2/js/jquery.js")))
            return createTbsResponse("text/javascript", "UTF-8", getJqueryPath(context));
        if (url.contains(resolveUrl("/sdk/v2/mc.js")))
            return createTbsResponse("text/javascript", "UTF-8", getMcJsPath(context));
        if (url.contains(resolveUrl("/assets/v2/output/article_v5.min.js")))
            return createTbsResponse("text/javascript", "UTF-8", getArticleJsPath(context));
        if (url.contains(resolveUrl("/assets/v2/output/article_v5.min.css")))
            return createTbsResponse("text/css", "UTF-8", getCssPath(context));
        return null;
    }

    private static String getJqueryPath(Context context) {
        return context.getFilesDir() + "/WebRes/jquery.js";
    }

    private static String getMcJsPath(Context context) {
        return context.getFilesDir() + "/WebRes/mc.js";
    }

    /**
     * Removes every "v2/" from the base address and then appends the absolute asset path, so a
     * path such as /sdk/v2/mc.js keeps its own v2 segment.
     */
    private static String resolveUrl(String path) {
        return "https://m-api.portal.example/v2/".replace("v2/", "") + path;
    }

    /**
     * Opening fails with FileNotFoundException until the first download of that file completes.
     * Returning null then lets the request go to the network.
     */
    private static WebResourceResponse createResponse(String mimeType, String encoding, String fileName) {
        try {
            return new WebResourceResponse(mimeType, encoding, new FileInputStream(fileName));
        } catch (Exception e) {
            return null;
        }
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceResponse createTbsResponse(String mimeType, String encoding, String fileName) {
        try {
            return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(
                    mimeType, encoding, new FileInputStream(fileName));
        } catch (Exception e) {
            return null;
        }
    }

    public static void initWebCache(Context context) {
        String webResRoot = context.getFilesDir() + "/WebRes";
        File rootFolder = new File(webResRoot);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        // Passes the application context, so the download callbacks hold no Activity.
        downloadJquery(context.getApplicationContext());
    }
}
