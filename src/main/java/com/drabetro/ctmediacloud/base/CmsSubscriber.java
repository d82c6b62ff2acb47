/*
 * Adapts an Rx Subscriber to two callbacks. onNext becomes onSuccess, onError becomes onFailure
 * with only the message, and onCompleted is ignored. onStart checks connectivity before anything
 * is emitted.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import com.drabetro.ctmediacloud.util.NetworkUtil;

import rx.Subscriber;

/**
 * 接口回调：在主线程收到解析好的结果（onSuccess）或可以显示给用户的失败提示（onFailure）。
 * 没有网络时不发请求，直接回调 onFailure。
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    /**
     * Package-private so ErrorInfoSubscriber reports the no-network case with the same text.
     */
    static final String NO_NETWORK = "网络不可用，请检查网络设置";

    private final Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Unsubscribing inside onStart, before the request starts, stops it from being sent;
            // onFailure is then called directly with NO_NETWORK.
            unsubscribe();
            onFailure(NO_NETWORK);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Every error, CmsException included, reaches the caller only as its message text, which
        // can be null.
        onFailure(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);
}
