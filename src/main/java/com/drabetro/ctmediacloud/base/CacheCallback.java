package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * 接口结果的本地缓存（按请求地址存取）
 */
public interface CacheCallback {

    <T> void getCacheContent(String url, Class<T> clazz, Subscriber<T> subscriber);

    <T> void saveCacheContent(String url, T content);
}
