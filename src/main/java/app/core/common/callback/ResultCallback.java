/*
 * Both hooks do nothing by default; CommentActions.syncOnLogin calls onSuccess with the member id.
 */
package app.core.common.callback;

/**
 * 异步操作的结果回调；调用方只覆盖关心的方法。
 */
public abstract class ResultCallback {

    public void onSuccess(Object result) {
    }

    public void onFailure(String message) {
    }
}
