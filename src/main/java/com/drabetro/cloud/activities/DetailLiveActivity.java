/*
 * Loads a live item's detail and either hands video lives to the full-screen page or shows text
 * lives here with a host-message page and a chat page. initData checks the item, starts the audio
 * service and registers for share and state events. initView builds the two pager pages in code.
 * afterViewInit calls loadDetail, whose first successful text-live result creates both adapters
 * and starts the self-repeating refresh. The per-list id watermarks, the paused flag and the two
 * drafts are the state shared between the refresh, the lifecycle callbacks and the reply page
 * round-trip.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBLiveShareEntity;
import com.drabetro.cloud.entities.EBLiveStateEntity;
import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.entities.LiveDetailItem;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.adapter.LiveChatAdapter;
import app.adapter.LiveStudioAdapter;
import app.adapter.ViewListPagerAdapter;
import app.misc.CacheHelper;
import app.misc.ShareDialogHelper;
import de.greenrobot.event.EventBus;

/**
 * 直播详情（"newItem"）：取直播信息，视频直播（竖屏 media_type 2、横屏 3）带着取到的 "liveDetail" 转到
 * {@link FullScreenLiveActivity}；图文直播留在本页：“直播”页是主持人发布的消息（{@link LiveStudioAdapter}，
 * 图文、视频、音频，音频由 {@link FiveAudioPlayService} 播放），“聊天”页是观众评论（{@link LiveChatAdapter}），
 * 每 10 秒取一次新消息；底部写评论，点消息回复（{@link LiveReplyCommentActivity}），没发出的内容留作草稿。
 */
