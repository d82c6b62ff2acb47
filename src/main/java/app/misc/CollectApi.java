/*
 * Wraps the favourite requests: saving an item for the logged-in member, removing one, and
 * checking whether one is saved. Each call returns the request handle so the caller can cancel it,
 * and the reply goes to the caller's subscriber. addCollect and uncollect only forward to collect
 * and cancelCollect.
 */
package app.misc;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;

import rx.Subscriber;

/**
 * 收藏：加入、取消、查询当前用户是否已收藏一条内容。
 */
public class CollectApi {

    /**
     * The member id comes from AccountUtils, and the site, app, content, URL, title and thumbnail
     * all come from the item, so item must not be null.
     */
    public static OpenCmsClient collect(Context context, NewItem item, Subscriber<String> subscriber) {
        return CTMediaCloudRequest.getInstance().addCollect(AccountUtils.getMemberId(context), item.getSiteid(),
                item.getAppid(), item.getContentid(), item.getUrl(), item.getTitle(), item.getThumb(), subscriber);
    }

    public static OpenCmsClient cancelCollect(String memberId, String siteId, int appId, String contentId, String url,
                                              Subscriber<String> subscriber) {
        return CTMediaCloudRequest.getInstance().cancelCollect(memberId, siteId, appId, contentId, url, subscriber);
    }

    /**
     * Unlike the other two calls, the reply here is parsed into a Collection.
     */
    public static OpenCmsClient queryCollectState(String memberId, String siteId, int appId, String contentId, String url,
                                                  Subscriber<Collection> subscriber) {
        return CTMediaCloudRequest.getInstance().isCollected(memberId, siteId, appId, contentId, url,
                Collection.class, subscriber);
    }

    // ---- 调用处使用的其他名字 ----

    public static OpenCmsClient addCollect(Context context, NewItem item, Subscriber<String> subscriber) {
        return collect(context, item, subscriber);
    }

    public static OpenCmsClient uncollect(String memberId, String siteId, int appId, String contentId, String url,
                                          Subscriber<String> subscriber) {
        return cancelCollect(memberId, siteId, appId, contentId, url, subscriber);
    }
}
