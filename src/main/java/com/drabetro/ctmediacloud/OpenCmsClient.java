/*
 * Wraps the Rx subscription of one request so the caller can cancel it; cancelRequests
 * unsubscribes only while still subscribed, so calling it again does nothing.
 */
package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * 一次接口请求的句柄，用来取消请求（取消后不再回调订阅者）
 */
public class OpenCmsClient {

    private final Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancelRequests() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
