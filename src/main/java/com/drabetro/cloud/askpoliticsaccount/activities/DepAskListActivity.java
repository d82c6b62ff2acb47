/*
 * Shows a paged list of questions for one department and lets a logged-in member go on to ask a
 * new one. The intent extras read in initData feed two groups of fields. listType, deptId and area
 * select the list request, while the rest are handed on to the next question screen. afterViewInit
 * starts a pull-down refresh, which sets page to 1 and calls loadList; each successful reply
 * becomes PlatformItem rows, which replace the list on page 1 or are appended after it, and then
 * page moves on. The ask button needs a stored member and askkey, then a server check, before
 * openNextPage runs; login results arrive through EventBus in afterLogin, which fetches and stores
 * the askkey.
 */
package com.drabetro.cloud.askpoliticsaccount.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.entity.AskListEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.LoginEntity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import ask.news.adapters.PlatformNewsAdapter;
import app.ask.link.LinkLauncher;
import app.cloud.core.util.PlatformTracker;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政公用列表页
 */
public class DepAskListActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener, OnAddPhotoListener {

    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private TitleView titleView;
    private PlatformNewsAdapter adapter;
    /**
     * Preference key under which the last refresh time is stored, in seconds; initData sets it to
     * "ask_list".
     */
    protected String cacheKey;
    /**
     * Last successful refresh in seconds; multiplied by 1000 before it is formatted as a label.
     */
    private long lastUpdateTime = 0;
    /**
     * Next page to request, starting at 1; a pull-down resets it and handlePageResult raises it
     * after every successful reply.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The three request handles are kept so onDestroy can cancel any call still in flight.
     */
    private OpenCmsClient listRequest;
    private OpenCmsClient allowSubRequest;
    /**
     * True when the last reply held at least one row; onPullUpToRefresh loads more only while it
     * is true.
     */
    private boolean hasMoreData;
    private OpenCmsClient askKeyRequest;
    //问政列表接口参数
    private String area;
    private int listType;
    private int deptId;

    protected RelativeLayout questionLayout;
    protected TextView questionIcon;
    //向下个问政页面传递的参数
    private String deptType;
    private String deptName;
    private String city;
    private int deptTypeId;
    private String deptTypeName;
    private String cityName;
    private String areaName;
    private String type;
    private String cityId;
    private String areaId;
    private String provinceId;

