/*
 * Caches response JSON per URL in the request_caches table, with the time of creation. getCallback
 * returns a CacheCallback that reads and saves through the singleton. Reads run the query and
 * parsing on an IO thread and deliver the result on the main thread. Saves serialize with Gson off
 * the main thread and replace any existing row for the URL. cleanExpired deletes rows more than
 * seven days old. init must be called first, because context, dao and gson stay null until then.
 */
package app.misc;

import android.content.Context;

import com.drabetro.cloud.entities.RequestCacheEntity;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.google.gson.Gson;

import app.database.CacheDatabase;
import app.database.RequestCacheDao;
import orm.dao.BaseDao;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求缓存数据管理
 */
public class RequestCacheManager {

    /**
     * Created on first getInstance without locking; the instance is unusable until init.
     */
    private static RequestCacheManager instance;
    private BaseDao<RequestCacheEntity> cacheDao;
    private Context context;
    private Gson gson;

    /**
     * Deletes every row whose created_date is at or before the given millisecond value.
     */
    private void deleteOlderThan(String createdDate) {
        CacheDatabase.getInstance(context).delete(cacheDao, RequestCacheEntity.class, " where created_date <= ? ", new String[]{createdDate});
    }

    /**
     * A missing row ends the stream with a plain Throwable. Unparseable content is delivered as a
     * null bean rather than an error. No onCompleted is sent after onNext.
     */
    private <T> void getCacheContent2(final String url, final Class<T> clazz, Subscriber<T> subscriber) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                RequestCacheEntity entity = findByUrl(url);
                if (entity == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                T bean = null;
                try {
                    bean = FastJsonTools.createJsonBean(entity.getContent(), clazz);
                } catch (Exception ignored) {
                }
                subscriber.onNext(bean);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns the first row for the URL, or null when the query returns null or no rows.
     */
    private RequestCacheEntity findByUrl(String url) {
        List<RequestCacheEntity> list = CacheDatabase.getInstance(context).query(cacheDao, RequestCacheEntity.class, "request_caches", " where url = ?", new String[]{url});
        return list != null && list.size() > 0 ? list.get(0) :
                null;
    }

    public static RequestCacheManager getInstance() {
        if (instance == null) {
            instance = new RequestCacheManager();
        }
        return instance;
    }

    /**
     * Serializes the value on an IO thread and upserts it; every outcome is ignored by the
     * subscriber.
     */
    private <T> void saveCacheContent2(final String key, final T value) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String content = gson.toJson(value);
                upsertCache(key, content);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Replaces an existing row by deleting and inserting it. Each save resets created_date, so a
     * key that is saved again restarts its seven-day lifetime.
     */
    private void upsertCache(String url, String content) {
        RequestCacheEntity entity = new RequestCacheEntity();
        entity.setUrl(url);
        entity.setContent(content);
        entity.setCreated_date(System.currentTimeMillis());
        boolean exists = CacheDatabase.getInstance(context).exists(cacheDao, RequestCacheEntity.class, "request_caches", " where url = ? ", new String[]{url});
        if (exists) {
            CacheDatabase.getInstance(context).delete(cacheDao, RequestCacheEntity.class, " url = ? ", new String[]{url});
        }
        CacheDatabase.getInstance(context).insert(cacheDao, entity);
    }

    /**
     * 清除过期的缓存数据
     */
    public void cleanExpired() {
        // 7 × 3600 × 24 × 1000 = 604,800,000 ms, which fits in an int before it is widened to
        // long.
        long expireTime = 7 * 3600 * 24 * 1000;
        final long sevenDaysAgo = System.currentTimeMillis() - expireTime;
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The cutoff is passed as a decimal string of epoch milliseconds to match the
                // query parameter.
                deleteOlderThan("" + sevenDaysAgo);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Each call returns a new callback, and every callback routes through getInstance rather than
     * this object.
     */
    public CacheCallback getCallback() {
        return new CacheCallback() {
            @Override
            public <T> void getCacheContent(String url, Class<T> clazz, Subscriber<T> subscriber) {
                RequestCacheManager.getInstance().getCacheContent2(url, clazz, subscriber);
            }

            @Override
            public <T> void saveCacheContent(String url, T content) {
                RequestCacheManager.getInstance().saveCacheContent2(url, content);
            }
        };
    }

    /**
     * Sets the context, DAO and Gson that every database and serialization step relies on; call it
     * before using the callback or cleanExpired.
     */
    public void init(Context context) {
        this.context = context;
        this.cacheDao = new RequestCacheDao<>(context);
        this.gson = new Gson();
    }

}
