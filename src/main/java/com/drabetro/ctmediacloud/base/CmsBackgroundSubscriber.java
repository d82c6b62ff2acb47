/*
 * A CmsSubscriber whose empty onStart skips the network check, so the request is always sent and
 * any failure still arrives through onFailure.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * 后台请求（统计、轮询、下载）的回调：不先检查网络，请求照常发出，失败同样回调 onFailure
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
    }
}
