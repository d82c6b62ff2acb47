/*
 * Opens a URL handed over by a web page in a new LinkActivity, started from the activity given at
 * construction.
 */
package app.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.activities.LinkActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 网页请求打开的链接（JS 的 linkOpen）：在新的网页页打开。
 */
public class LinkOpener {
    private final Activity activity;

    public LinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void openLink(String url) {
        // Null or empty URLs are ignored, so no blank page is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
