/*
 * Runs an AI assistant chat screen: it loads the assistant's home configuration once, then streams
 * answers to typed or preset questions into a chat list. loadIndexData fills indexData, from which
 * initHeader builds the optional header and setupAppsList builds the horizontal guide row. A
 * question from the input box, a guide chip or the header goes through sendQuestion, which appends
 * a question row and starts the SseClient. The client reports back through the
 * EventHandler.Callback methods, which add or update answer rows on the UI thread, and onFinished
 * allows the next question by clearing requesting. The requesting flag, page number and scroll
 * timestamp are shared by these callbacks.
 */
package com.drabetro.cloud.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.task.activity.TaskCenterActivity;
import com.drabetro.cloud.entities.AIHelperAnswerEntity;
import com.drabetro.cloud.entities.AIHomeIndexEntity;
import com.drabetro.cloud.entities.AIHuoDongEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.AIHelperHeaderView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.adapter.AiChatAdapter;
import app.adapter.BaseRecyclerAdapter;
import app.cloud.core.adapter.GuideAdapter;
import api.client.sse.EventHandler;
import api.client.sse.SseClient;

import java.util.ArrayList;
import java.util.List;

public class AIHelperActivity extends BaseActivity implements LoadingView.LoadingRetryListener, EventHandler.Callback, AIHelperHeaderView.ActionListener {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter listView;
    private ImageView sendButton;
    private EditText inputEdit;
    private ImageView closeButton;
    private AiChatAdapter adapter;
    private AIHelperHeaderView headerView;
    private LoadingView loadingView;
    private ImageView logoView;
    private RecyclerView appsRecycler;
    /**
     * Created on the first question and reused for all later ones; stopped by the close button and
     * in onDestroy.
     */
    private SseClient presenter;
    /**
     * True from sendQuestion until onFinished; while set, further questions are ignored, so only
     * one stream runs at a time.
     */
    private boolean requesting;
    /**
     * Sent with each question: 1 for the first question on this screen, then set to 0 by
     * onFinished, so every later question is sent with 0. The header presets are hidden only while
     * it is 1.
     */
    private int page = 1;
    private AIHomeIndexEntity indexData;
    /**
     * Time of the last accepted scroll in scrollToPosition; onFinished resets it to 0 so the
     * closing scroll is not dropped.
     */
    private long lastScrollTime;
    /**
     * Chips shown in appsRecycler, with the deep-think toggle inserted at index 0 when enabled;
     * click positions index straight into this list.
     */
    private List<AIHomeIndexEntity.Preset.ListData.GuideData> guideList;

