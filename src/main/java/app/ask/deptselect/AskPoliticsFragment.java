/*
 * Shows the home screen of a question-to-government section: a paged list of asks under three
 * header views (a search bar, a slide carousel and a grid of eight function tiles), and sends each
 * tap to the matching screen. Startup runs through initData, initView and then afterViewInit,
 * which starts a pull refresh and the tile-settings request. Each pull-down resets page to 1 and
 * calls loadHomeList, whose success appends rows, advances page and reloads the slides. The tile
 * grid is built locally in a fixed order and then patched with server entries from homePageData,
 * so the grid click handler depends on that order. Posting and the personal list need a member id
 * plus an askkey stored in preferences, and that key is fetched when a login event arrives over
 * EventBus.
 */
package app.ask.deptselect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.askpoliticsaccount.activities.AskQuestionActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskRankActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskSearchActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.AskStatementActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.DepTypeActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.MyAskActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.NewDepartmentListActivity;
import com.drabetro.cloud.askpoliticsaccount.activities.ThreeCommonActivity;
import com.drabetro.cloud.askpoliticsaccount.entity.AskCategroyEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.AskHomePageData;
import com.drabetro.cloud.askpoliticsaccount.entity.AskListEntity;
import com.drabetro.cloud.askpoliticsaccount.entity.LoginEntity;
import com.drabetro.cloud.askpoliticsaccount.view.AskSlideView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import ask.news.adapters.CategoryAdapter;
import ask.news.adapters.PlatformNewsAdapter;
import app.ask.link.LinkLauncher;
import app.cloud.core.util.PlatformTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for pull and scroll-load events of the list, taps on list rows (the position and view
 * overload), taps on grid tiles (the AdapterView overload) and taps on slides.
 */
public class AskPoliticsFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener, OnAddPhotoListener,AdapterView.OnItemClickListener,SingleTouchListener {
    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformNewsAdapter adapter;
    /**
     * Preference key under which the last refresh time is saved; it holds the menu id as text and
     * stays null when no entity argument was passed.
     */
    private String menuKey;
    /**
     * Handles of in-flight requests, kept so onDestroy can cancel them.
     */
    private OpenCmsClient homeRequest;
    private OpenCmsClient extraRequest;
    private OpenCmsClient keyRequest;
    private OpenCmsClient subscribeRequest;
    private MenuChildEntity menuEntity;
    /**
     * Last successful refresh time in seconds, both in memory and in preferences; it is multiplied
     * by 1000 before formatting.
     */
    private long lastRefreshTime = 0;
    /**
     * Next page to request, starting at 1; it is reset to 1 on pull-down and advanced after each
     * successful page.
     */
    private int page = 1;
    private int pageSize = 20;
    private String pageSource;
    /**
     * 是否有下一页
     */
    private boolean hasMore;
    protected BaseSlideNewsView slideView;
    private SlideNewsEntity slideNews;
    /**
     * Tile list backing the grid; indexes 0 to 7 must match the cases in the grid click handler,
     * which dispatches by index.
     */
    private List<AskCategroyEntity> categories = new ArrayList<AskCategroyEntity>();
    private CategoryAdapter categoryAdapter;
    private ScrollViewGridView categoryGrid;
    /**
     * Server tile settings; while null, mergeCategoryUrls changes nothing.
     */
    private AskHomePageData homePageData;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_politics_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The argument bundle must exist, since getArguments() is used without a check; a missing
        // entity only leaves menuKey null.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");

