/*
 * Fixes the result type to List<T>, so onSuccess receives the parsed list; otherwise it behaves
 * like CmsSubscriber.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

import java.util.List;

/**
 * 回复的 data 是数组时的回调，onSuccess 收到解析好的列表
 */
public abstract class CmsListSubscriber<T> extends CmsSubscriber<List<T>> {

    public CmsListSubscriber(Context context) {
        super(context);
    }
}
