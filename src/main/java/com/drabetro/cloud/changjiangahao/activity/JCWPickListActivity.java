/*
 * Lists accounts 20 at a time from one of three sources chosen by the intent's type: editor's
 * choice, most influential, or a category whose id and title are passed in. loadData sends the
 * page counter with the type id, keyword and area tag. A page-1 response replaces the shared
 * accounts list, later pages append to it, and page advances after each success. The first load,
 * pull-down and retry all work from page 1, while pull-up asks for the next page. Each row's
 * follow button calls changeAttention, which flips the follow flag and count locally only after
 * the server confirms.
 */
package com.drabetro.cloud.changjiangahao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.OfficalAccountDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 长江号列表：编辑精选（type=isChooice）、最具影响力（type=isInfluence）或一个分类（area_id、tittle）的号，
 * 可关注、取消关注，点开进入号主页。
 */
public class JCWPickListActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, LoadingView.LoadingRetryListener {
    /**
     * Page size sent to the server; a page shorter than this counts as the last one, so 20 items
     * keeps scroll loading on and 19 turns it off.
     */
    private static final int PAGE_SIZE = 20;
    /** 号的分类：1 编辑精选，0 最具影响力，否则分类的 area_id */
    protected String typeId = "";
    /** 地区（同城） */
    protected String tag = "";
    /** 搜索关键字 */
    protected String keyword = "";
    /**
     * Shown in the title bar; for a category it comes from the "tittle" extra and is null if that
     * extra is missing.
     */
    protected String title = "";
    /**
     * Read at start and read again before each follow change, since the user may log in after this
     * screen opens.
     */
    private String memberId;
    /**
     * Next page to request; it starts at 1, pull-down and retry set it back to 1, and only a
     * success raises it, so a failed request is retried at the same page.
     */
    private int page = 1;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private AccountAdapter adapter;
    /**
     * The same list object is handed to the adapter through setData; loadData changes it in place
     * and notifies, so it must not be replaced with a new list.
     */
    private final List<PlatformDetailEntity> accounts = new ArrayList<>();
    /**
     * Only the latest list request is kept, and that one is cancelled on destroy.
     */
    private OpenCmsClient listRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jcw_pick_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        memberId = AccountUtils.getMemberId(this);
        String type = getIntent().getStringExtra("type");
        // Any other value, including a missing type, takes the category branch, where typeId is
        // null if area_id is absent.
        if ("isChooice".equals(type)) {
            typeId = "1";
            title = getString(R.string.jcw_editor_choice);
        } else if ("isInfluence".equals(type)) {
            typeId = "0";
            title = getString(R.string.jcw_influence);
        } else {
            typeId = getIntent().getStringExtra("area_id");
            title = getIntent().getStringExtra("tittle");
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.jcw_title_view);
        titleView.setTitle(title);
        loadingView = findView(R.id.jcw_loading_view);
        loadingView.setFailedClickListener(this);
        refreshListView = findView(R.id.jcw_list_view);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new AccountAdapter();
        adapter.setData(this, accounts);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // The full loading state appears only on the first load; pull refreshes rely on the list's
        // own indicators.
        loadingView.startLoading();
        loadData();
    }

    private void loadData() {
        // keyword and tag keep their empty defaults unless a subclass changes them.
        listRequest = CTMediaCloudRequest.getInstance().requestNewOASubscribeList(memberId, page, PAGE_SIZE, keyword, typeId, tag, "",
                PlatformListEntity.class, new CmsSubscriber<PlatformListEntity>(this) {
                    @Override
                    public void onSuccess(PlatformListEntity entity) {
                        // A null entity or null data counts as an empty page, not as an error.
                        List<PlatformDetailEntity> list = entity == null || entity.getData() == null
                                ? new ArrayList<PlatformDetailEntity>() : entity.getData();
                        // Clearing only on page 1 makes a refresh replace the list and a load-more
                        // append to it; when page 3 is requested, its items go after the first 40.
                        if (page == 1) {
                            accounts.clear();
                        }
                        accounts.addAll(list);
                        adapter.notifyDataSetChanged();
                        refreshListView.setHasMoreData(list.size() >= PAGE_SIZE);
                        finishRefreshing();
                        if (accounts.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                        }
                        // Raised after success, so after the first load page is 2 and the next
                        // pull-up asks for page 2.
                        page++;
                    }

                    @Override
                    public void onFailure(String message) {
                        // Page stays as it was; with items already on screen only a toast appears
                        // and the list stays visible.
                        finishRefreshing();
                        if (accounts.isEmpty()) {
                            loadingView.showFailed();
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    private void finishRefreshing() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    /**
     * Reads the follow state once: issubscribed 0 means follow, any other value means unfollow.
     * Local state changes only in onSuccess; an account with 10 followers that was not followed
     * becomes flag 1 with count 11.
     */
    private void changeAttention(final PlatformDetailEntity account) {
        // When not logged in this opens login and leaves the account as it was; the user taps
        // again after logging in.
        if (!ActivityUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        memberId = AccountUtils.getMemberId(this);
        final boolean subscribe = account.getIssubscribed() == 0;
        CmsSubscriber<PlatformCommon> subscriber = new CmsSubscriber<PlatformCommon>(this) {
            @Override
            public void onSuccess(PlatformCommon common) {
                account.setIssubscribed(subscribe ? 1 : 0);
                account.setSubscribeNum(account.getSubscribeNum() + (subscribe ? 1 : -1));
                adapter.notifyDataSetChanged();
                showToast(subscribe ? R.string.attention_success : R.string.attention_cancel_success);
            }

            @Override
            public void onFailure(String message) {
                showToast(subscribe ? R.string.attention_fail : R.string.attention_cancel_fail);
            }
        };
        if (subscribe) {
            CTMediaCloudRequest.getInstance().subscribeOA(memberId, account.getAccountId(), PlatformCommon.class, subscriber);
        } else {
            CTMediaCloudRequest.getInstance().unsubscribeOA(memberId, account.getAccountId(), PlatformCommon.class, subscriber);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Page reset so the response clears and replaces the list.
        page = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Uses the current page, which the last success already advanced.
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against no item at this position.
        PlatformDetailEntity account = adapter.getItem(position);
        if (account == null) {
            return;
        }
        Intent intent = new Intent(this, OfficalAccountDetailActivity.class);
        intent.putExtra("accountid", account.getAccountId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    public void onFailedClick() {
        // Retry restarts from page 1 with the full loading state.
        page = 1;
        loadingView.startLoading();
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest list request; follow requests are not kept here.
        cancelApiRequest(listRequest);
    }

    /**
     * 号的一行：头像、名称、简介、关注按钮
     */
    private class AccountAdapter extends BaseListAdapter<PlatformDetailEntity> {

        /**
         * Reuses convertView when one is given and rebinds every field, the button's listener
         * included, so a recycled row shows only the current account.
         */
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.editor_choiceness_item, parent, false);
            }
            // items is the accounts list passed in through setData, so position indexes it
            // directly.
            final PlatformDetailEntity account = items.get(position);
            RoundImageView iconView = convertView.findViewById(R.id.platform_icon);
            TextView titleView = convertView.findViewById(R.id.platform_title);
            TextView msgView = convertView.findViewById(R.id.platform_msg);
            TextView stateView = convertView.findViewById(R.id.platform_indicator_state);
            ImageLoader.getInstance().displayImage(account.getAvatar(), iconView, ImageOptionsUtils.getListOptions(16));
            titleView.setText(account.getAccountName());
            msgView.setText(account.getDesc());
            // Uses the same 0 check as changeAttention, so the button text matches what a tap will
            // do.
            if (account.getIssubscribed() == 0) {
                stateView.setText(R.string.subscribe_jcw);
                stateView.setTextColor(Color.parseColor("#f24444"));
                stateView.setBackground(getResources().getDrawable(R.drawable.shape_corner_25));
            } else {
                stateView.setText(R.string.booked_jcw);
                stateView.setTextColor(Color.parseColor("#ffffff"));
                stateView.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_25));
            }
            // A new listener on every bind captures this row's account and replaces the old one,
            // keeping taps tied to the current item.
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeAttention(account);
                }
            });
            return convertView;
        }
    }
}
