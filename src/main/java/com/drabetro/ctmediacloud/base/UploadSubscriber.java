/*
 * Adapts an Rx Subscriber to success, failure and progress callbacks. Unlike the other subscribers
 * it takes no Context and does no network check in onStart.
 */
package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * 上传回调：onLoading 报告已发送的字节数，结束后 onSuccess 或 onFailure，均在主线程
 */
public abstract class UploadSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);

    /**
     * This class never calls onLoading itself.
     */
    public abstract void onLoading(long current, long total);
}
