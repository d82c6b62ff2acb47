/*
 * Holds one server-sent event, built through the nested Builder. parseData turns the data text
 * into a Gson JsonObject, or null.
 */
package api.client.sse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SseEvent {
    private final String id;
    private final String event;
    private final String data;
    /**
     * The Builder never sets extra, so events built through it carry null here.
     */
    private final String extra;
    private final JsonParser parser;

    public SseEvent(String id, String event, String data, String extra, int retry) {
        this.id = id;
        this.event = event;
        this.data = data;
        this.extra = extra;
        this.parser = new JsonParser();
    }

    public String getData() {
        return data;
    }

    public JsonObject parseData() {
        // Null or empty data returns null without attempting a parse.
        if (data == null || data.isEmpty()) return null;

        try {
            // Valid JSON that is not an object, such as an array, makes getAsJsonObject throw and
            // also returns null.
            return parser.parse(data).getAsJsonObject();
        } catch (Exception e) {
            // 处理解析异常（如数据非JSON格式）
            System.err.println("Failed to parse data as JSON: " + e.getMessage());
            return null;
        }
    }

    public String getEvent() {
        return event;
    }

    // Builder 模式
    public static class Builder {
        private String id;
        private String event;
        private String data;
        private String extra;
        /**
         * retry defaults to -1 and has no setter, so build always passes -1.
         */
        private int retry=-1;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public SseEvent build() {
            return new SseEvent(id, event, data, extra, retry);
        }
    }
}
