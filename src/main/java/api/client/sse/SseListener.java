/*
 * Adapts okhttp's EventSourceListener to three Consumers, so SseClient can pass lambdas for
 * events, failures and close.
 */
package api.client.sse;

import java.util.function.Consumer;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public class SseListener extends EventSourceListener {
    private final Consumer<SseEvent> dataConsumer;
    private final Consumer<EventSource> closeConsumer;
    private final Consumer<Throwable> errorConsumer;

    /**
     * Arguments come in the order data, error, close, and SseClient passes its lambdas in that
     * order.
     */
    public SseListener(Consumer<SseEvent> dataConsumer, Consumer<Throwable> errorConsumer, Consumer<EventSource> closeConsumer) {
        this.dataConsumer = dataConsumer;
        this.errorConsumer = errorConsumer;
        this.closeConsumer = closeConsumer;
    }

    @Override
    public void onClosed(EventSource eventSource) {
        // 连接关闭时的回调
        closeConsumer.accept(eventSource);
    }

    @Override
    public void onFailure(EventSource eventSource, Throwable t, Response response) {
        // 连接失败时的回调
        errorConsumer.accept(t);
    }

    @Override
    public void onEvent(EventSource eventSource, String id, String type, String data) {
        // The okhttp event type becomes SseEvent's event name, which EventHandler checks for
        // "result".
        SseEvent.Builder builder = new SseEvent.Builder();
        builder.setId(id);
        builder.setEvent(type);
        builder.setData(data);
        SseEvent event = builder.build();
        // 收到事件时的回调
        dataConsumer.accept(event);
    }
}
