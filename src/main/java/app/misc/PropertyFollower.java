/*
 * Follows, unfollows, checks and syncs a property subscription for the signed-in member through
 * requestPropertySubscribe, with the action chosen by a string: "follow", "cancelFollow",
 * "checkFollow" or "syncFollow". requestFollow holds the shared result handling. checkFollowState
 * uses requestFollow to switch a web page's follow state by calling its setFollowed or
 * setUnattended script.
 */
package app.misc;

import android.content.Context;
import android.widget.Toast;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertySubcribeResultEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class PropertyFollower {
    public interface FollowCallback {
        void onResult(boolean isFollow);
    }

    public static void checkFollowState(Context context, NewItem currentItem, CmsWebView webView) {

        // Returns without any request when the item, its property or the web view is missing.
        if (currentItem == null || webView == null || currentItem.getProperty() == null) {
            return;
        }
        // isFollow is false here, so a true check result reaches the callback twice, both times as
        // true: once from the checkFollow branch and once as !isFollow.
        PropertyFollower.requestFollow(context, "checkFollow", currentItem.getProperty().propertyid, false, new FollowCallback() {
            public void onResult(boolean isFollow) {
                if (isFollow) {
                    webView.loadJavascript("javascript:setFollowed()");
                } else {
                    webView.loadJavascript("javascript:setUnattended()");
                }

            }
        });

    }

    public static void syncFollow(Context context) {
        // Sends an empty property id with the syncFollow action and only shows a toast for the
        // outcome.
        CTMediaCloudRequest.getInstance().requestPropertySubscribe(AccountUtils.getMemberId(context), "", "syncFollow",
                PropertySubcribeResultEntity.class, new CmsSubscriber<PropertySubcribeResultEntity>(context) {
                    @Override
                    public void onSuccess(PropertySubcribeResultEntity propertySubcribeEntity) {
                        ToastUtils.show(context, R.string.property_sync_success);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(context, msg);
                    }
                });
    }

    public static void requestFollow(final Context context, final String action, final String propertyid, final boolean isFollow, final FollowCallback callback) {
        CTMediaCloudRequest.getInstance().requestPropertySubscribe(AccountUtils.getMemberId(context), propertyid, action,
                PropertySubcribeResultEntity.class, new CmsSubscriber<PropertySubcribeResultEntity>(context) {
                    @Override
                    public void onSuccess(PropertySubcribeResultEntity propertySubcribeEntity) {
                        // For action "follow" with isFollow false, a true data flag shows
                        // attention_success, posts a PropertyEntity event and calls back with
                        // true. A false flag does nothing, so the callback never hears of it.
                        if ("checkFollow".equals(action) && null != callback) {
                            callback.onResult(propertySubcribeEntity.data);
                        }
                        if (propertySubcribeEntity.data) {
                            if ("cancelFollow".equals(action)) {
                                ToastUtils.show(context, R.string.already_unsubscribe, Toast.LENGTH_SHORT);
                            } else if ("follow".equals(action)) {
                                ToastUtils.show(context, R.string.attention_success, Toast.LENGTH_SHORT);
                            }
                            if (callback != null) {
                                EventBus.getDefault().post(new PropertyEntity());
                                callback.onResult(!isFollow);
                            }

                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        if ("cancelFollow".equals(action)) {
                            ToastUtils.show(context, R.string.attention_cancel_fail);
                        } else if ("follow".equals(action)) {
                            ToastUtils.show(context, R.string.attention_fail);
                        }
                    }
                });
    }
}