    @Override
    protected int getLayoutId() {
        return R.layout.my_ask_question;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "ask_list";
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        // A missing string extra becomes an empty string, so the list request and the later
        // putExtra calls never receive null.
        area = getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area")
                : "";
        // A missing int extra defaults to 0 for listType, deptId and deptTypeId.
        listType = getIntent().getIntExtra("list_type", 0);
        deptId = getIntent().getIntExtra("dept_id", 0);

        deptType = getIntent().getStringExtra("deptype") != null ? getIntent().getStringExtra("deptype")
                : "";
        deptName = getIntent().getStringExtra("dept_name") != null ? getIntent().getStringExtra("dept_name")
                : "";
        city = getIntent().getStringExtra("city") != null ? getIntent().getStringExtra("city")
                : "";
        deptTypeId = getIntent().getIntExtra("deptypeID",0);
        deptTypeName = getIntent().getStringExtra("deptypeNme") != null ? getIntent().getStringExtra("deptypeNme")
                : "";
        cityName = getIntent().getStringExtra("cityNmae") != null ? getIntent().getStringExtra("cityNmae")
                : "";
        areaName = getIntent().getStringExtra("areaName") != null ? getIntent().getStringExtra("areaName")
                : "";
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type")
                : "";
        cityId= getIntent().getStringExtra("cityid") != null ? getIntent().getStringExtra("cityid")
                : "";
        areaId= getIntent().getStringExtra("areaid") != null ? getIntent().getStringExtra("areaid")
                : "";
        provinceId= getIntent().getStringExtra("proid") != null ? getIntent().getStringExtra("proid")
                : "";


        // Subscribes the method named afterLogin to LoginAccountEntity events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView() {
        // The header text shows the department name, while the title bar keeps a fixed caption.
        TextView tittle = (TextView) this.findViewById(R.id.tittle);
        tittle.setVisibility(View.VISIBLE);
        tittle.setText(deptName);

        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle("问政列表");

        loadingView = (LoadingView) findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));

        refreshView = (PullToRefreshRecyclerView) findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        // More rows are loaded by scrolling, not by pulling up; either way the listener is this
        // activity.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

        adapter = new PlatformNewsAdapter(activity);
        // Row taps come back to onItemClick through OnAddPhotoListener.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));

        //提问按钮
        questionLayout = (RelativeLayout) findView(R.id.ask_questions_rl);
        questionLayout.setVisibility(View.VISIBLE);
        questionLayout.setOnClickListener(this);
        // The ask button gets a round 50dp by 50dp background in the theme's left-to-right
        // gradient colour.
        questionLayout.setBackground(ShapeUtils.createCircleGradientDrawable(
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_50DP),
                getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_50DP),
                TemplateManager.getGradientThemeColor(activity), GradientDrawable.Orientation.LEFT_RIGHT));
        questionIcon = (TextView) findView(R.id.ask_question_icon);
        BgTool.setTextColorAndIcon(activity, questionIcon, R.string.text_icon_write_pen);
    }

    @Override
    protected void afterViewInit() {
        // Retry hides the failure view and reloads with the current page value, so a failed first
        // load asks for page 1 again.
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadingView.hide();
                loadList(listType, deptId, area);
            }
        });

        // The stored value is in seconds, so a saved 1000 becomes 1,000,000 ms before it is
        // formatted.
        lastUpdateTime = XmlUtils.getInstance(activity).getKeyLongValue(cacheKey, 0);
        if (refreshView != null) {
            String formatFreshDateTime = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(formatFreshDateTime);
        }
        // The first load goes through the pull-down path after 50 ms, so page is reset to 1 before
        // loadList runs.
        refreshView.doPullRefreshing(true, 50L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshBase) {
        // With page at 1, appendItems clears the adapter instead of appending, so a refresh
        // replaces the whole list.
        page = 1;
        loadList(listType, deptId, area);
    }

    /**
     * Requests one page of pageSize rows for the given list type, department and area; the
     * callbacks update the list, the loading view and the paging state.
     */
    private void loadList(int listType, int deptId, String area) {
        listRequest = CTMediaCloudRequest.getInstance().suglistbydept(listType, deptId, area, page, pageSize,
                AskListEntity.class, new CmsSubscriber<AskListEntity>(activity) {

                    @Override
                    public void onSuccess(AskListEntity entity) {
                        // A null reply shows the empty view and returns before page or hasMoreData
                        // change.
                        if (entity == null) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.hide();
                        stopRefreshing(true);
                        List<PlatformItem> platformItems = new ArrayList<>();
                        // A null app list is treated as zero rows, which gives an empty page.
                        for (int i = 0; entity.app != null && i < entity.app.size(); i++) {
                            PlatformItem item = new PlatformItem();
                            AskListEntity askListEntity = entity.app.get(i);
                            item.setTitle(askListEntity.title);
                            item.setThumb(askListEntity.attachments);
                            item.setStatus_str(askListEntity.status_str);
                            item.setStatus(askListEntity.cstatus);
                            item.setTime(askListEntity.created_at);
                            item.setContentId(askListEntity.id);
                            item.detail_url = askListEntity.detail_url;
                            platformItems.add(item);
                        }
                        // appendItems must run before handlePageResult, because it checks page ==
                        // 1 to clear the list; if page were raised first, a refresh would append
                        // to old rows.
                        appendItems(platformItems);
                        handlePageResult(entity);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        // A failure closes the refresh indicators without saving a new refresh
                        // time and shows the retry view.
                        stopRefreshing(false);
                        loadingView.loadFailed();
                        ToastUtils.show(activity, getString(R.string.load_fail));
                    }

                });
    }

    /**
     * The label is formatted from milliseconds, but the stored value is whole seconds; for example
     * 1,234,567 ms is saved as 1234.
     */
    private void saveRefreshTime() {
        String formatDateTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(formatDateTime);
    }

    /**
     * On page 1 the adapter is emptied first, so an empty first page leaves an empty list; later
     * pages are appended, and a null list is ignored.
     */
    private void appendItems(List<PlatformItem> pagerList) {
        if (pagerList != null) {
            if (page == 1) {
                adapter.clearList();
            }
            adapter.appendToList(pagerList);
        }
    }

    /**
     * Any non-empty reply counts as having more data, so a short page (for example 5 of 20 rows)
     * still lets one more request run, and the empty reply that follows ends the paging.
     */
    private void handlePageResult(AskListEntity entity) {
        hasMoreData = entity.app != null && entity.app.size() > 0;
        page++;
        refreshView.setHasMoreData(hasMoreData);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshBase) {
        // With nothing left to load, the indicators are closed and the footer is kept in its
        // no-more-data state without a request.
        if (hasMoreData) {
            loadList(listType, deptId, area);
        } else {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }
    }

    /**
     * Closes both the pull-down and pull-up indicators; the refresh time is saved only when
     * saveTime is true.
     */
    private void stopRefreshing(boolean saveTime) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (saveTime) {
            saveRefreshTime();
        }
    }

    @Override
    public void onItemClick(int i, View view) {
        // Taps on an empty or missing list are ignored.
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            return;
        }
        // The position i is used directly as the index into the adapter's list.
        PlatformItem entity = (PlatformItem) this.adapter.getList().get(i);
        entity.setIsReaded(1);

        // The row is marked as read under "PLATFORM" followed by its content id, then its detail
        // page opens with title, URL and thumbnail.
        PlatformTracker.markRead(activity, view, "PLATFORM" + entity.getContentId());
        LinkLauncher.Companion.openNewsDetail(this,entity.getTitle(),entity.detail_url,entity.getThumb());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_questions_rl:
                // checkLogin shows a login prompt and returns false when something is missing;
                // only after it passes is the server asked with the stored askkey.
                if (checkLogin(LoginType.ADDCONSULT)) {
                    checkAllowSub(XmlUtils.getInstance(activity).getKeyStringValue("askkey", ""));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检测是否能提交问题
     */
    private void checkAllowSub(String askKey) {
        // Asks the server whether a question may be submitted with this askkey; any success opens
        // the next page without reading the reply, and a failure shows the server's message.
        allowSubRequest = CTMediaCloudRequest.getInstance().requestallowsubActity(askKey, AskListEntity.class,
                new CmsSubscriber<AskListEntity>(activity) {
                    @Override
                    public void onSuccess(AskListEntity entity) {
                        openNextPage();
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        stopRefreshing(false);
                        ToastUtils.show(activity, failureMsg);
                    }
                });
    }

    /**
     * 登陆后
     */
    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Only successful logins of type ADDCONSULT or LOGIN fetch the askkey; this does not
        // continue to the question page, so the member taps the button again.
        if (loginAccountEntity.isSuccess) {
            if (loginAccountEntity.loginType == LoginType.ADDCONSULT || loginAccountEntity.loginType == LoginType.LOGIN) {
                loadAskKey(AccountUtils.getMemberId(activity));
            }
        }
    }

    /**
     * 获取问政接口的askkey
     *
     * @param mid 会员ID
     */
    private void loadAskKey(String mid) {
        // Fetches the askkey for member mid and stores skey under "askkey" and mid under "mid",
        // the keys checkLogin and onClick read.
        askKeyRequest = CTMediaCloudRequest.getInstance().requestAskkey(
                mid, LoginEntity.class, new CmsSubscriber<LoginEntity>(activity) {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        // A null reply is ignored and leaves any stored askkey as it was.
                        if (data == null) {
                            return;
                        }
                        String askkey = data.app.skey;
                        XmlUtils.getInstance(DepAskListActivity.this.activity).saveKey("askkey", askkey);
                        XmlUtils.getInstance(DepAskListActivity.this.activity).saveKey("mid", data.app.mid);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(DepAskListActivity.this.activity, DepAskListActivity.this
                                .getString(R.string.load_fail));
                    }
                });
    }

    /**
     * An empty "askstatement" preference means the statement screen has not been seen, so
     * AskStatementActivity opens; otherwise AskQuestionActivity opens. Both get the same extras,
     * and some keys here differ from those read in initData, for example deptypeName here against
     * deptypeNme there.
     */
    private void openNextPage() {
       //判断是否看了须知第一次没看
       String askstatement= XmlUtils.getInstance(activity).getKeyStringValue("askstatement","");
        //第一次进
        if(StringUtils.isEmpty(askstatement)){
            Intent intent = new Intent(activity, AskStatementActivity.class);
            intent.putExtra("deptype", deptType);
            intent.putExtra("dept_name", deptName);
            intent.putExtra("city", city);
            intent.putExtra("dept_id", deptId);
            intent.putExtra("area", area);

            intent.putExtra("cityID",deptTypeId);
            intent.putExtra("cityNmae",cityName);
            intent.putExtra("deptypeName",deptTypeName);
            intent.putExtra("deptypeID",deptTypeId);
            intent.putExtra("areaName",areaName);
            intent.putExtra("type",type);
            intent.putExtra("cityid",cityId);
            intent.putExtra("areaid",areaId);
            intent.putExtra("proid",provinceId);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(activity, 0);
        }else {
            Intent intent = new Intent(activity, AskQuestionActivity.class);
            intent.putExtra("deptype", deptType);
            intent.putExtra("dept_name", deptName);
            intent.putExtra("city", city);
            intent.putExtra("dept_id", deptId);
            intent.putExtra("area", area);

            intent.putExtra("cityID",deptTypeId);
            intent.putExtra("cityNmae",cityName);
            intent.putExtra("deptypeName",deptTypeName);
            intent.putExtra("deptypeID",deptTypeId);
            intent.putExtra("areaName",areaName);
            intent.putExtra("type",type);
            intent.putExtra("cityid",cityId);
            intent.putExtra("areaid",areaId);
            intent.putExtra("proid",provinceId);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(activity, 0);
        }

    }

    /**
     * 检测是否已登录
     */
    protected boolean checkLogin(final LoginType loginType) {
        // Login counts as complete only with an account, a non-empty member id and a non-empty
        // stored askkey; otherwise a dialog offers login with loginType, and this returns false at
        // once without waiting for the dialog.
        AccountEntity account = AccountUtils.getAccountEntity(activity);
        String askKey = XmlUtils.getInstance(activity).getKeyStringValue("askkey", "");
        if (account == null
                || StringUtils.isEmpty(account.getMemberid())
                || StringUtils.isEmpty(askKey)) {
            DialogUtils.getInstance(activity).createAlertDialog(null, getString(R.string.please_login),
                    getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            //跳转到登陆
                            ActivityUtils.startLoginActivity(activity, loginType);
                        }
                    }
            ).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cancels all three requests and removes the EventBus subscription so callbacks do not reach a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(allowSubRequest);
        cancelApiRequest(askKeyRequest);
        EventBus.getDefault().unregister(this);
    }
}
