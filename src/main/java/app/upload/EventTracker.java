/*
 * Records reading time and content actions by writing one log line per event under the tag
 * EventTracker. Each line includes the member id read at call time. The track overloads forward by
 * argument types: an int in second position selects reading time, and a String selects an action.
 */
package app.upload;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.utils.LogUtils;

/**
 * 用户行为记录：阅读时长、分享、收藏等。
 * 本版没有行为统计的服务端，事件只写入日志（tag "EventTracker"）。
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 阅读（观看）时长。
     *
     * @param duration 毫秒
     */
    public void trackReadDuration(Context context, int appId, String contentId, String title, long duration,
                                  String siteId, String pageSource, String menuId, String type) {
        // Fields are joined in a fixed key=value order, and a null string prints as "null".
        LogUtils.log(TAG, "read member=" + AccountUtils.getMemberId(context) + " appid=" + appId
                + " contentid=" + contentId + " title=" + title + " duration=" + duration + " siteid=" + siteId
                + " source=" + pageSource + " menuid=" + menuId + " type=" + type);
    }

    /**
     * 对内容的操作（share、collect、like ...）。
     *
     * @param state 操作前的状态（如是否已收藏），可为 null
     */
    public void trackAction(Context context, String action, String contentId, String siteId, String url,
                            String title, int appId, Boolean state) {
        // state is concatenated as a Boolean, so a null state prints as "null" rather than false.
        LogUtils.log(TAG, action + " member=" + AccountUtils.getMemberId(context) + " appid=" + appId
                + " contentid=" + contentId + " siteid=" + siteId + " url=" + url + " title=" + title
                + " state=" + state);
    }

    // ---- 调用处使用的其他名字 ----

    public void track(Context context, int appId, String contentId, String title, long duration,
                      String siteId, String pageSource, String menuId, String type) {
        // The int appId in second position is what sets this overload apart from the action one.
        trackReadDuration(context, appId, contentId, title, duration, siteId, pageSource, menuId, type);
    }

    public void track(Context context, String action, String contentId, String siteId, String url,
                      String title, int appId, Boolean state) {
        trackAction(context, action, contentId, siteId, url, title, appId, state);
    }
}
