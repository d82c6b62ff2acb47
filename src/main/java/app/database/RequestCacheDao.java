/*
 * Opens the request cache through BaseDao with the file name request_cache.db and schema version
 * 1.
 */
package app.database;

import android.content.Context;

import orm.dao.BaseDao;

/**
 * 接口回复缓存所在的库（request_cache.db）。
 */
public class RequestCacheDao<T> extends BaseDao<T> {
    private static final String DATABASE_NAME = "request_cache.db";
    private static final int VERSION = 1;

    public RequestCacheDao(Context context) {
        super(context, DATABASE_NAME, VERSION);
    }
}
