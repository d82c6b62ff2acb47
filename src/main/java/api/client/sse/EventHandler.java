/*
 * Turns server-sent result events into typed callbacks and keeps state across events for one
 * stream. Each event's output.thoughts array is walked. Every thought carries a response JSON
 * string whose nodeName or nodeId fixes contentType once, as common, news or huodong. Per node,
 * nodeResult.result text is appended to resultBuffer or reasoningBuffer, and the whole accumulated
 * text goes to onCommonResult. End nodes instead parse JSON into NewItem or AIHuoDongEntity lists
 * or an app setting. reset clears buffers and contentType between streams and signals onFinished.
 */
package api.client.sse;

import android.util.Log;

import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {
    /**
     * These three markers are each compared against both nodeName and nodeId to choose
     * contentType.
     */
    private final String deepThinkJudgeNode = "是否深度思考判断";
    private final String newsNodeId = "LLM_nzyi";
    private final String huodongNodeId = "LLM_tALJ";
    private final Callback callback;
    private final JsonParser parser;
    /**
     * Accumulated answer text; callbacks get the whole text so far, not just the new piece.
     */
    private StringBuilder resultBuffer;
    /**
     * Reasoning text, kept apart from the answer and filled only in common mode.
     */
    private StringBuilder reasoningBuffer;
    /**
     * Null before the first match and "" after reset; once set it is kept until reset, so later
     * thoughts are read under the same type.
     */
    private String contentType;

    public EventHandler(Callback callback) {
        this.callback = callback;
        this.parser = new JsonParser();
        this.resultBuffer = new StringBuilder();
        this.reasoningBuffer = new StringBuilder();
    }

    public void handleEvent(SseEvent event) {
        // 第1层：事件类型过滤（只处理result事件）
        if (!"result".equals(event.getEvent())) {
            return; // 非result事件直接跳过
        }

        // 第2层：尝试解析完整JSON数据
        JsonObject json = event.parseData();
        // Data that is missing or not a JSON object ends handling quietly.
        if (json == null) return;
        JsonObject outputObj = json.getAsJsonObject("output");
        if (outputObj == null) return;

        try {

            // 解析 output.thoughts 判断节点类型
            JsonArray thoughtsArray = outputObj.getAsJsonArray("thoughts");
            // An event without thoughts changes nothing.
            if (thoughtsArray == null || thoughtsArray.size() <= 0) return;

            for (int i = 0; i < thoughtsArray.size(); i++) {
                JsonObject thoughtsObject = thoughtsArray.get(i).getAsJsonObject();
                // response is a JSON string inside the thought, so it is parsed a second time. A
                // missing field throws into the catch below, which drops the rest of this event.
                JsonObject response = parser.parse(thoughtsObject.get("response").getAsString()).getAsJsonObject();

                String nodeName = response.get("nodeName").getAsString();
                String nodeId = response.get("nodeId").getAsString();

                // Only the first matching node sets the type. Example: if the news node id arrives
                // first, contentType becomes "news", and a later deep-think judge node does not
                // change it.
                if (StringUtils.isEmpty(contentType)) {
                    if (nodeName.equals(deepThinkJudgeNode) || nodeId.equals(deepThinkJudgeNode))
                        contentType = "common";
                    else if (nodeName.equals(newsNodeId) || nodeId.equals(newsNodeId))
                        contentType = "news";
                    else if (nodeName.equals(huodongNodeId) || nodeId.equals(huodongNodeId)) {
                        contentType = "huodong";
                    }
                }

                // Thoughts seen before any recognised node are skipped entirely.
                if (StringUtils.isEmpty(contentType)) continue;

                Log.d("handleEvent: ", "contentType = " + contentType + "; response: " + response.toString());
                String nodeResult = null;
                JsonElement element = response.get("nodeResult");
                if (element == null) continue;
                nodeResult = element.getAsString();
                // nodeResult is also a JSON string and needs its own parse.
                JsonObject nodeResultObject = parser.parse(nodeResult).getAsJsonObject();
                // nodeResult.result
                JsonElement result = nodeResultObject.get("result");
                if (result == null) {
                    continue;
                }
                String resultAsString = "";
                switch (contentType) {
                    case "news":
                        resultAsString = result.getAsString();
                        if (nodeName.equals("新闻总结")) {
                            if (StringUtils.isEmpty(resultAsString)) break;
                            // Example: pieces "A" then "B" produce callbacks with "A" and then
                            // "AB".
                            resultBuffer.append(resultAsString);
                            // 传递累积内容
                            callback.onCommonResult(resultBuffer.toString(), "", contentType);
                            Log.d("handleEvent news --", "commonQAResult: " + resultBuffer.toString());
                        } else if (nodeName.equals("结束")) {
                            // 解析 result 中的 data.lists
                            JsonObject newsResultJson = parser.parse(resultAsString).getAsJsonObject();
                            newsResultJson = newsResultJson.getAsJsonObject("data");
                            JsonArray listsArray = newsResultJson.getAsJsonArray("lists");
                            String newsResult = listsArray.toString();
                            // The Gson array is written back to text so FastJson can bind it to
                            // NewItem.
                            ArrayList<NewItem> relaList = FastJsonTools.createJsonToListBean(newsResult, NewItem.class);
                            callback.onNewsResult(relaList);
                            Log.d("handleEvent news --", "relaList: " + relaList.toString());
                        }
                        break;
                    case "common":
                        resultAsString = result.getAsString();
                        if (nodeName.equals("深度思考大模型")) {
                            // get returns null when reasoningContent is absent, so the getAsString
                            // call here throws into the catch.
                            String reasoning = nodeResultObject.get("reasoningContent").getAsString();
                            // Reasoning takes precedence: when a piece has both, only the
                            // reasoning is appended and that piece's result text is not used.
                            if (!StringUtils.isEmpty(reasoning)) {
                                reasoningBuffer.append(reasoning);
                                // 传递累积内容
                                callback.onCommonResult("", reasoningBuffer.toString(), contentType);
                                Log.d("handleEvent common --", "commonQAReasonContent: " + reasoningBuffer.toString());
                            } else if (!StringUtils.isEmpty(resultAsString)) {
                                resultBuffer.append(resultAsString);
                                // 传递累积内容
                                callback.onCommonResult(resultBuffer.toString(), "", contentType);
                                Log.d("handleEvent common --", "commonQAResult: " + resultBuffer.toString());
                            }
                        } else if (nodeName.equals("非深度思考模型")) {
                            // Empty pieces from this node are skipped without a callback.
                            if (StringUtils.isEmpty(resultAsString))
                                break;
                            resultBuffer.append(resultAsString);
                            // 传递累积内容
                            callback.onCommonResult(resultBuffer.toString(), "", contentType);
                            Log.d("handleEvent common --", "commonQAResult: " + resultBuffer.toString());
                        }
                        break;
                    case "huodong":
                        if (nodeName.equals("结束")) {
                            // Clears the answer text before the final activity result but keeps
                            // the same builder, which other branches keep appending to.
                            resultBuffer.setLength(0); // 清空 ResultBuffer（不要删除对象本身）
                            // result 为 JSON 字符串，需二次解析
                            resultAsString = result.getAsString();
                            JsonObject resultDataJson = parser.parse(resultAsString).getAsJsonObject();
                            String type = resultDataJson.get("type").getAsString();
                            JsonObject settingObj = resultDataJson.getAsJsonObject("setting");
                            // Without setting.url the stream is treated as finished. The return
                            // also skips any remaining thoughts in this event.
                            if (settingObj == null || settingObj.get("url") == null) {
                                callback.onFinished();
                                return;
                            }

                            String url = settingObj.get("url").getAsString();
                            // The "signup" type yields an activity list from data.data. Any other
                            // type yields an app setting.
                            if (!StringUtils.isEmpty(type) && type.equals("signup")) {
                                // 解析 data.data
                                JsonObject dataObj = resultDataJson.getAsJsonObject("data");
                                JsonArray dataDataArray = dataObj.getAsJsonArray("data");
                                // A missing array is treated as empty, and an empty list produces
                                // no callback.
                                if (dataDataArray == null) dataDataArray = new JsonArray();
                                if (dataDataArray.size() > 0) {
                                    String huodongResult = dataDataArray.toString();
                                    ArrayList<AIHuoDongEntity> huodongResultList = FastJsonTools.createJsonToListBean(huodongResult, AIHuoDongEntity.class);
                                    callback.onHuodongList(huodongResultList, url);
                                    Log.d("handleEvent huodong --", "huodongResultList: " + huodongResultList.toString());
                                }
                            } else {

                                JsonElement appid = settingObj.get("appid");
                                // An absent appid and an appid of 0 both lead to onAppSetting(0,
                                // url). A non-numeric appid throws into the catch.
                                if (appid != null && appid.getAsInt() != 0) {
                                    int appId = appid.getAsInt();
                                    callback.onAppSetting(appId, url);
                                } else {
                                    callback.onAppSetting(0, url);
                                }
                            }
                        }
                        break;
                }
            }

        } catch (Exception e) {
            // 第3层：JSON解析或业务逻辑异常
            Log.d("handleEvent exception:", e.toString());
            // Any parse or lookup error ends this event only; the buffers and contentType are kept
            // for the next event.
            e.printStackTrace();
        }
    }

    /**
     * SseClient calls this on both stream failure and stream close, so each new stream starts with
     * empty buffers.
     */
    public void reset() {
        resultBuffer.setLength(0);
        reasoningBuffer.setLength(0);
        // Cleared so the next stream's first matching node chooses the type again.
        contentType = "";
        callback.onFinished();
    }

    // 处理结果的回调接口
    public interface Callback {
        void onNewsResult(List<NewItem> result);

        /**
         * From handleEvent, one of result and contentReasoning is always "", so each call carries
         * either answer text or reasoning.
         */
        void onCommonResult(String result, String contentReasoning, String contentType);

        /**
         * url is the setting.url value from the same end-node result.
         */
        void onHuodongList(ArrayList<AIHuoDongEntity> huodongResult, String url);

        /**
         * appId is 0 when the setting has no appid or its appid is 0.
         */
        void onAppSetting(int appId, String url);

        /**
         * Called from reset, and from handleEvent when the activity result has no setting.url.
         */
        void onFinished(); // 流结束
    }
}
