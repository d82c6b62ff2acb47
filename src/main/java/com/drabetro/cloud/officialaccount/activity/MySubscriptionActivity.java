/*
 * Lists the accounts the current member follows and opens the chosen account's page. loadData runs
 * on every onResume and on retry. It requests the member's subscriptions, refills the accounts
 * list the adapter was built on, and notifies the adapter. The full-screen loading state appears
 * only when the list is empty, and while it is shown a second request is not started. On failure,
 * an empty list shows the retry state; otherwise the old items stay and a toast shows the message.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EduSubscribeListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import app.adapter.PlatformSubscribeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅：当前用户关注的号（每个号带最新一篇的标题、时间和未读数）。
 * 每次回到页面都重新读取，在号主页关注、取消关注后这里随之变化。
 * isEdu 时点开的是教育号主页，否则是号主页。
 */
public class MySubscriptionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        LoadingView.LoadingRetryListener {
    private boolean isEdu;
    private LoadingView loadingView;
    private PlatformSubscribeAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<PlatformDetailEntity> accounts = new ArrayList<>();
    /**
     * Holds the most recent request so onDestroy can cancel it.
     */
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_subscription;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isEdu = getIntent().getBooleanExtra("isEdu", false);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.my_subscription_title);
        titleView.setTitle(isEdu ? R.string.my_subscription_edu_title : R.string.my_subscription_title);
        loadingView = findView(R.id.my_subscription_loading);
        loadingView.setFailedClickListener(this);
        ListView listView = findView(R.id.my_subscription_list);
        listView.setOnItemClickListener(this);
        adapter = new PlatformSubscribeAdapter(this, accounts);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // This only blocks while the loading view is in its loading state. The code below enters
        // that state only when the list is empty, so a refresh with items on screen is not
        // blocked.
        if (loadingView.isLoading()) {
            return;
        }
        if (accounts.isEmpty()) {
            loadingView.startLoading();
        }
        listRequest = CTMediaCloudRequest.getInstance().requestEduMySubscribe(AccountUtils.getMemberId(this), "",
                EduSubscribeListEntity.class, new CmsSubscriber<EduSubscribeListEntity>(this) {
                    @Override
                    public void onSuccess(EduSubscribeListEntity entity) {
                        // The list is cleared only on success, so a failed refresh keeps the
                        // accounts shown before.
                        accounts.clear();
                        if (entity != null && entity.getAccounts() != null) {
                            accounts.addAll(entity.getAccounts());
                        }
                        adapter.notifyDataSetChanged();
                        if (accounts.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // With items on screen, the loading state is ended and the message goes to
                        // a toast instead of the full-screen failure view.
                        if (accounts.isEmpty()) {
                            loadingView.showFailed();
                        } else {
                            loadingView.stopLoading();
                            showToast(message);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlatformDetailEntity account = adapter.getItem(position);
        // Positions without an entity are ignored.
        if (account == null) {
            return;
        }
        // isEdu chooses EducationDetailActivity or OfficalAccountDetailActivity; both receive the
        // same accountid extra.
        Intent intent = new Intent(this, isEdu ? EducationDetailActivity.class : OfficalAccountDetailActivity.class);
        intent.putExtra("accountid", account.getAccountId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onFailedClick() {
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last request issued when the activity is destroyed.
        cancelApiRequest(listRequest);
    }
}
