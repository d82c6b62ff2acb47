/*
 * Drives AIHelperActivity against the local server. A question is sent by typing and pressing
 * send, or by clicking a guide above the input, and answer() waits for the streamed reply to
 * finish. The chat adapter holds items in order, so a question at index count-1 has to be followed
 * by exactly one answer at index count, marked finished. One test serves a copy of the site data
 * whose index has an empty deep-thinking switch list, on a second CloudServer; it swaps the base
 * URL property and restores it afterwards. open switches deep thinking off, so each test starts
 * from the same state.
 */
package com.drabetro.cloud.activities;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.adapter.AiChatAdapter;
import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI helper sends the typed or picked question and shows the answer the server streams: the site's news for a
 * question matching their titles, the activities for one about activities, else what it looked for (with the
 * reasoning when deep thinking is switched on).
 */
@RunWith(RobolectricTestRunner.class)
public class AIHelperActivityTest {

    /**
     * The adapter belongs to the inner RecyclerView of the pull-to-refresh view.
     */
    private static AiChatAdapter chat(AIHelperActivity activity) {
        PullToRefreshRecyclerView refresh = activity.findViewById(R.id.refreshView);
        return (AiChatAdapter) ((RecyclerViewWithHeaderFooter) refresh.getRefreshableView()).getAdapter();
    }

    private static AIHelperActivity open() throws Exception {
        Launcher.startServer();
        // Set before the activity is built, so its guides and requests start with deep thinking
        // off, whatever an earlier test left.
        AppData.getInstance().setAIDeepThink(false);
        AIHelperActivity activity = Robolectric.buildActivity(AIHelperActivity.class).setup().get();
        Launcher.settle(activity);
        return activity;
    }

    /** Types and sends {@code question}; the answer once the stream ended. */
    private static AIHelperAnswerEntity ask(AIHelperActivity activity, String question) throws Exception {
        EditText input = activity.findViewById(R.id.edt_ai_msg);
        input.setText(question);
        activity.findViewById(R.id.iv_send).performClick();
        // Sending clears the input box.
        assertEquals("", input.getText().toString());
        return answer(activity, question);
    }

