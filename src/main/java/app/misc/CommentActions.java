/*
 * Handles comment actions and a per-device record of which comments were supported or liked.
 * openReplyComment sends a logged-out user to login and otherwise starts the reply screen for a
 * result, and showActions offers reply or copy. Supported and liked states are HashMaps from
 * comment id to true, stored through AppUtil under keys built from the type and topic, plus the
 * source id for likes, so they survive leaving the page. bindTopic delivers the saved support
 * states to a Handler later, while loadLikeRecord returns the like map directly.
 */
package app.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.listener.LoginType;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.HashMap;

import app.core.common.callback.ResultCallback;

/**
 * 评论的操作：回复、复制，以及本机记下的“已支持/已点赞”状态（按话题保存，重进页面仍显示）。
 */
public class CommentActions {
    /** bindTopic 把该话题已支持的评论（HashMap&lt;Long, Boolean&gt;）用这个 what 发给页面 */
    private static final int MSG_SUPPORT_STATES = 101;
    /** 回复页的请求码：发出后页面在 onActivityResult 里收到发出的评论（"comment"） */
    private static final int REQUEST_REPLY = 500;

    /**
     * The callback type that showActions accepts.
     */
    public interface DeleteCallback {
        void onDeleted();
    }

    /**
     * 打开回复评论页（未登录先去登录）。
     *
     * @param sourceId  评论来源（链接或站点）
     * @param topicId   评论话题 id
     * @param contentId 内容 id
     * @param appId     内容类型
     * @param siteId    站点 id
     * @param comment   被回复的评论
     */
    public static void openReplyComment(Activity activity, String sourceId, long topicId, String contentId, int appId,
                                        String siteId, Comment comment) {
        // Without login, the login screen opens and the reply screen is not started; nothing
        // resumes the reply after the user logs in.
        if (!AccountUtils.isLogin(activity)) {
            ActivityUtils.startLoginActivity(activity, LoginType.DEFAULT_TYPE);
            return;
        }
        Intent intent = new Intent(activity, ReplyCommentActivity.class);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("contentid", contentId);
        intent.putExtra("appid", appId);
        intent.putExtra("siteid", siteId);
        // The cast makes putExtra pick the Serializable overload, so Comment must implement
        // Serializable or this cast throws.
        intent.putExtra("comment", (java.io.Serializable) comment);
        intent.putExtra("type", 1);
        // The hint is the reply label, followed by a space and the nickname when both the passport
        // and its nickname are present; comment itself must not be null.
        String nickname = comment.passport != null ? comment.passport.nickname : null;
        String placeholder = activity.getString(R.string.comment_reply);
        if (nickname != null) {
            placeholder = placeholder + " " + nickname;
        }
        intent.putExtra("placeholder", placeholder);
        activity.startActivityForResult(intent, REQUEST_REPLY);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 即 {@link #openReplyComment} */
    public static void openReply(Activity activity, String sourceId, long topicId, String contentId, int appId,
                                 String siteId, Comment comment) {
        openReplyComment(activity, sourceId, topicId, contentId, appId, siteId, comment);
    }

    /**
     * 评论的操作菜单：回复、复制内容。
     */
    public static void showActions(final Activity activity, String channelName, final long newsId, final String sourceId,
                                   final int appType, final String contentId, final Comment comment,
                                   HashMap<Long, Boolean> selectedMap, DeleteCallback callback) {
        // Index 0 is reply and index 1 is copy; the click handler depends on this order and treats
        // any index other than 0 as copy.
        String[] actions = {activity.getString(R.string.comment_reply), activity.getString(R.string.comment_copy)};
        new AlertDialog.Builder(activity).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openReplyComment(activity, sourceId, newsId, contentId, appType, sourceId, comment);
                } else {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies comment.content as plain text labelled "comment", then confirms with
                    // a toast.
                    cm.setPrimaryClip(ClipData.newPlainText("comment", comment.content));
                    ToastUtils.show(activity, activity.getString(R.string.copyto));
                }
            }
        }).show();
    }

    // ---- 支持（评论列表的赞） ----

    public static boolean isSupported(Comment comment, HashMap<Long, Boolean> supportStates) {
        // A null map, a missing entry and a false entry all mean not supported.
        return supportStates != null && Boolean.TRUE.equals(supportStates.get(comment.comment_id));
    }

    public static HashMap<Long, Boolean> markSupported(Comment comment, HashMap<Long, Boolean> supportStates) {
        // A null map is replaced by a new one, so callers must keep the returned map rather than
        // the one they passed in.
        if (supportStates == null) {
            supportStates = new HashMap<>();
        }
        supportStates.put(comment.comment_id, true);
        return supportStates;
    }

    public static void saveSupportStates(Context context, int itemType, long topicId, String title,
                                         HashMap<Long, Boolean> supportStates) {
        // The whole map is stored under comment_support_<type>_<topicId>; for type 1 and topic 42
        // the key is comment_support_1_42.
        AppUtil.saveDataToLocate(context, supportKey(itemType, topicId), supportStates);
    }

    /**
     * 读出该话题保存的支持状态，以 what=101 发给 handler。
     */
    @SuppressWarnings("unchecked")
    public static void bindTopic(Context context, int appId, long topicId, String contentId, Handler handler) {
        // Reads the key that saveSupportStates writes, using appId as the type, so both calls must
        // use the same type for the states to be found.
        Object saved = AppUtil.loadDataFromLocate(context, supportKey(appId, topicId));
        // Stored data that is not a HashMap yields an empty map, so the handler never receives
        // null.
        HashMap<Long, Boolean> states = saved instanceof HashMap ? (HashMap<Long, Boolean>) saved : new HashMap<Long, Boolean>();
        Message message = handler.obtainMessage(MSG_SUPPORT_STATES, states);
        // The map arrives as msg.obj with what 101 when the handler's looper processes the
        // message, not during this call.
        handler.sendMessage(message);
    }

    private static String supportKey(int type, long topicId) {
        return "comment_support_" + type + "_" + topicId;
    }

    // ---- 点赞（楼层评论） ----

    public static boolean isLiked(Comment comment, HashMap<Long, Boolean> likedMap) {
        // Same rule as isSupported, applied to the like map.
        return likedMap != null && Boolean.TRUE.equals(likedMap.get(comment.comment_id));
    }

    public static HashMap<Long, Boolean> markLiked(Comment comment, HashMap<Long, Boolean> likedMap) {
        // As with markSupported, a null map is replaced, so the returned map is the one to keep.
        if (likedMap == null) {
            likedMap = new HashMap<>();
        }
        likedMap.put(comment.comment_id, true);
        return likedMap;
    }

    public static void saveLikeRecord(Context context, int appType, long newsId, String sourceId,
                                      HashMap<Long, Boolean> likedMap) {
        // The key is comment_like_<appType>_<newsId>_<sourceId>; for 2, 7 and "a" it is
        // comment_like_2_7_a, and a null sourceId becomes the text null inside the key.
        AppUtil.saveDataToLocate(context, likeKey(appType, newsId, sourceId), likedMap);
    }

    /** saveLikeRecord 保存的该话题已点赞的评论（没有时为空） */
    @SuppressWarnings("unchecked")
    public static HashMap<Long, Boolean> loadLikeRecord(Context context, int appType, long newsId, String sourceId) {
        Object saved = AppUtil.loadDataFromLocate(context, likeKey(appType, newsId, sourceId));
        // Stored data that is not a HashMap gives an empty map, so callers always get a non-null
        // result.
        return saved instanceof HashMap ? (HashMap<Long, Boolean>) saved : new HashMap<Long, Boolean>();
    }

    private static String likeKey(int appType, long newsId, String sourceId) {
        return "comment_like_" + appType + "_" + newsId + "_" + sourceId;
    }

    /**
     * 登录后同步评论身份。评论走应用自己的账号（memberid），无需另行登录，直接回调成功。
     */
    public static void syncOnLogin(Context context, ResultCallback callback) {
        // Completes at once and synchronously, passing the member id as the result; callback must
        // not be null.
        callback.onSuccess(AccountUtils.getMemberId(context));
    }
}
