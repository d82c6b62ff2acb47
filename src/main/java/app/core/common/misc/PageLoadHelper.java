/*
 * Finishes a page load by hiding the loading view and running an optional script in the WebView.
 */
package app.core.common.misc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * 文章网页加载完成后的收尾：收起加载提示，执行页面要补的脚本。
 */
public class PageLoadHelper {

    /**
     * @param loadingView 加载中提示，可为 null
     * @param javascript  加载完成后执行的脚本，可为 null
     */
    public static void onPageFinished(Activity activity, View loadingView, WebView webView, String javascript) {
        // Nothing runs once the activity is null or finishing, not even hiding the loading view.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (webView != null && !TextUtils.isEmpty(javascript)) {
            // The script's result is discarded, because no result callback is passed.
            webView.evaluateJavascript(javascript, null);
        }
    }
}