        if (menuEntity != null) {
            menuKey = String.valueOf(menuEntity.getMenuid());
        }
        pageSource = getArguments().getString("pageSource");
        // Registers afterLogin by name for LoginAccountEntity events; onDestroy unregisters it, so
        // the two must stay paired.
        EventBus.getDefault().register(this,"afterLogin",LoginAccountEntity.class);
    }

    /**
     * 登录成功以后的处理问政所需的akskEY
     * @param event
     */
    public void afterLogin(LoginAccountEntity event){
        // Only successful logins of the ADDCONSULT or LOGIN types refresh the stored askkey for
        // the current member; ADDCONSULT is the type checkLogin passes for tiles 0 and 7.
        if(event.isSuccess){
            if(event.loginType == LoginType.ADDCONSULT || event.loginType == LoginType.LOGIN){
                loadAskKey(AccountUtils.getMemberId(currentActivity));
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        loadingView = (LoadingView) findView(R.id.ask_politics_loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                // Retry hides the failure view and starts a pull refresh, which goes through
                // onPullDownToRefresh and so restarts from page 1.
                loadingView.showContent();
                refreshView.doPullRefreshing(true, 50);
            }
        });
        refreshView = (PullToRefreshRecyclerView) findView(R.id.ask_politics);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = (RecyclerViewWithHeaderFooter) refreshView.getRefreshableView();
        //刷新配置
        refreshView.setPullLoadEnabled(false);
        // Scroll-to-end loading replaces pull-up loading; reaching the end calls
        // onPullUpToRefresh.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView,imageLoader, true,true));
        //列表适配器设置
        adapter = new PlatformNewsAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));

        initHeaders();
    }

    /**
     * 设置头部
     */
    private void initHeaders() {
        View searchLayout = LayoutInflater.from(currentActivity).inflate(R.layout.ask_search_view_five, null);
        // This fragment's onClick opens the search screen for any click it receives, and this
        // header is the view registered with it here.
        searchLayout.setOnClickListener(this);
        recyclerView.addHeaderView(searchLayout);

        //首页头部轮播图
        slideView = new AskSlideView(currentActivity);
        // Slide taps arrive in onSingleTouch with the tapped index.
        slideView.setSingleTouchListener(this);
        LinearLayout slideLayout = new LinearLayout(currentActivity);
        slideLayout.addView(slideView);
        recyclerView.addHeaderView(slideLayout);

        View categoryView=  LayoutInflater.from(currentActivity).inflate(R.layout.ask_politics_head, null);
        categoryGrid = (ScrollViewGridView) categoryView.findViewById(R.id.ask_cateryoy_grid);
        // A colour drawable of 0 is fully transparent, so the grid draws no selection highlight.
        categoryGrid.setSelector(new ColorDrawable(0));
        // Tile taps go to the AdapterView onItemClick overload, not the list-row one.
        categoryGrid.setOnItemClickListener(this);
        recyclerView.addHeaderView(categoryView);
    }

    /**
     * 加载首页列表
     */
    private void loadHomeList() {
            // Requests the page held in page; page is changed only by handlePageResult after a
            // successful response.
            homeRequest = CTMediaCloudRequest.getInstance().requestAskHomeActity(page, pageSize,AskListEntity.class, new CmsSubscriber<AskListEntity>(currentActivity) {

                @Override
                public void onSuccess(AskListEntity respone) {
                    // A null body returns here without completing the refresh indicators; the
                    // empty state is shown only on page 1.
                    if (respone == null) {
                        if (page == 1) {
                            loadingView.showNoData();
                        }
                        return;
                    }
                    loadingView.showContent();
                    finishRefresh(true);
                    List<PlatformItem> items = new ArrayList<PlatformItem>();
                    // A null app list yields zero items, because the loop condition checks for
                    // null on every pass.
                    for (int i = 0; respone.app != null && i< respone.app.size(); i++){
                        PlatformItem item = new PlatformItem();
                        AskListEntity entity = respone.app.get(i);
                        item.setTitle(entity.title);
                        item.setThumb(entity.attachments);
                        item.setStatus_str(entity.status_str);
                        item.setStatus(entity.cstatus);
                        item.setTime(entity.updated_at);
                        item.setContentId(entity.id);
                        item.detail_url = entity.detail_url;
                        items.add(item);
                    }
                    // appendItems must run before handlePageResult: it clears the adapter while
                    // page is still 1, and handlePageResult then increments page, so swapping them
                    // would append page 1 onto the old rows.
                    appendItems(items);
                    handlePageResult(respone);
                    // The slides are fetched again after every successful page, including
                    // scroll-loaded ones.
                    loadSlideNews(currentActivity, menuEntity);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // On a later page a failure only stops the indicators; the rows already shown
                    // stay and page is not advanced, so the next scroll load asks for the same
                    // page again.
                    finishRefresh(false);
                    if (page == 1) {
                        loadingView.showFailed();
                        ToastUtils.show(getContext(), getString(R.string.load_fail));
                    }
                }
            });

    }

    /**
     * 公有号加载首页头部轮播图
     *
     * @param context
     * @param menuEntity
     */
    private void loadSlideNews(Context context, MenuChildEntity menuEntity) {
        //拼接初始化在线轮播图
        String slideText = String.valueOf(213);
        // Only the slide part of the response is used; menuEntity must be non-null because its
        // getters are called directly.
        CTMediaCloudRequest.getInstance().requestNewsListData(TemplateManager
                .getTemplates(context), slideText, 1, 1, "" + menuEntity.getSiteid(),
                menuEntity.getSlider() == null ? null : "" + menuEntity.getSlider().getId(),
                menuEntity.getContent() == null ? null : "" + menuEntity.getContent().getId(),
                menuEntity.getSharesiteid(), AccountUtils.getMemberId(context), LocationUtils.getInstance()
                        .getAreas(), MenuListEntity.class, new CmsSubscriber<MenuListEntity>(context) {

                    @Override
                    public void onSuccess(MenuListEntity respone) {
                        slideNews = new SlideNewsEntity();
                        // Replaces the carousel content with the server's slide list each time;
                        // the earlier slideNews object is dropped.
                        slideNews.setLists(respone.getSlide().getLists());
                        slideNews.setQtime(2);
                        slideView.bindData(slideNews);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Stops both refresh indicators, which the list request has already
                        // finished on its own success.
                        finishRefresh(false);
                    }
                });

    }

    /**
     * 处理数据和分页
     * @param respone
     */
    private void handlePageResult(AskListEntity respone) {
        List<AskListEntity> messages = respone.app;
        // Any non-empty page means more may follow: a page of 20 and a page of 3 both set hasMore
        // true, and only an empty or missing list sets it false. Example: page 1 returns 20 rows,
        // so page becomes 2 and scroll loading stays on; page 2 returns none, so page becomes 3
        // and loading stops.
        hasMore = messages != null && messages.size() > 0;
        page++;
        refreshView.setHasMoreData(hasMore);
    }

    /**
     * 刷新或加载完成
     *
     * @param updateTime
     */
    private void finishRefresh(boolean updateTime) {
        // Both indicators are completed because either a pull-down or a scroll load may have
        // started this request.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        // Only successful loads move the saved refresh time.
        if (updateTime) {
            updateRefreshTime();
        }
    }

    @Override
    protected void afterViewInit() {
        // Reads the saved seconds under menuKey, defaulting to 0 when nothing was stored.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuKey, 0);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // Starts the first load through the pull-refresh path, which calls onPullDownToRefresh;
        // the tile settings are requested alongside it.
        refreshView.doPullRefreshing(true, 50);
        loadHomePageSetting();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(currentActivity, AskSearchActivity.class));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Resetting page makes appendItems clear the adapter when this page arrives.
        page = 1;
        loadHomeList();
        // Settings are requested again on pull-down only while none have been received.
        if(homePageData == null){
            loadHomePageSetting();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases pullToRefresh) {
        // hasMore is set by handlePageResult from the size of the last page.
        if (hasMore) {
            loadHomeList();
        } else {
            // With no more pages, both indicators are closed so the footer does not stay in its
            // loading state.
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
            refreshView.setHasMoreData(false);
        }
    }

    @Override
  public void onSingleTouch(int position) {
        // position indexes the slideNews list directly, so it must lie within that list.
        if(slideNews != null && slideNews.getLists().size() > 0){
            NewItem slideNewItem = (NewItem) slideNews.getLists().get(position);
            NewsItemEntity newsItemEntity = new NewsItemEntity();
            // The detail screen gets a one-item list holding only the tapped slide, with position
            // 0 pointing at it.
            List<NewItem> slideNewItems = new ArrayList<NewItem>();
            slideNewItems.add(slideNewItem);
            newsItemEntity.setPosition(0);
            newsItemEntity.setLists(slideNewItems);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", newsItemEntity);
            ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, slideNewItem, true);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            PlatformItem item = (PlatformItem) adapter.getList().get(position);
            // Marks the row read in the model and records it with PlatformTracker under PLATFORM
            // followed by the content id; for example, id 42 gives PLATFORM42.
            item.setIsReaded(1);
            PlatformTracker.markRead(currentActivity, view, "PLATFORM" + item.getContentId());
            LinkLauncher.Companion.openNewsDetail(currentActivity,
                    item.getTitle(),
                    item.detail_url,
                    item.getThumb());
        }
    }

    private void appendItems(List<PlatformItem> messageList) {
        if (messageList != null) {
            // page still holds the requested page at this point, so 1 means a fresh load and the
            // old rows are cleared; later pages are appended.
            if (page == 1) {
                adapter.clearList();
            }
            adapter.appendToList(messageList);
        }
    }

    private void updateRefreshTime() {
        // The label is built from milliseconds while the stored value is in seconds, the unit
        // afterViewInit expects when it multiplies by 1000.
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Slide auto-scroll runs only while the fragment is resumed; pause stops it and resume
        // restarts it.
        if (slideView != null) {
            slideView.stopAutoScroll();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (slideView != null) {
            slideView.startAutoScroll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AskCategroyEntity entity = categories.get(position);
        // A tile with status 1 opens the department type screen whatever its position; any other
        // tile falls through to the switch by index.
        if( entity.status ==  1){
            openDepType(entity);
            return;
        }
        switch (position) {
            case 0:
                // Posting needs a login and an askkey; if checkLogin passes, the server is asked
                // whether posting is allowed before any screen opens.
                if (checkLogin(LoginType.ADDCONSULT)) {
                    String key = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
                    requestAllowSubscribe(key);
                }

                break;
            case 1:
                Intent intent = new Intent(currentActivity, NewDepartmentListActivity.class);
                // Passes the menu entity, which may be null when none was in the arguments.
                intent.putExtra("itemEntity", menuEntity);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(getContext(), 0);
                break;
            case 2:
                // The two rank screens share one activity and differ only in the title extra.
                Intent intent1 = new Intent(currentActivity, AskRankActivity.class);
                intent1.putExtra("tittle","满意度排行");
                startActivity(intent1);
                AnimationUtil.setActivityAnimation(getContext(), 0);
                break;
            case 3:
                Intent intent2 = new Intent(currentActivity, AskRankActivity.class);
                intent2.putExtra("tittle","回复率排行");
                startActivity(intent2);
                AnimationUtil.setActivityAnimation(getContext(), 0);
                break;
            case 4:
                // Tiles 4 to 6 open the common list screen, each with the tile's name as title and
                // its own fixed rule id.
                openCategoryList(position,214);
                break;
            case 5:
                openCategoryList(position,216);
                break;
            case 6:
                openCategoryList(position,215);
                break;
            case 7:
                // My asks also needs a login and an askkey, but makes no server check.
                if (checkLogin(LoginType.ADDCONSULT)) {
                    Intent intent3 = new Intent(currentActivity, MyAskActivity.class);
                    startActivity(intent3);
                    AnimationUtil.setActivityAnimation(getContext(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否登陆
     * @return
     */
    protected boolean checkLogin(final LoginType type) {

        AccountEntity mCurrAccount = AccountUtils.getAccountEntity(currentActivity);
        String  key = XmlUtils.getInstance(currentActivity).getKeyStringValue("askkey", "");
        // Logged in means an account with a non-empty member id and a non-empty askkey; a member
        // without an askkey still gets the login prompt.
        if (mCurrAccount == null || StringUtils.isEmpty(mCurrAccount.getMemberid()) || StringUtils.isEmpty(key) ) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login),
                    getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            // The login type is forwarded so that the resulting LoginAccountEntity
                            // event carries it back to afterLogin.
                            ActivityUtils.startLoginActivity(currentActivity, type);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
            // Returns false at once; the caller does nothing more, and the tapped action is not
            // resumed after login.
            return false;
        }

        return true;
    }
    private void loadAskKey(String mid){
        // Stores the returned skey as askkey and the mid for later use by checkLogin and the tile
        // actions; respone.app must be non-null whenever respone is.
        keyRequest = CTMediaCloudRequest.getInstance().requestAskkey(mid, LoginEntity.class,new CmsSubscriber<LoginEntity>(currentActivity) {
            @Override
            public void onSuccess(LoginEntity respone) {
                if(respone != null){
                    String app = respone.app.skey;
                    XmlUtils.getInstance(currentActivity).saveKey("askkey",app);
                    XmlUtils.getInstance(currentActivity).saveKey("mid",respone.app.mid);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(getContext(),getString(R.string.load_fail));
            }
        });

    }
    /**
     * Builds the eight tiles in a fixed order whose indexes 0 to 7 match the cases of the grid
     * click handler, then lets the server settings replace some of them.
     */
    private void initCategories(){
        categories.clear();
        AskCategroyEntity entity = new AskCategroyEntity();
        entity.name = "我要问政";
        entity.url = R.drawable._s_icon_wywz;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "部门列表";
        entity.url = R.drawable._s_icon_bmlb;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "满意度排行";
        entity.url = R.drawable._s_icon_mydph;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "回复率排行";
        entity.url = R.drawable._s_icon_hflph;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "问政新闻";
        entity.url = R.drawable._s_icon_wzxw;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "每周回复";
        entity.url = R.drawable._s_icon_mrhf;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "问政报告";
        entity.url = R.drawable._s_con_wzbg;
        categories.add(entity);

        entity = new AskCategroyEntity();
        entity.name = "我的问政";
        entity.url = R.drawable._s_icon_gdly;
        categories.add(entity);

        mergeCategoryUrls();

        // A new adapter is created and set each time, replacing any earlier one.
        categoryAdapter = new CategoryAdapter(getContext(),categories);
        categoryGrid.setAdapter(categoryAdapter);

    }

    /**
     * 设置问政主页的栏目
     */
    private void loadHomePageSetting(){
        // Empties the grid while the request runs and notifies the old adapter so it stops showing
        // stale tiles.
        categories.clear();
        if(categoryAdapter != null){
            categoryAdapter.notifyDataSetChanged();
        }
        CTMediaCloudRequest.getInstance().requestAskHomePageSetting(AskHomePageData.class, new CmsSubscriber<AskHomePageData>(currentActivity) {
            @Override
            public void onSuccess(AskHomePageData respone) {
                homePageData = respone;
                initCategories();
            }

            @Override
            public void onFailure(String error) {
                // On failure homePageData keeps its last value, so the tiles are built with
                // whatever settings, if any, were received before.
                initCategories();

            }
        });
    }

    /**
     * 合併图标数据
     */
    private void mergeCategoryUrls(){
        // No settings, or an empty list, leaves the local tiles unchanged.
        if(homePageData == null || homePageData.getApp() == null|| homePageData.getApp().size() == 0){
            return;
        }
        for(int i=0;i<homePageData.getApp().size();i++){
            AskCategroyEntity entity = (AskCategroyEntity) homePageData.getApp().get(i);
            if(entity.status == 1){
                // Server positions count from 1. Example: postion 3 gives index 2, so the third
                // tile is replaced by the server entity, which keeps the local icon. The check
                // accepts indexes 1 to 7, so a postion of 1 or any value outside 2 to 8 is
                // ignored.
                int postion = entity.postion -1;
                if(postion > 0 && postion < categories.size()){
                    AskCategroyEntity entity1 =categories.get(postion);
                    // Removing and then adding at the same index keeps the list at eight tiles and
                    // leaves the other tiles in their order.
                    categories.remove(postion);
                    entity.url = entity1.url;
                    categories.add(postion,entity);
                }
            }
        }
    }

    /**
     * 点击跳转问政栏目列表
     * @param position
     */
    private void  openCategoryList(int position,int ruleid){
        // Uses the tile's current name, which after merging may be a server-supplied one.
        String name = categories.get(position).name;
        openThreeCommon(name,ruleid);

    }

    /**
     * 发表问政前请求是否允许发布
     * @param skey
     */
    private void requestAllowSubscribe(String skey){
        // The response body is not read; any success opens the ask page, and a failure shows the
        // server's message.
        subscribeRequest = CTMediaCloudRequest.getInstance().requestallowsubActity(skey, AskListEntity.class,new CmsSubscriber<AskListEntity>(currentActivity) {


            @Override
            public void onSuccess(AskListEntity respone) {
                openAskPage();

            }

            @Override
            public void onFailure(String error) {
                // Also stops the list's refresh indicators.
                finishRefresh(false);
                ToastUtils.show(getContext(),error);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each stored request handle.
        cancelApiRequest(homeRequest);
        cancelApiRequest(extraRequest);
        cancelApiRequest(keyRequest);
        cancelApiRequest(subscribeRequest);
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 跳转问政书写界面
     */
    private void openAskPage(){
        // Any non-empty askstatement value sends the user straight to the question screen; an
        // empty or absent one shows the statement screen first.
        String key = XmlUtils.getInstance(currentActivity).getKeyStringValue("askstatement","");
        if(StringUtils.isEmpty(key)){
            //第一次的时候跳转到承诺书界面
            Intent intent2 = new Intent(currentActivity, AskStatementActivity.class);
            startActivity(intent2);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }else{
            Intent intent3 = new Intent(currentActivity, AskQuestionActivity.class);
            startActivity(intent3);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }

    }

    /**
     * 跳转部门和街道列表
     *
     */
    private void openDepType(AskCategroyEntity entity){
        Intent intent = new Intent(currentActivity,DepTypeActivity.class);
        // The whole tile entity, including any server fields merged into it, travels as the entity
        // extra.
        intent.putExtra("entity",entity);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * 跳转问政三种栏目列表目
     *
     */
    private void  openThreeCommon(String tittle,int ruleId){
        Intent intent = new Intent(currentActivity,ThreeCommonActivity.class);
        intent.putExtra("tittle",tittle);
        // The rule id is sent under the contentid key.
        intent.putExtra("contentid",ruleId);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }
}
