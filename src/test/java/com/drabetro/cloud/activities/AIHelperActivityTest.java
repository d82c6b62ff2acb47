package com.drabetro.cloud.activities;

import android.os.Looper;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapter.AiChatAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AI helper sends the typed question and shows the answer the server streams. */
@RunWith(RobolectricTestRunner.class)
public class AIHelperActivityTest {

    private static AiChatAdapter chat(AIHelperActivity activity) {
        PullToRefreshRecyclerView refresh = activity.findViewById(R.id.refreshView);
        return (AiChatAdapter) ((RecyclerViewWithHeaderFooter) refresh.getRefreshableView()).getAdapter();
    }

    private static AIHelperActivity open() throws Exception {
        Launcher.startServer();
        AIHelperActivity activity = Robolectric.buildActivity(AIHelperActivity.class).setup().get();
        Launcher.settle(activity);
        return activity;
    }

    @Test
    public void questionGetsTheStreamedAnswer() throws Exception {
        AIHelperActivity activity = open();
        AiChatAdapter chat = chat(activity);
        EditText input = activity.findViewById(R.id.edt_ai_msg);
        input.setText("赤壁有什么好玩的");
        activity.findViewById(R.id.iv_send).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("赤壁有什么好玩的", chat.getItem(0).getQuestion());

        String end = "所以只能把问题原样告诉你。";
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline
                && !(chat.getDataCount() == 2 && chat.getItem(1).isFinish())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, chat.getDataCount());
        AIHelperAnswerEntity answer = chat.getItem(1);
        assertTrue(answer.isAnswer());
        assertEquals("common", answer.getAnswerType());
        assertEquals("你问的是：“赤壁有什么好玩的”。这里是本地演示服务器，没有接入大模型，" + end, answer.getCommonQAResult());
        assertFalse(chat.getItem(0).isThinking());
    }

    @Test
    public void emptyQuestionIsNotSent() throws Exception {
        AIHelperActivity activity = open();
        activity.findViewById(R.id.iv_send).performClick();
        Launcher.settle(activity);
        assertEquals(0, chat(activity).getDataCount());
    }
}
