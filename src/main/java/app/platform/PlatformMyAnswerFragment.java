/*
 * Lists question-and-answer entries for one account in pages of 20 in a pull-to-refresh ListView.
 * A pull down resets page to 1 and requests the list. Scrolling to the end requests the next page
 * while hasNextPage, copied from the server's nextpage flag, says one exists. On success, bindData
 * replaces or appends entries and onPageLoaded advances the page and updates the more-data footer.
 * The time of the last successful load is saved in preferences under a fixed key and shown as the
 * list's last-updated label, and each entry's answered flag is kept only when the entry belongs to
 * the signed-in member.
 */
package app.platform;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import app.official.adapter.PlatformQaListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体问答列表 tab
 */
public class PlatformMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {
    private PlatformQaListAdapter adapter;
    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private ListView innerListView;

    private String accountId;
    /**
     * Reset to 1 on pull down and advanced after every non-null reply, even one with no entries.
     */
    private int page = 1;//初始加载第1页
    private int pageSize = 20;//每页个数
    private List dataList;
    private OpenCmsClient request;

    /**
     * Starts as whether a member id was found, then updateAnswerStatus sets it per entry while
     * binding.
     */
    private boolean isOwnAccount;
    private String memberId;
    /**
     * Seconds since the epoch, as stored in preferences; it is multiplied by 1000 before
     * formatting.
     */
    private long lastRefreshTime;// 刷新问答的时间
    private boolean hasNextPage;// 是否还有下一页数据

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Reads the signed-in member id first so updateAnswerStatus can compare entry owners with
        // it; memberId stays null when there is no account.
        isOwnAccount = loadMemberId();

        // The argument key here is lower-case "accountid", so the fragment needs arguments holding
        // it.
        accountId = getArguments().getString("accountid");
        dataList = new ArrayList();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // Retry goes through the pull-down refresh path with its animation, which resets
                // page to 1 before requesting.
                listView.doPullRefreshing(true, 50);
            }
        });

        listView = (PullToRefreshListView) findView(R.id.lv_platform_my_answer);
        listView.setPullRefreshEnabled(true);
        listView.setOnRefreshListener(this);
        //启用上拉加载更多
        listView.setScrollLoadEnabled(true);
        // More entries load on scrolling to the end, not through a pull-up gesture.
        listView.setPullLoadEnabled(false);
        innerListView = (ListView) listView.getRefreshableView();
        adapter = new PlatformQaListAdapter(currentActivity, dataList);
        innerListView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Defaults to 0 when nothing was saved yet.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_QA_HOME", 0);
        if (listView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            listView.setLastUpdatedLabel(label);
        }

        // The first load always goes through the pull-down path, which sets page to 1 and calls
        // requestQaList.
        listView.doPullRefreshing(true, 50);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With no next page, both refresh indicators are closed and the footer shows no more data,
        // with no request sent.
        if (hasNextPage) {
            requestQaList();
        } else {
            listView.onPullDownRefreshComplete();
            listView.onPullUpRefreshComplete();
            listView.setHasMoreData(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        requestQaList();
    }

    private void requestQaList() {
        // The loading view is hidden before each request so the list shows during the pull
        // animation; success or failure then sets its state again.
        loadingView.setVisibility(View.GONE);
        // Passes the account id, the member id, the fixed argument 0 and the current page; the
        // handle is kept for cancelling in onDestroy and each call replaces it.
        request = CTMediaCloudRequest.getInstance()
                .requestOAFaqList(accountId, null, AccountUtils.getMemberId(currentActivity),
                        0, page, pageSize, PlatformAskBarEntity.class,
                        new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {

                            @Override
                            public void onFailure(String msg) {
                                // Indicators are closed on every failure; only a failed first page
                                // shows the retry view, while later pages leave the list as it
                                // was.
                                finishLoading(false);
                                if (page == 1) {
                                    loadingView.showFailedView();
                                }
                            }

                            @Override
                            public void onSuccess(PlatformAskBarEntity model) {
                                finishLoading(true);
                                // A null reply shows the empty view and leaves page and
                                // hasNextPage unchanged.
                                if (model == null) {
                                    loadingView.showEmptyView();
                                } else {
                                    loadingView.stopLoading();
                                    bindData(model);
                                    onPageLoaded(model);
                                }
                            }
                        });
    }

    /**
     * 接口请求完成
     */
    private void finishLoading(boolean success) {
        listView.onPullDownRefreshComplete();
        // 如果加载完成, 更新下一次刷新的时间
        listView.onPullUpRefreshComplete();
        // Only successful replies update the saved time, so after a failure the label still shows
        // the last good load.
        if (success) {
            saveRefreshTime();
        }
    }

    private void bindData(PlatformAskBarEntity model) {
        if (model == null) {
            return;
        }
        ArrayList<PlatformQAEntity> dataList = model.getData();
        // On page 1 a null or empty list leaves the old entries in place; a non-empty one clears
        // the adapter and inserts the new entries at the front.
        if (page == 1) {
            model.getAccount();
            if (dataList != null && dataList.size() > 0) {
                adapter.clear();
                adapter.insertItemsAtFront(updateAnswerStatus(dataList));
            }
        } else if (dataList != null) {
            adapter.addItems(updateAnswerStatus(dataList));
        }
    }

    private void onPageLoaded(PlatformAskBarEntity model) {
        // E.g. after page 1 with nextpage true, hasNextPage becomes true and page becomes 2, so
        // the next scroll to the end requests page 2.
        hasNextPage = model.isNextpage();

        page++;

        if (!hasNextPage) {
            //全部加载完毕
            listView.setHasMoreData(false);
        } else {
            listView.setHasMoreData(true);
        }
    }

    /**
     * 刷新已回答的状态
     *
     * @param answerList 提问列表
     * @return 更新后的提问列表
     */
    private ArrayList<PlatformQAEntity> updateAnswerStatus(ArrayList<PlatformQAEntity> answerList) {
        // The list is changed in place and also returned; an entry keeps hasAnswer true only when
        // it was already true and its member id equals memberId, so another member's answered
        // entry shows as unanswered.
        for (int i = 0; i < answerList.size(); i++) {
            PlatformQAEntity answer = answerList.get(i);
            if (answer.getMemberId().equals(memberId)) {
                isOwnAccount = true;
            } else {
                isOwnAccount = false;
            }

            if (answer.isHasAnswer() && isOwnAccount) {
                answer.setHasAnswer(true);
            } else {
                answer.setHasAnswer(false);
            }
            answerList.set(i, answer);
        }
        return answerList;
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds; afterViewInit multiplies it by 1000 to turn it back into milliseconds
        // for the label.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_QA_HOME", lastRefreshTime);
        listView.setLastUpdatedLabel(label);
    }

    /**
     * Returns true only when an account exists with a non-empty member id, which is then cached in
     * memberId.
     */
    private boolean loadMemberId() {
        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity != null && !StringUtils.isEmpty(entity.getMemberid())) {
            memberId = entity.getMemberid();
            return true;
        }

        return false;
    }
}
