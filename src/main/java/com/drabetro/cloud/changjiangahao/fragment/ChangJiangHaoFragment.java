/*
 * Shows a paged, pull-to-refresh list of accounts fetched for the current member, lets the user
 * follow or unfollow each one, and opens an account's detail screen on tap. pageIndex is the
 * shared cursor: first display, pull-down and retry reset it to 1, and loadData advances it only
 * after a successful response. Page 1 therefore replaces the adapter's data, while later pages are
 * appended. The LoadingView covers the list while nothing is loaded and switches to an empty or
 * failed state. A follow toggle updates the tapped entity in place and redraws the adapter rather
 * than reloading the list.
 */
package com.drabetro.cloud.changjiangahao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.OfficalAccountDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import app.adapter.PlatformAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用 308（长江号）的栏目：长江号列表，可关注/取消关注，点击进入号的主页。
 */
public class ChangJiangHaoFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, PlatformAdapter.PlatformClickListener, LoadingView.LoadingRetryListener {

    private PullToRefreshListView refreshView;
    private LoadingView loadingView;
    private PlatformAdapter adapter;
    /**
     * Next page to request, starting at 1; only onSuccess increments it.
     */
    private int pageIndex = 1;
    /**
     * A page with fewer entries than this turns off further loading.
     */
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.changjianghao_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.changjianghao_list);
        // Turns off the pull-up gesture and turns on scroll loading; the next page is requested
        // through onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        ListView listView = refreshView.getRefreshableView();
        // Starts empty; the first successful page fills it through setData.
        adapter = new PlatformAdapter(currentActivity, new ArrayList<PlatformDetailEntity>());
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        // 离开后回来时页面重建，从第一页重新加载
        pageIndex = 1;
        loadData();
    }

    private void loadData() {
        // Requests page pageIndex for the current member. The response can arrive after the
        // fragment has been detached, which is why both callbacks check isAdded first.
        CTMediaCloudRequest.getInstance().requestNewOASubscribeList(AccountUtils.getMemberId(currentActivity), pageIndex, pageSize,
                "", "", "", "", PlatformListEntity.class, new CmsSubscriber<PlatformListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformListEntity result) {
                        // Dropping the result once the fragment is detached keeps it from touching
                        // views and currentActivity that no longer belong to a live screen.
                        if (!isAdded()) {
                            return;
                        }
                        // Both indicators are closed because the request may have come from a
                        // pull-down, a scroll load, or neither.
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // A null result or a null data list is handled as an empty page.
                        List<PlatformDetailEntity> platforms = result == null || result.getData() == null
                                ? new ArrayList<PlatformDetailEntity>() : result.getData();
                        // Page 1 replaces everything, for example after a pull-down, so stale
                        // entries do not remain; later pages are appended.
                        if (pageIndex == 1) {
                            adapter.setData(currentActivity, platforms);
                        } else {
                            adapter.addItems(platforms);
                        }
                        // Checks the adapter's total rather than this page, so an empty later page
                        // still leaves the loaded list visible.
                        if (adapter.getCount() == 0) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                        // With pageSize 20, a page of 20 keeps loading enabled, while a page of 7
                        // or an empty page ends it.
                        refreshView.setHasMoreData(platforms.size() >= pageSize);
                        // Advanced only on success, so after a failure the next pull-up asks for
                        // the same page again.
                        pageIndex++;
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!isAdded()) {
                            return;
                        }
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // The failed state replaces the list only when nothing is shown. With
                        // items already loaded, a failure leaves them in place and shows no
                        // message.
                        if (adapter.getCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Reset so the response replaces the adapter's data instead of appending to it.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Uses pageIndex as the last success left it, which is the next page.
        loadData();
    }

    @Override
    public void onFailedClick() {
        // Retry starts over from page 1 and shows the loading state again.
        pageIndex = 1;
        loadingView.startLoading();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(currentActivity, OfficalAccountDetailActivity.class);
        // The detail screen receives the tapped entry's account id under the "accountid" extra.
        intent.putExtra("accountid", adapter.getItem(position).getAccountId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * 关注/取消关注
     */
    @Override
    public void onItemClick2(int position, final PlatformDetailEntity entity) {
        // Following needs a logged-in member; otherwise login opens and no request is sent.
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.DEFAULT_TYPE);
            return;
        }
        // The direction is fixed by the state at tap time: 0 means not followed, so the request
        // follows; any other value unfollows.
        final boolean subscribe = entity.getIssubscribed() == 0;
        CmsSubscriber<PlatformCommon> subscriber = new CmsSubscriber<PlatformCommon>(currentActivity) {
            @Override
            public void onSuccess(PlatformCommon data) {
                if (!isAdded()) {
                    return;
                }
                // Changes the same entity instance the adapter displays and moves the count by
                // one, for example 12 to 13 on follow, without reloading the list.
                entity.setIssubscribed(subscribe ? 1 : 0);
                entity.setSubscribeNum(entity.getSubscribeNum() + (subscribe ? 1 : -1));
                adapter.notifyDataSetChanged();
                ToastUtils.show(currentActivity, getString(subscribe ? R.string.attention_success : R.string.attention_cancel_success));
            }

            @Override
            public void onFailure(String error) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.show(currentActivity, getString(subscribe ? R.string.attention_fail : R.string.attention_cancel_fail));
            }
        };
        String memberId = AccountUtils.getMemberId(currentActivity);
        // One subscriber serves both calls, and its captured subscribe flag picks which messages
        // it shows.
        if (subscribe) {
            CTMediaCloudRequest.getInstance().subscribeOA(memberId, entity.getAccountId(), PlatformCommon.class, subscriber);
        } else {
            CTMediaCloudRequest.getInstance().unsubscribeOA(memberId, entity.getAccountId(), PlatformCommon.class, subscriber);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
