/*
 * Shows a paged list of question entries for one account, fetched for the current member, behind a
 * login hint when the arguments say the user is not signed in. afterViewInit restores the last
 * refresh time and calls updateLoginHint, which either shows the hint or starts a pull refresh.
 * Pulling down resets page to 1, and scrolling to the end loads the next page only while
 * hasNextPage is set. Each successful response completes the refresh indicators, saves the refresh
 * time, appends entries through markAnswered and advances page. All callbacks share page,
 * hasNextPage, isLogin and the cached memberId.
 */
package app.poa.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import app.poa.adapter.PlatformMyAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlatformMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {
    /**
     * The 1-based page requested next. It is reset to 1 on pull-down and incremented after each
     * successful response that is not an empty first page.
     */
    private int page = 1;
    private int pageSize = 20;
    private LoadingView loadingView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private int accountId;
    private PlatformMyAnswerAdapter adapter;
    private List items;
    /**
     * Defaults to true when there are no arguments. If a bundle is given, a missing isLogin key
     * reads as false.
     */
    private boolean isLogin = true;
    private String memberId;
    private OpenCmsClient requestCall;
    /**
     * Seconds since the epoch of the last successful load, persisted under PLATFORM_MY_QA.
     */
    private long lastUpdateTime;
    private boolean hasNextPage;
    private RelativeLayout loginHintLayout;
    private TextView loginButton;

    /**
     * Both indicators are completed because the same callback serves pull-down and scroll loads.
     * The time is saved only after a success.
     */
    private void finishLoading(boolean updateTime) {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        if (updateTime) {
            saveRefreshTime();
        }
    }

    /**
     * A null response counts as having no next page, yet page still advances. Example: if page 2
     * returns nextpage true, page becomes 3 and scroll loading stays on.
     */
    private void updatePaging(POADataEntity dataEntity) {
        hasNextPage = dataEntity != null && dataEntity.isNextpage();
        page++;
        pullListView.setHasMoreData(hasNextPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (null != bundle) {
            accountId = bundle.getInt("accountid");
        }
        if (bundle != null) {
            isLogin = bundle.getBoolean("isLogin");
        }
        items = new ArrayList();

    }

    @Override
    protected void initView(View rootView) {
        loginHintLayout = (RelativeLayout) findView(R.id.rl_login_hint);
        loginButton = (TextView) findView(R.id.platform_login_in);
        loginButton.setOnClickListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retry goes back through updateLoginHint, so a failed load is retried only while isLogin
        // is true.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                updateLoginHint();
            }
        });
        pullListView = (PullToRefreshListView) findView(R.id.lv_platform_my_answer);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setOnRefreshListener(this);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullLoadEnabled(false);
        listView = pullListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(currentActivity, R.color.color_f4f4f4)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_5DP));
        adapter = new PlatformMyAnswerAdapter(currentActivity, items);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.platform_login_in) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.POAHOMEMYQA);
        }
    }

    @Override
    protected void afterViewInit() {
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_MY_QA", 0);
        if (pullListView != null) {
            // The stored value is in seconds, so it is scaled to milliseconds for the label. It is
            // 0 before any load has been saved.
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            pullListView.setLastUpdatedLabel(label);
        }
        updateLoginHint();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Called from outside after sign-in. It clears the hint and starts a programmatic pull
     * refresh, and from then on markAnswered keeps the server's answered flags.
     */
    public void refreshAfterLogin() {
        isLogin = true;
        loginHintLayout.setVisibility(View.GONE);
        pullListView.doPullRefreshing(true, 50);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        loadFaqList();
    }

    private void loadFaqList() {
        // Hides the full-screen state view before each request; the list's refresh indicators show
        // progress instead.
        loadingView.setVisibility(View.GONE);
        requestCall = CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId, getMemberId(), null, 1, page,
                pageSize, POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity poaDataEntity) {
                        finishLoading(true);
                        // An empty result replaces the list with the empty view only on page 1. An
                        // empty later page falls through and appends nothing.
                        if ((poaDataEntity == null || poaDataEntity.getData() == null || poaDataEntity.getData().size()
                                == 0) && page == 1) {
                            loadingView.showEmpty();
                            return;
                        }

                        loadingView.hideLoading();
                        appendData(poaDataEntity);
                        updatePaging(poaDataEntity);
                    }

                    @Override
                    public void onFailure(String s) {
                        finishLoading(false);
                        // A failure on page 1 has no rows to keep, so the full failed view with
                        // retry is shown. Later pages keep their rows and show a toast instead.
                        if (page == 1) {
                            loadingView.showFailed();
                        } else {
                            ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                        }
                    }
                });

    }

    private void appendData(POADataEntity poaDataEntity) {
        if (poaDataEntity == null || poaDataEntity.getData() == null) {
            return;
        }
        List<POAItemEntity> dataList = poaDataEntity.getData();
        // Here page is still the number just loaded, because updatePaging runs after appendData.
        // Page 1 replaces the existing rows.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(markAnswered(dataList));
    }

    private List<POAItemEntity> markAnswered(List<POAItemEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            POAItemEntity entity = list.get(i);
            // Signed-out users never see an entry as answered: isHasAnswer true with isLogin false
            // becomes false. The list is changed in place and returned.
            entity.setHasAnswer(entity.isHasAnswer() && isLogin);
            list.set(i, entity);
        }
        return list;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // When there is no next page, the scroll load is closed at once and more-data stays off,
        // so no request is sent.
        if (hasNextPage) {
            loadFaqList();
        } else {
            pullListView.onPullDownRefreshComplete();
            pullListView.onPullUpRefreshComplete();
            pullListView.setHasMoreData(false);
        }
    }

    private void updateLoginHint() {
        if (isLogin) {
            loginHintLayout.setVisibility(View.GONE);
            pullListView.doPullRefreshing(true, 50);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
        }
    }

    private String getMemberId() {
        // The id is cached after the first non-null lookup. While no account exists it stays null
        // and is looked up again on each call.
        if (memberId != null) {
            return memberId;
        }

        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private void saveRefreshTime() {
        // 更新下拉刷新时间标签
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_MY_QA", lastUpdateTime);
        pullListView.setLastUpdatedLabel(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest list request is held, so that is the one passed to cancelApiRequest.
        cancelApiRequest(requestCall);
    }
}
