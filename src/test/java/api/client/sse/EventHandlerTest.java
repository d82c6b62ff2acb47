package api.client.sse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The AI stream's "result" events: the first node picks the mode, the answer pieces accumulate. */
@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    private final List<String> calls = new ArrayList<>();

    private final EventHandler handler = new EventHandler(new EventHandler.Callback() {
        @Override
        public void onNewsResult(List<NewItem> result) {
            calls.add("news " + result.size() + " " + result.get(0).getContentid());
        }

        @Override
        public void onCommonResult(String result, String reasoning, String type) {
            calls.add(type + " [" + result + "] [" + reasoning + "]");
        }

        @Override
        public void onHuodongList(ArrayList<AIHuoDongEntity> list, String url) {
            calls.add("huodong " + list.size() + " " + url);
        }

        @Override
        public void onAppSetting(int appId, String url) {
            calls.add("app " + appId + " " + url);
        }

        @Override
        public void onFinished() {
            calls.add("finished");
        }
    });

    /** one SSE event as the server sends it: data {output:{thoughts:[{response:"<json>"}]}} */
    private void send(String type, String nodeName, String nodeId, JSONObject nodeResult) {
        JSONObject response = new JSONObject();
        response.put("nodeName", nodeName);
        response.put("nodeId", nodeId);
        response.put("nodeResult", nodeResult.toJSONString());
        JSONObject thought = new JSONObject();
        thought.put("response", response.toJSONString());
        JSONObject output = new JSONObject();
        output.put("thoughts", new JSONArray(List.of(thought)));
        JSONObject data = new JSONObject();
        data.put("output", output);
        handler.handleEvent(new SseEvent.Builder().setEvent(type).setData(data.toJSONString()).build());
    }

    private static JSONObject result(String result, String reasoning) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        if (reasoning != null) {
            o.put("reasoningContent", reasoning);
        }
        return o;
    }

    @Test
    public void modesAndAccumulatedAnswers() {
        // common mode: reasoning, then the answer in pieces; other event types and other nodes are skipped
        send("ping", "非深度思考模型", "x", result("丢弃", ""));
        send("result", "是否深度思考判断", "是否深度思考判断", result("", ""));
        send("result", "深度思考大模型", "LLM", result("", "先想想"));
        send("result", "深度思考大模型", "LLM", result("赤壁", ""));
        send("result", "深度思考大模型", "LLM", result("古战场", ""));
        handler.handleEvent(new SseEvent.Builder().setEvent("result").setData("not json").build());
        handler.reset();
        assertEquals(List.of("common [] [先想想]", "common [赤壁] []", "common [赤壁古战场] []", "finished"), calls);

        // after the end the next stream starts afresh: news mode, summary then related news
        calls.clear();
        send("result", "LLM_nzyi", "LLM_nzyi", result("", null));
        send("result", "新闻总结", "n1", result("今日要闻", null));
        JSONObject news = new JSONObject();
        news.put("contentid", "101");
        JSONObject lists = new JSONObject();
        lists.put("lists", new JSONArray(List.of(news)));
        JSONObject end = new JSONObject();
        end.put("data", lists);
        send("result", "结束", "end", result(end.toJSONString(), null));
        assertEquals(List.of("news [今日要闻] []", "news 1 101"), calls);

        // activity mode: an app setting opens that app, a setting without url just ends
        handler.reset();
        calls.clear();
        send("result", "LLM_tALJ", "LLM_tALJ", result("", null));
        JSONObject app = new JSONObject();
        app.put("type", "app");
        app.put("setting", JSONObject.parseObject("{\"url\":\"http://127.0.0.1/mall\",\"appid\":1}"));
        send("result", "结束", "end", result(app.toJSONString(), null));
        app.put("setting", new JSONObject());
        send("result", "结束", "end", result(app.toJSONString(), null));
        assertEquals(List.of("app 1 http://127.0.0.1/mall", "finished"), calls);
    }
}