    /**
     * Adds the user's row, marked finished and still thinking; the thinking mark is cleared by
     * removeThinkingItem once a reply arrives.
     */
    private void addQuestionItem(String question) {
        AIHelperAnswerEntity entity = new AIHelperAnswerEntity();
        entity.setAnswer(false);
        entity.setQuestion(question);
        entity.setFinish(true);
        entity.setThinking(true);
        ArrayList<AIHelperAnswerEntity> itemList = new ArrayList<>();
        itemList.add(entity);
        adapter.addItems(itemList);
        listView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Clears the thinking mark on the last data item, if set, and redraws its row; items without
     * the mark are left untouched. getDataCount indexes the data while getItemCount gives adapter
     * positions.
     */
    private void removeThinkingItem() {
        int lastIndex = adapter.getDataCount() - 1;
        int position = adapter.getItemCount() - 1;
        AIHelperAnswerEntity answer = adapter.getItem(lastIndex);
        if (answer.isThinking()) {
            answer.setThinking(false);
            adapter.notifyItemChanged(position - 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_helper;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    /**
     * Builds the chip row from the preset bot list plus, when the first switch entry's response
     * has switch_response 1, a deep-think toggle. If there are no guides and no toggle the row
     * gets no adapter. Example: two bot guides with the switch on give three chips, the toggle at
     * 0 and the guides at 1 and 2.
     */
    private void setupAppsList() {
        List<AIHomeIndexEntity.Preset.ListData.GuideData> appList = indexData.getPreset().getList().getSwitchX();
        guideList = indexData.getPreset().getList().getBot();
        // A missing bot list becomes empty so the toggle can still be inserted into it.
        if (guideList == null) {
            guideList = new ArrayList<>();
        }
        boolean shouldShowDeepThink = appList != null && appList.size() > 0 && appList.get(0).getResponse() != null && appList.get(0).getResponse().getSwitch_response() == 1;
        if (guideList.size() == 0 && !shouldShowDeepThink) {
            return;
        }

        appsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        GuideAdapter questionsAdapter = new GuideAdapter();
        if (shouldShowDeepThink) {
            // the deep-think switch is always the first entry of the list
            AIHomeIndexEntity.Preset.ListData.GuideData deepThinkData = new AIHomeIndexEntity.Preset.ListData.GuideData();
            // The toggle chip starts from the deep-think value held in AppData.
            deepThinkData.setDeepThink(AppData.getInstance().isAIDeepThink());
            deepThinkData.setClue("深度思考");
            guideList.add(0, deepThinkData);
        }
        questionsAdapter.setData(this, guideList);
        questionsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 flips the deep-think preference in AppData, which sendQuestion reads
                // for every question; any other position sends that chip's clue as a question.
                if (shouldShowDeepThink && position == 0) {
                    boolean isDeepThink = AppData.getInstance().isAIDeepThink();
                    isDeepThink = !isDeepThink;
                    AppData.getInstance().setAIDeepThink(isDeepThink);
                    AIHomeIndexEntity.Preset.ListData.GuideData deepThinkData = guideList.get(0);
                    deepThinkData.setDeepThink(AppData.getInstance().isAIDeepThink());
                    questionsAdapter.notifyItemChanged(0);
                } else {
                    sendQuestion(guideList.get(position).getClue());
                }
            }
        });
        appsRecycler.setAdapter(questionsAdapter);
    }

    /**
     * Shows the logo when one is given, and adds the header only when there is intro text or
     * top_preset_enable is 1; otherwise headerView stays null, which sendQuestion checks before
     * hiding presets.
     */
    private void initHeader() {
        String logo = indexData.getLogo();
        if (!StringUtils.isEmpty(logo)) {
            ImageLoader2.getInstance(this).displayImage(logo, logoView, null);
        }
        boolean shouldShowHeader = !StringUtils.isEmpty(indexData.getIntro()) || indexData.getPreset().getTop_preset_enable() == 1;
        if (!shouldShowHeader) return;
        headerView = new AIHelperHeaderView(this);
        headerView.setData(indexData);
        headerView.setAIHelperHeaderActionListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * With showLoading true this is the initial load: the loading view is shown, a null result
     * counts as failure, and the header and chip row are built. With false it is a quiet refresh
     * that only replaces the header's top presets and ignores failures.
     */
    private void loadIndexData(final boolean showLoading) {
        if (showLoading) loadingView.loadingStart();
        CTMediaCloudRequest.getInstance().getAIHelperIndexData(AccountUtils.getMemberId(this), AIHomeIndexEntity.class, new CmsSubscriber<AIHomeIndexEntity>(this) {
            @Override
            public void onSuccess(AIHomeIndexEntity entity) {
                if (showLoading && entity == null) {
                    loadingView.loadingFailed();
                    return;
                }
                loadingView.loadingSuccess();
                indexData = entity;
                if (showLoading) {
                    initHeader();
                    setupAppsList();
                } else {
                    updateTopPreset();
                }
            }

            @Override
            public void onFailure(String code) {
                if (showLoading) loadingView.loadingFailed();
            }
        });
    }

    private void updateTopPreset() {
        // Returns if any level of the preset chain down to the top list is missing.
        if (indexData == null || indexData.getPreset() == null || indexData.getPreset().getList() == null || indexData.getPreset().getList().getTop() == null)
            return;
        headerView.setTopPresets(indexData.getPreset().getList().getTop());
    }

    // scrolls at most once per second; a running scroll is stopped instead
    private void scrollToPosition(final int toPosition) {
        // Example: calls at 0, 400 and 1200 ms; the first scrolls, the second returns here, the
        // third scrolls again.
        if (System.currentTimeMillis() - lastScrollTime < 1000) return;
        lastScrollTime = System.currentTimeMillis();
        LinearLayoutManager linearManager = (LinearLayoutManager) listView.getLayoutManager();
        // When idle, the smooth scroll is posted to the list's queue instead of running at once;
        // while moving, the scroll is only stopped and a later accepted call does the scrolling.
        if (listView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(toPosition);
                }
            });
        } else {
            listView.stopScroll();
        }
    }

    /**
     * Ignored while a stream runs. Adds the question row, sets requesting, then streams with
     * member id, page and the deep-think flag as 1 or 0.
     */
    private void sendQuestion(String question) {
        if (requesting) return;
        if (page == 1 && headerView != null) {
            headerView.hidePresets();
        }
        addQuestionItem(question);
        requesting = true;
        if (presenter == null) {
            // The client is built once with this activity as the callback target.
            EventHandler eventHandler = new EventHandler(this);
            presenter = new SseClient(eventHandler, this);
        }
        presenter.startListening(AccountUtils.getMemberId(this), page, AppData.getInstance().isAIDeepThink() ? 1 : 0, question);
    }

    /**
     * Builds an activity-list answer row carrying the list and centre url, then on the UI thread
     * clears thinking, appends the row and scrolls to the end.
     */
    @Override
    public void onHuodongList(ArrayList<AIHuoDongEntity> list, String huodongCenterUrl) {
        AIHelperAnswerEntity entity = new AIHelperAnswerEntity();
        entity.setAnswer(true);
        entity.setAnswerType("huodong");
        entity.setHuoDongList(list);
        entity.setHuoDongCenterUrl(huodongCenterUrl);
        final ArrayList<AIHelperAnswerEntity> itemList = new ArrayList<>();
        itemList.add(entity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeThinkingItem();
                adapter.addItems(itemList);
                int position = adapter.getItemCount() - 1;
                scrollToPosition(position);
            }
        });
    }

    @Override
    public void onCommonResult(String result, String thinkContent, String answerType) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the end as it stands before any row is added; the one-second throttle
                // keeps frequent chunks from issuing a scroll each.
                int position = adapter.getItemCount() - 1;
                scrollToPosition(position);
                if (adapter.isLastFinished()) {
                    removeThinkingItem();
                    AIHelperAnswerEntity entity = new AIHelperAnswerEntity();
                    entity.setAnswer(true);
                    entity.setAnswerType(answerType);
                    if (!StringUtils.isEmpty(result)) {
                        entity.setCommonQAResult(result);
                    }
                    if (!StringUtils.isEmpty(thinkContent)) {
                        entity.setCommonQAReasonContent(thinkContent);
                    }
                    ArrayList<AIHelperAnswerEntity> itemList = new ArrayList<>();
                    itemList.add(entity);
                    adapter.addItems(itemList);
                } else {
                    int lastIndex = adapter.getDataCount() - 1;
                    AIHelperAnswerEntity entity = (AIHelperAnswerEntity) adapter.getItem(lastIndex);
                    if (!StringUtils.isEmpty(result)) {
                        entity.setCommonQAResult(result);
                    }
                    if (!StringUtils.isEmpty(thinkContent)) {
                        entity.setCommonQAReasonContent(thinkContent);
                    }
                    adapter.notifyItemChanged(position - 1);
                }
            }
        });
    }

    @Override
    public void onGuideClick(AIHomeIndexEntity.Preset.ListData.GuideData guide) {
        sendQuestion(guide.getClue());
    }

    @Override
    public void onNewsResult(List<NewItem> newsList) {
        int lastIndex = adapter.getDataCount() - 1;
        int position = adapter.getItemCount() - 1;
        AIHelperAnswerEntity entity = adapter.getItem(lastIndex);
        entity.setNewItemList(newsList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(position);
                adapter.notifyItemChanged(position - 1);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadIndexData(true);
    }

    @Override
    public void onFinished() {
        page = 0;
        requesting = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeThinkingItem();
                adapter.markLastFinished();
                lastScrollTime = 0;
                listView.stopScroll();
                scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshRecyclerView) findView(R.id.refreshView);
        sendButton = (ImageView) findView(R.id.iv_send);
        inputEdit = (EditText) findView(R.id.edt_ai_msg);
        appsRecycler = (RecyclerView) findView(R.id.recycler_apps);
        loadingView = (LoadingView) findView(R.id.loadingView);
        logoView = (ImageView) findView(R.id.iv_ai_logo);
        closeButton = (ImageView) findView(R.id.iv_close);
        closeButton.setOnClickListener(this);
        loadingView.setFailedClickListener(this);
        sendButton.setOnClickListener(this);
        // Pull refresh and load-more are switched off; the inner list gets the chat adapter and a
        // footer layout.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        listView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        adapter = new AiChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setFooterLayout(R.layout.layout_ai_list_footer);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Close stops any stream before finishing. Send ignores empty input, hides the keyboard,
        // sends the text and clears the box.
        switch (v.getId()) {
            case R.id.iv_close:
                if (presenter != null) {
                    presenter.stopListening();
                }
                finish();
                break;
            case R.id.iv_send:
                String question = inputEdit.getText().toString();
                if (StringUtils.isEmpty(question)) return;
                closeKeyboard();
                sendQuestion(question);
                inputEdit.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window is set up for a transparent status bar with content laid out beneath it
        // before the base class runs.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stream when the screen goes away without the close button.
        if (presenter != null) {
            presenter.stopListening();
        }
    }

    @Override
    public void onFailedClick() {
        // Retrying from the loading view repeats the full initial load.
        loadIndexData(true);
    }

    @Override
    public void onAppSetting(int app, String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeThinkingItem();
            }
        });
        switch (app) {
            case 0:
                Intent intent = new Intent(AIHelperActivity.this, LinkActivity.class);
                intent.putExtra("url", data);
                startActivity(intent);
                break;
            case 1:
                startActi(IntegarlMallActivity.class);
                break;
            case 2:
                openServerApp();
                break;
            case 3:
                startActi(TaskCenterActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens ServerActivity with a MenuEntity of type app and id 210, using the base class's
     * activity reference, then applies the activity animation with argument 0.
     */
    public void openServerApp() {
        MenuEntity playtogetherEntity = new MenuEntity();
        playtogetherEntity.setType("app");
        playtogetherEntity.setAppid(210);
        Intent playIntent = new Intent(activity, ServerActivity.class);
        playIntent.putExtra("MenuEntity", playtogetherEntity);
        activity.startActivity(playIntent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