    /**
     * Polls every 50 ms for up to 10 s and idles the main looper each time, so streamed updates
     * posted there are applied. It stops once exactly one item follows the question and that item
     * is finished. The question item must then no longer show thinking.
     */
    private static AIHelperAnswerEntity answer(AIHelperActivity activity, String question) throws Exception {
        AiChatAdapter chat = chat(activity);
        int count = chat.getDataCount();
        assertEquals(question, chat.getItem(count - 1).getQuestion());
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline
                && !(chat.getDataCount() == count + 1 && chat.getItem(count).isFinish())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count + 1, chat.getDataCount());
        assertFalse(chat.getItem(count - 1).isThinking());
        assertTrue(chat.getItem(count).isAnswer());
        return chat.getItem(count);
    }

    /** The guides above the input, laid out: the deep-thinking switch first, then the index's questions. */
    private static RecyclerView guides(AIHelperActivity activity) {
        RecyclerView guides = activity.findViewById(R.id.recycler_apps);
        // The guides are laid out at 2000 px wide and at most 200 px high, because
        // findViewHolderForAdapterPosition only finds holders that have been laid out.
        guides.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        guides.layout(0, 0, 2000, guides.getMeasuredHeight());
        return guides;
    }

    private static String guide(RecyclerView guides, int position) {
        return ((TextView) guides.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title))
                .getText().toString();
    }

    @Test
    public void newsAndActivityQuestionsGetTheSitesNewsAndActivities() throws Exception {
        AIHelperActivity activity = open();
        RecyclerView guides = guides(activity);
        // One deep-thinking switch and two index questions.
        assertEquals(3, guides.getAdapter().getItemCount());
        assertEquals("深度思考", guide(guides, 0));
        assertEquals("陆水湖有什么新闻", guide(guides, 1));
        // Clicking a question guide sends its text, so answer() finds that text as the last
        // question.
        guides.findViewHolderForAdapterPosition(1).itemView.performClick();

        AIHelperAnswerEntity news = answer(activity, "陆水湖有什么新闻");
        assertEquals("news", news.getAnswerType());
        assertEquals("站内与“陆水湖有什么新闻”相关的新闻有 1 条：", news.getCommonQAResult());
        List<String> titles = new ArrayList<>();
        for (NewItem item : news.getNewItemList()) {
            titles.add(item.getTitle());
        }
        assertEquals(List.of("陆水湖畔春意浓 游客踏青赏花忙"), titles);

        AIHelperAnswerEntity activities = ask(activity, "最近有什么活动可以报名");
        assertEquals("huodong", activities.getAnswerType());
        titles.clear();
        for (AIHuoDongEntity item : activities.getHuoDongList()) {
            titles.add(item.getTitle());
        }
        assertEquals(List.of("陆水湖环湖健步走报名", "青砖茶制作体验课", "赤壁古战场研学营"), titles);
        assertTrue(activities.getHuoDongCenterUrl().endsWith("/pages/activities.html"));
    }

    @Test
    public void anotherQuestionGetsTheCommonAnswerWithTheReasoningWhenDeepThinkingIsOn() throws Exception {
        AIHelperActivity activity = open();
        RecyclerView guides = guides(activity);
        // Position 0 is the switch; clicking it toggles the stored setting instead of asking
        // anything.
        guides.findViewHolderForAdapterPosition(0).itemView.performClick(); // 深度思考 on
        assertTrue(AppData.getInstance().isAIDeepThink());
        // Measures and lays out the same RecyclerView again so the rebound holder shows the new
        // state; the return value is the same view and is not needed.
        guides(activity); // redrawn: the switch shows on
        assertTrue(guides.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title).isSelected());

        AIHelperAnswerEntity answer = ask(activity, "今天天气怎么样");
        assertEquals("common", answer.getAnswerType());
        assertEquals("站内没有找到与“今天天气怎么样”相关的新闻或活动。这里是本地演示服务器，没有接入大模型，只能按站内的新闻和活动回答。",
                answer.getCommonQAResult());
        assertEquals("先看问题：今天天气怎么样", answer.getCommonQAReasonContent());
        // Put back off so the stored setting does not carry over.
        AppData.getInstance().setAIDeepThink(false);
    }

    @Test
    public void firstGuideIsAskedWhenTheSiteOffersNoDeepThinking() throws Exception {
        // a site whose index has the guide questions but no deep-thinking switch: a stand-in server on a copy of its
        // data with an empty switch list
        File data = Files.createTempDirectory("ai-index").toFile();
        // Only plain files are copied, so the second server gets a flat copy of the data folder.
        for (File file : new File("stubs/cloudserver/data").listFiles(File::isFile)) {
            Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        File indexFile = new File(data, "ai_index.json");
        // OrderedField keeps the keys in their original order when the JSON is written back.
        JSONObject index = JSON.parseObject(new String(Files.readAllBytes(indexFile.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        index.getJSONObject("data").getJSONObject("preset").getJSONObject("list").put("switch", new JSONArray());
        Files.write(indexFile.toPath(), index.toJSONString().getBytes(StandardCharsets.UTF_8));
        Launcher.startServer();
        String baseUrl = CTMediaCloudRequest.getBaseUrl();
        CloudServer site = new CloudServer(data);
        // Port 0 lets the system pick a free port; start returns the base URL that the requests
        // then use.
        System.setProperty("ctmediacloud.baseurl", site.start(0));
        try {
            AIHelperActivity activity = open();
            RecyclerView guides = guides(activity);
            // Without the switch only the two questions remain, so the first question moves to
            // position 0.
            assertEquals(2, guides.getAdapter().getItemCount());
            assertEquals("陆水湖有什么新闻", guide(guides, 0));
            guides.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The first guide is now a question: clicking it asks and leaves deep thinking off.
            assertFalse(AppData.getInstance().isAIDeepThink());
            assertEquals("news", answer(activity, "陆水湖有什么新闻").getAnswerType());
            // Settles before the finally block stops the server the activity is still talking to.
            Launcher.settle(activity);
        } finally {
            System.setProperty("ctmediacloud.baseurl", baseUrl);
            site.stop();
            // The files are deleted first, because File.delete does not remove a directory that
            // still holds files.
            for (File file : data.listFiles()) {
                file.delete();
            }
            data.delete();
        }
    }

    @Test
    public void emptyQuestionIsNotSent() throws Exception {
        AIHelperActivity activity = open();
        // Send is pressed with nothing typed, and the chat has to stay empty.
        activity.findViewById(R.id.iv_send).performClick();
        Launcher.settle(activity);
        assertEquals(0, chat(activity).getDataCount());
    }
}
