/*
 * Feeds an EventHandler with SSE events shaped like the server's and records each callback as one
 * string in calls, so the test can compare the exact sequence. send() puts a node's result as JSON
 * text inside a response, which is itself JSON text in a thought under output.thoughts. Here an
 * LLM node's empty result, an end node whose app setting has a url and an appid, and the same end
 * node with an empty setting must together yield just the app call followed by finished.
 */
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

/** The AI stream's "result" events in the activity mode: an app setting's end node. */
@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    /**
     * Each callback appends one line here, and the assertion compares the whole list, so both the
     * order and the number of calls matter.
     */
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
        // nodeResult and response are both stored as JSON text rather than objects, so the handler
        // has to parse each level again.
        response.put("nodeResult", nodeResult.toJSONString());
        JSONObject thought = new JSONObject();
        thought.put("response", response.toJSONString());
        JSONObject output = new JSONObject();
        output.put("thoughts", new JSONArray(List.of(thought)));
        JSONObject data = new JSONObject();
        data.put("output", output);
        handler.handleEvent(new SseEvent.Builder().setEvent(type).setData(data.toJSONString()).build());
    }

    private static JSONObject result(String result) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        return o;
    }

    @Test
    public void anAppSettingOpensThatAppAndOneWithoutUrlJustEnds() {
        // the common and news modes are seen through the AI helper's screen (AIHelperActivityTest)
        send("result", "LLM_tALJ", "LLM_tALJ", result(""));
        JSONObject app = new JSONObject();
        app.put("type", "app");
        // The appid 1 and this url are what the expected "app 1 ..." entry is built from.
        app.put("setting", JSONObject.parseObject("{\"url\":\"http://127.0.0.1/mall\",\"appid\":1}"));
        send("result", "结束", "end", result(app.toJSONString()));
        // The same end event again with an empty setting; the expected list leaves no room for a
        // second app call.
        app.put("setting", new JSONObject());
        send("result", "结束", "end", result(app.toJSONString()));
        assertEquals(List.of("app 1 http://127.0.0.1/mall", "finished"), calls);
    }
}
