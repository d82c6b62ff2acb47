/*
 * Callback that passes true when a step's form is complete.
 */
package app.client.module.ask.listener;

/**
 * 提问向导各步告诉宿主：本步填写是否完成，可进入下一步（或提交）。
 */
public interface AskListener {
    void onFormStateChanged(boolean complete);
}