public class DetailLiveActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code for the reply page; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_REPLY = 500;
    /**
     * Seconds between refresh rounds, turned into milliseconds for postDelayed (10 gives 10000
     * ms).
     */
    private static final int REFRESH_SECONDS = 10;
    /**
     * Message codes the cache handler expects from CacheHelper: likes carry a HashMap of states,
     * audio carries an ArrayList of urls.
     */
    private static final int CACHE_LIKES = 101;
    private static final int CACHE_AUDIO = 103;

    private NewItem newItem;
    private LiveDetailItem liveDetail;

    private LoadingView loadingView;
    private TextView titleView;
    private ImageView thumbView;
    private TextView statusView;
    private TextView joinNumView;
    private TextView descView;
    private TextView studioTabView;
    private TextView chatTabView;
    private ViewPager pager;
    private RecyclerViewWithHeaderFooter studioRecycler;
    private ListView chatListView;

    private LiveStudioAdapter studioAdapter;
    private LiveChatAdapter chatAdapter;
    private OpenCmsClient detailRequest;
    private OpenCmsClient studioRequest;
    private OpenCmsClient chatRequest;
    /**
     * Highest host-message id shown so far; -1 means nothing loaded yet, which makes the first
     * non-empty batch replace the list instead of being inserted. Requests send max(studioLastId,
     * 0), so -1 goes out as 0.
     */
    private int studioLastId = -1;
    /**
     * Highest chat id shown so far, with the same -1 meaning; chat batches are always appended,
     * never replace the list.
     */
    private int chatLastId = -1;
    /** 回复直播消息时没发出的内容 */
    private String draft;
    /** 写评论、回复评论时没发出的内容 */
    private String commentDraft;
    /** 正在写评论（底部写评论打开的回复页） */
    private boolean writingComment;
    /**
     * Set in onPause and cleared in onResume; while true both loaders return before sending, and
     * onResume reads the old value to decide whether to restart the refresh.
     */
    private boolean paused;

    /**
     * Main-thread handler that runs the refresh loop; onDestroy clears everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run loads both lists and then reposts itself, so one post starts a cycle that lasts
     * until removeCallbacks runs in onPause or onDestroy. A second post while one is queued would
     * run two cycles side by side.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadStudioMessages();
            loadChatMessages();
            handler.postDelayed(this, REFRESH_SECONDS * 1000);
        }
    };
    /**
     * Receives the cache results that setupLists asks CacheHelper for; the what code and the
     * runtime type of obj are both checked before the unchecked cast, and anything else is
     * dropped.
     */
    private final Handler cacheHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (studioAdapter == null) {
                return;
            }
            if (msg.what == CACHE_LIKES && msg.obj instanceof HashMap) {
                studioAdapter.setLikedStates((HashMap<Integer, Boolean>) msg.obj);
            } else if (msg.what == CACHE_AUDIO && msg.obj instanceof ArrayList) {
                studioAdapter.setAudioUrls((ArrayList<String>) msg.obj);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_live;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // Without an item or a content id there is nothing to request, so the page closes.
        if (newItem == null || TextUtils.isEmpty(newItem.getContentid())) {
            finishActi(this, 1);
            return;
        }
        // The audio service plays host audio messages; onDestroy tells it to clear its player.
        startService(new Intent(this, FiveAudioPlayService.class));
        // Handlers are registered by method name, so renaming onShareLive or onLiveState stops
        // their events from arriving.
        EventBus.getDefault().register(this, "onShareLive", EBLiveShareEntity.class);
        EventBus.getDefault().register(this, "onLiveState", EBLiveStateEntity.class);
    }

    @Override
    protected void initView() {
        loadingView = findView(R.id.live_loading_view);
        titleView = findView(R.id.live_title);
        thumbView = findView(R.id.live_thumb);
        statusView = findView(R.id.live_status);
        joinNumView = findView(R.id.live_join_num);
        descView = findView(R.id.live_desc);
        studioTabView = findView(R.id.live_tab_studio);
        chatTabView = findView(R.id.live_tab_chat);
        pager = findView(R.id.live_pager);
        findView(R.id.live_back).setOnClickListener(this);
        findView(R.id.live_write_comment).setOnClickListener(this);
        studioTabView.setOnClickListener(this);
        chatTabView.setOnClickListener(this);

        // Both pages are built in code; their order in the list is the pager index (0 host
        // messages, 1 chat), which onClick, onPageSelected and onActivityResult rely on.
        studioRecycler = new RecyclerViewWithHeaderFooter(this);
        studioRecycler.setLayoutManager(new LinearLayoutManager(this));
        chatListView = new ListView(this);
        chatListView.setDivider(null);
        pager.setAdapter(new ViewListPagerAdapter(Arrays.asList(studioRecycler, chatListView)));
        pager.addOnPageChangeListener(this);
        // Called by hand so the tabs are coloured for the first page, which the listener is not
        // told about.
        onPageSelected(0);

        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadDetail();
            }
        });
        // Shows the list title until the detail arrives; bindDetail then replaces it with the
        // server title.
        if (newItem != null) {
            titleView.setText(newItem.getTitle());
        }
    }

    @Override
    protected void afterViewInit() {
        if (newItem != null) {
            loadDetail();
        }
    }

    /**
     * Shows loading, requests the detail and routes the result: null shows no data, media_type
     * above 1 leaves for the full-screen page, anything else binds the header. setupLists runs
     * only while studioAdapter is null, so a retry that succeeds again does not rebuild the
     * adapters or start a second refresh cycle.
     */
    private void loadDetail() {
        loadingView.startLoading();
        detailRequest = CTMediaCloudRequest.getInstance().requestLiveVideoDetail(newItem.getContentid(),
                newItem.getSiteid(), LiveDetailItem.class, new CmsSubscriber<LiveDetailItem>(this) {
                    @Override
                    public void onSuccess(LiveDetailItem result) {
                        if (result == null) {
                            loadingView.showNoData();
                            return;
                        }
                        liveDetail = result;
                        // For example media_type 2 or 3 leaves, media_type 1 stays on this page.
                        if (result.getMedia_type() > 1) {
                            openFullScreenLive();
                            return;
                        }
                        loadingView.stopLoading();
                        bindDetail();
                        if (studioAdapter == null) {
                            setupLists();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    /** 视频直播在全屏直播间里看 */
    private void openFullScreenLive() {
        Intent intent = new Intent(this, FullScreenLiveActivity.class);
        intent.putExtra("newItem", newItem);
        intent.putExtra("liveDetail", liveDetail);
        startActivity(intent);
        // Finishing here keeps this page out of the back stack, so back from the full-screen page
        // skips it.
        finish();
    }

    private void bindDetail() {
        titleView.setText(liveDetail.getTitle());
        descView.setText(liveDetail.getDesc());
        descView.setVisibility(TextUtils.isEmpty(liveDetail.getDesc()) ? View.GONE : View.VISIBLE);
        // The pv count fills the joined-count string resource.
        joinNumView.setText(getString(R.string.live_join_num, String.valueOf(liveDetail.getPv())));
        // Status mapping: 0 or 1 shows not started, 3 or 6 shows live, any other value (2, 4, 5
        // and so on) shows ended.
        int status = liveDetail.getStatus();
        if (status == 0 || status == 1) {
            statusView.setText(R.string.live_not_started);
        } else if (status == 3 || status == 6) {
            statusView.setText(R.string.live_in);
        } else {
            statusView.setText(R.string.live_ended);
        }
        if (TextUtils.isEmpty(liveDetail.getThumb())) {
            thumbView.setVisibility(View.GONE);
        } else {
            thumbView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(liveDetail.getThumb(), thumbView);
        }
    }

    /**
     * Needs liveDetail and newItem set. Creates both adapters, asks CacheHelper for liked states
     * and played audio (answered through cacheHandler) and posts the refresh, whose first round
     * runs at once.
     */
    private void setupLists() {
        String memberId = AccountUtils.getMemberId(this);
        studioAdapter = new LiveStudioAdapter(this, liveDetail.getLiveid(), liveDetail.getTitle(),
                newItem.getContentid(), newItem.getSiteid());
        studioRecycler.setAdapter(studioAdapter);
        chatAdapter = new LiveChatAdapter(this, liveDetail.getLiveid());
        chatListView.setAdapter(chatAdapter);
        CacheHelper.loadLikesCache(this, newItem.getSiteid(), memberId, newItem.getContentid(),
                liveDetail.getLiveid(), cacheHandler);
        CacheHelper.loadAudioPlayedCache(this, newItem.getSiteid(), newItem.getContentid(), cacheHandler);
        handler.post(refreshRunnable);
    }

    /** 新消息：id 比已有的都大的，按服务器的顺序（新的在前） */
    private List<LiveMetaDataEntity> newerThan(List<LiveMetaDataEntity> messages, int lastId) {
        // A null list gives an empty result. Example: lastId 40 and ids [43, 41, 40, 38] give [43,
        // 41]; with lastId -1 every non-negative id passes.
        List<LiveMetaDataEntity> newer = new ArrayList<>();
        if (messages != null) {
            for (LiveMetaDataEntity message : messages) {
                if (message.getId() > lastId) {
                    newer.add(message);
                }
            }
        }
        return newer;
    }

    /**
     * Folds the ids into the running maximum: [43, 41] with lastId 40 gives 43. Callers pass
     * max(lastId, 0), so the result is never negative and marks the list as loaded.
     */
    private int maxId(List<LiveMetaDataEntity> messages, int lastId) {
        for (LiveMetaDataEntity message : messages) {
            lastId = Math.max(lastId, message.getId());
        }
        return lastId;
    }

    /**
     * Differs from loadChatMessages only in the empty member id and the false flag; a failure is
     * ignored and the next refresh round asks again from the same id.
     */
    private void loadStudioMessages() {
        if (paused) {
            return;
        }
        studioRequest = CTMediaCloudRequest.getInstance().requestLiveContent("", liveDetail.getLiveid(),
                Math.max(studioLastId, 0), 0, newItem.getSiteid(), false, LiveContentEntity.class,
                new CmsBackgroundSubscriber<LiveContentEntity>(this) {
                    @Override
                    public void onSuccess(LiveContentEntity result) {
                        List<LiveMetaDataEntity> messages = newerThan(result == null ? null : result.getData(), studioLastId);
                        if (messages.isEmpty()) {
                            return;
                        }
                        // The first batch fills the list; later batches go on top and the list
                        // scrolls to row 0, because the server lists the newest message first.
                        if (studioLastId < 0) {
                            studioAdapter.setList(messages);
                        } else {
                            studioAdapter.insertItemsAtTop(messages);
                            studioRecycler.scrollToPosition(0);
                        }
                        // Updated only after the adapter has the messages, so the next request
                        // starts from the newest id shown.
                        studioLastId = maxId(messages, Math.max(studioLastId, 0));
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Chat messages arrive newest first, are reversed to oldest first, appended, and the list
     * jumps to its last row. Example: [52, 51] is appended as 51, 52, and chatLastId becomes 52
     * (computed before the reverse, which does not change the maximum).
     */
    private void loadChatMessages() {
        if (paused) {
            return;
        }
        chatRequest = CTMediaCloudRequest.getInstance().requestLiveContent(AccountUtils.getMemberId(this),
                liveDetail.getLiveid(), Math.max(chatLastId, 0), 0, newItem.getSiteid(), true, LiveContentEntity.class,
                new CmsBackgroundSubscriber<LiveContentEntity>(this) {
                    @Override
                    public void onSuccess(LiveContentEntity result) {
                        List<LiveMetaDataEntity> messages = newerThan(result == null ? null : result.getData(), chatLastId);
                        if (messages.isEmpty()) {
                            return;
                        }
                        chatLastId = maxId(messages, Math.max(chatLastId, 0));
                        Collections.reverse(messages);
                        chatAdapter.addItems(messages);
                        chatListView.setSelection(chatAdapter.getCount() - 1);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /** 聊天里已有的评论（回复页用来拦下重复的评论） */
    public List<LiveMetaDataEntity> getCommentList() {
        // Always a new ArrayList, so callers may keep or send it; before the adapters exist it is
        // empty.
        return chatAdapter == null ? new ArrayList<LiveMetaDataEntity>() : new ArrayList<>(chatAdapter.getItems());
    }

    public String getCommentDraft() {
        return commentDraft;
    }

    public String getDraft() {
        return draft;
    }

    /**
     * Checks run in order: detail loaded, comments enabled, then logged in, where the login page
     * opens instead. writingComment marks the coming result as belonging to the comment draft.
     */
    private void writeComment() {
        if (liveDetail == null) {
            return;
        }
        if (!liveDetail.isComment_on()) {
            ToastUtils.show(this, getString(R.string.notcomment));
            return;
        }
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        Intent intent = new Intent(this, LiveReplyCommentActivity.class);
        // getCommentList always returns an ArrayList, so the Serializable cast holds.
        intent.putExtra("commentList", (Serializable) getCommentList());
        intent.putExtra("liveid", liveDetail.getLiveid());
        intent.putExtra("rtype", "comment");
        intent.putExtra("draft", commentDraft);
        intent.putExtra("siteid", newItem.getSiteid());
        writingComment = true;
        startActivityForResult(intent, REQUEST_REPLY);
    }

    /**
     * writingComment is read and cleared first so each result is routed once. RESULT_OK clears the
     * draft (null). Otherwise the returned draft extra is kept, and a result with no data or no
     * draft extra leaves both drafts as they were. A reply started from the host page goes to
     * draft, and everything else goes to commentDraft. Example: replying on the chat page and
     * backing out with "hi" sets commentDraft to "hi". Both lists are then reloaded at once so a
     * sent message shows without waiting for the next round.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_REPLY) {
            return;
        }
        boolean wasComment = writingComment;
        writingComment = false;
        if (data != null && (resultCode == RESULT_OK || data.hasExtra("draft"))) {
            String left = resultCode == RESULT_OK ? null : data.getStringExtra("draft");
            if (!wasComment && pager.getCurrentItem() == 0) {
                draft = left;
            } else {
                commentDraft = left;
            }
        }
        if (liveDetail != null && studioAdapter != null) {
            loadStudioMessages();
            loadChatMessages();
        }
    }

    /** A host message was liked (3) or its audio started (1): its row shows it */
    public void onLiveState(EBLiveStateEntity entity) {
        // The event's content is not read; every row is redrawn and reads its own state.
        if (studioAdapter != null) {
            studioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the detail for the share fields; the event's text becomes the summary unless it is
     * empty, in which case the description is used.
     */
    public void onShareLive(EBLiveShareEntity entity) {
        if (liveDetail == null) {
            return;
        }
        NewsDetailEntity share = new NewsDetailEntity();
        share.setTitle(liveDetail.getTitle());
        share.setContentid(newItem.getContentid());
        share.setShare_url(liveDetail.getShareurl());
        share.setSummary(TextUtils.isEmpty(entity.text) ? liveDetail.getDesc() : entity.text);
        share.setShare_image(liveDetail.getThumb());
        ShareDialogHelper.showShareDialog(this, share);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.live_back) {
            finishActi(this, 1);
        } else if (id == R.id.live_write_comment) {
            writeComment();
        } else if (id == R.id.live_tab_studio) {
            pager.setCurrentItem(0);
        } else if (id == R.id.live_tab_chat) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int themeColor = ActivityUtils.getThemeColor(this);
        // The selected tab takes the theme colour and the other turns grey.
        studioTabView.setTextColor(position == 0 ? themeColor : Color.parseColor("#666666"));
        chatTabView.setTextColor(position == 1 ? themeColor : Color.parseColor("#666666"));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks new requests and stops the cycle; a request already sent still delivers its
        // result.
        paused = true;
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean wasPaused = paused;
        paused = false;
        // Restarts only after a real pause and only once lists exist; the first resume does not
        // post because setupLists does.
        if (wasPaused && studioAdapter != null) {
            handler.post(refreshRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued refresh before the requests are cancelled, then unregisters events
        // and tells the audio service to clear its player.
        handler.removeCallbacksAndMessages(null);
        cancelApiRequest(detailRequest);
        cancelApiRequest(studioRequest);
        cancelApiRequest(chatRequest);
        EventBus.getDefault().unregister(this);
        if (studioAdapter != null) {
            studioAdapter.unregisterEventBus();
        }
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_CLEAR_PLAYER));
    }
}
