/*
 * Has the same lifecycle as CmsSubscriber, but onFailure receives the Throwable itself, so the
 * caller can check for CmsException and read getInfo().
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import com.drabetro.ctmediacloud.util.NetworkUtil;

import rx.Subscriber;

/**
 * 需要失败详情的回调：服务器标记失败时 onFailure 收到 {@link CmsException}（getInfo() 是回复的 data），
 * 其他失败收到带提示的异常
 */
public abstract class ErrorInfoSubscriber<T> extends Subscriber<T> {

    private final Context context;

    public ErrorInfoSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // The no-network case arrives as a plain Exception with the shared NO_NETWORK text,
            // not as a CmsException.
            unsubscribe();
            onFailure(new Exception(CmsSubscriber.NO_NETWORK));
        }
    }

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
}
