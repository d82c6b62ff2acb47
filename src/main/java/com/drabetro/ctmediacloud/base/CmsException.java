/*
 * Carries a failed server reply: the wrapped throwable holds the server's message and info holds
 * the reply's data.
 */
package com.drabetro.ctmediacloud.base;

/**
 * 服务器标记为失败的回复：throwable 带服务器给的提示，info 是回复里的 data（没有 data 时为整个回复）
 */
public class CmsException extends RuntimeException {

    private final Throwable throwable;
    private final String info;

    public CmsException(Throwable throwable, String info) {
        // Passing up the cause's message means getMessage returns the server's text, which
        // CmsSubscriber.onError hands to onFailure.
        super(throwable.getMessage(), throwable);
        this.throwable = throwable;
        this.info = info;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getInfo() {
        return info;
    }
}
