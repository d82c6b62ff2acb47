/*
 * Shows education accounts by level: a list of levels, a horizontal row of school types, and a
 * list of accounts with search and subscribe toggles. Every load goes through requestEducations
 * with a request type: 0 loads the levels plus the first school type's accounts, 1 loads the
 * school types for one level, and 2 loads search results. The last type and keyword are kept in
 * fields so a retry from either loading view repeats that request. platformList is the same list
 * the account adapter shows, so it is refilled in place and patched per item after subscription
 * changes. A successful login event reloads everything under the new member id.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EducationsHomeEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.EducationDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.officialaccount.views.OfficialAccountTitleView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.PlatformAdapter;
import app.cloud.ui.adapter.PlatformTypeAdapter;
import app.adapter.SchoolTypeAdapter;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EducationGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PlatformAdapter.PlatformClickListener, IOSSearchView.SearchViewListener, LoadingView.LoadingRetryListener {
    /**
     * loadingView covers request types 0 and 2, and platformTypeLoadingView covers type 1, as
     * chosen in showLoadFailure and checkEmptyResult.
     */
    private LoadingView loadingView, platformTypeLoadingView;
    private OfficialAccountTitleView titleLayout;
    private ListView platformTypeListView, platformContentListView;
    private PullToRefreshListView pullRefreshListView;
    /**
     * The same instance is handed to PlatformAdapter in initView, so it must be mutated in place
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<PlatformDetailEntity> platformList;
    private PlatformAdapter platformAdapter;
    private String memberId;
    /**
     * Given to PlatformTypeAdapter when it is built; later data arrives through setGroups.
     */
    private List<EducationsHomeEntity.EducationGroupEntity> educationGroups;
    private PlatformTypeAdapter platformTypeAdapter;
    private RecyclerView schoolTypeRecycler;
    private SchoolTypeAdapter schoolTypeAdapter;
    private IOSSearchView searchView;
    private String defaultLevel = "1";
    /**
     * Holds only the most recent request. It is cancelled before a level change, before a search,
     * and in onDestroy.
     */
    private OpenCmsClient requestClient;
    /**
     * Last request type (0, 1 or 2), read by onFailedClick to decide what to retry.
     */
    private int requestType;
    /**
     * Kept so that a failed search can be retried with the same keyword.
     */
    private String searchKeyword;

    /**
     * Marks the tapped level as checked and cancels the previous request. It then issues a type 1
     * request with that level's id; the keyword is empty.
     */
    private void selectPlatformType(int position) {
        platformTypeAdapter.setCheckedPosition(position);
        cancelApiRequest(requestClient);
        EducationsHomeEntity.EducationGroupEntity educationGroupEntity = platformTypeAdapter.getItem(position);
        requestEducations(1, "", educationGroupEntity.getLevel_id());
    }

    /**
     * For example, a failed type 1 load marks only the level-side loading view as failed, leaving
     * the main one as it was.
     */
    private void showLoadFailure(int requestType) {
        if (requestType == 0
                || requestType == 2) {
            loadingView.loadFailed();
        } else {
            platformTypeLoadingView.loadFailed();
        }
    }

    /**
     * Returns true when the list that matters for the type is null or empty: education_groups for
     * type 0, list for type 1, and searchlist for anything else. An empty search only stops the
     * spinner without an empty state, and replacePlatforms is skipped, so the previous account
     * list stays on screen.
     */
    private boolean checkEmptyResult(EducationsHomeEntity result, int requestType) {
        if (requestType == 0) {
            if (result == null || result.getEducation_groups() == null || result.getEducation_groups().size
                    () == 0) {
                loadingView.showEmpty();
                return true;
            }
        } else if (requestType == 1) {
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                platformTypeLoadingView.showEmpty();
                return true;
            }
        } else {
            if (result == null || result.getSearchlist() == null || result.getSearchlist()
                    .size() == 0) {
                loadingView.stopLoading();
                return true;
            }
        }
        return false;
    }

    /**
     * The list is refilled in place because the adapter shares it. The argument must not be null,
     * since addAll would throw NullPointerException.
     */
    private void replacePlatforms(List<PlatformDetailEntity> list) {
        platformList.clear();
        platformList.addAll(list);
        platformAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the edited item back at its clicked index and redraws the list.
     */
    private void updatePlatform(int position, PlatformDetailEntity platform) {
        platformList.set(position, platform);
        platformAdapter.notifyDataSetChanged();
    }

    /**
     * The type is recorded before the call so onFailedClick can repeat it. An empty level means
     * type 0 or 2 and spins the main loading view; a level id means type 1 and spins the
     * level-side view. The page is always 1.
     */
    private void requestEducations(final int requestType, String keyword, String level) {
        this.requestType = requestType;
        if (TextUtils.isEmpty(level)) {
            loadingView.startLoading();
        } else {
            platformTypeLoadingView.startLoading();
        }
        requestClient = CTMediaCloudRequest.getInstance().requestEducationData(memberId, keyword, level, 1
                , EducationsHomeEntity.class, new CmsSubscriber<EducationsHomeEntity>(this) {
                    @Override
                    public void onSuccess(EducationsHomeEntity result) {
                        // On an empty result it returns before the spinners are stopped, because
                        // checkEmptyResult has already put the relevant view into its empty or
                        // stopped state.
                        if (checkEmptyResult(result, requestType)) return;
                        // Both views are stopped because either one may be the one spinning.
                        loadingView.stopLoading();
                        platformTypeLoadingView.stopLoading();
                        // Type 0 fills the level list. If school types came back too, it fills the
                        // school-type row and shows the first type's accounts; for example, with
                        // types [A, B] the accounts of A are shown.
                        if (requestType == 0) {
                            List<EducationsHomeEntity.EducationGroupEntity> groups = result
                                    .getEducation_groups();
                            platformTypeAdapter.setGroups(groups);
                            List<EducationsHomeEntity.EducationsSecGroupEntity> educationList =
                                    result.getList();
                            if (educationList != null && educationList.size() > 0) {
                                schoolTypeAdapter.setData(EducationGroupsActivity.this.activity, educationList);
                                List<PlatformDetailEntity> platforms = educationList.get(0).getList();
                                replacePlatforms(platforms);
                            }
                        } else if(requestType == 1){
                            List<EducationsHomeEntity.EducationsSecGroupEntity> educationList =
                                    result.getList();
                            if (educationList != null && educationList.size() > 0) {
                                schoolTypeAdapter.setData(EducationGroupsActivity.this.activity, educationList);
                                List<PlatformDetailEntity> platforms = educationList.get(0).getList();
                                replacePlatforms(platforms);
                            }
                        }else {
                            // Search results replace the account list directly; the level list and
                            // school-type row are left unchanged.
                            List<PlatformDetailEntity> platforms =
                                    result.getSearchlist();
                            replacePlatforms(platforms);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Uses the final parameter captured for this call, not the field. A newer
                        // request therefore cannot redirect where this failure is shown.
                        showLoadFailure(requestType);
                    }
                });
    }

    /**
     * On success the subscriber count goes up by 1 and the flag is set to 1 before the item is
     * written back. On failure nothing changes except the toast.
     */
    private void subscribePlatform(final int position) {
        final PlatformDetailEntity platform = platformList.get(position);
        CTMediaCloudRequest.getInstance().subscribeOA(memberId,
                platform.getAccountId(),
                PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(this) {
                    @Override
                    public void onSuccess(PlatformCommon commonData) {
                        platform.setSubscribeNum(platform.getSubscribeNum() + 1);
                        platform.setIssubscribed(1);
                        updatePlatform(position, platform);
                        showToast(R.string.attention_success);
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_fail);
                    }
                });
    }

    /**
     * Mirror of subscribePlatform: on success the flag becomes 0 and the count goes down by 1. On
     * failure the item is left as it was.
     */
    private void unsubscribePlatform(final int position) {
        final PlatformDetailEntity platform = platformList.get(position);
        CTMediaCloudRequest.getInstance().unsubscribeOA(memberId,
                platform.getAccountId(),
                PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(this) {
                    @Override
                    public void onSuccess(PlatformCommon commonData) {
                        platform.setIssubscribed(0);
                        platform.setSubscribeNum(platform.getSubscribeNum() - 1);
                        updatePlatform(position, platform);
                        showToast(R.string.attention_cancel_success);
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_cancel_fail);
                    }
                }
        );
    }

    /**
     * Toggle from an account row. Without a login it only opens the login screen. A flag of 0
     * subscribes; any other value is treated as subscribed and unsubscribes.
     */
    @Override
    public void onItemClick2(int position, PlatformDetailEntity item) {
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        if (item.getIssubscribed() == 0) {
            subscribePlatform(position);
        } else {
            unsubscribePlatform(position);
        }
    }

    /**
     * Invoked through the EventBus registration by name in initData. Failed logins are ignored. On
     * success the member id is refreshed and the full type 0 load is repeated under that id.
     */
    @SuppressWarnings("unused")
    public void afterLogin(LoginAccountEntity account) {
        if (!account.isSuccess)
            return;
        memberId = AccountUtils.getMemberId(this);
        requestEducations(0, "", "");
    }

    @Override
    protected void afterViewInit() {
        // First load: type 0 with no keyword and no level.
        requestEducations(0, "", "");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Cancels whatever is in flight and starts a type 2 search. The keyword is saved for
     * onFailedClick.
     */
    @Override
    public void onSearchSubmit(String keywords) {
        cancelApiRequest(requestClient);
        searchKeyword = keywords;
        requestEducations(2, keywords, "");
    }

    /**
     * Hides the level list and school-type row; onSearchOpened makes both visible again.
     */
    @Override
    public void hideContentViews() {
        platformTypeListView.setVisibility(View.GONE);
        schoolTypeRecycler.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        educationGroups = new ArrayList<>();
        memberId = AccountUtils.getMemberId(this);
        platformList = new ArrayList<>();
        // Registers the method named "afterLogin" for LoginAccountEntity events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_groups;
    }

    @Override
    protected void initView() {
        platformTypeLoadingView = (LoadingView) findView(R.id.platform_type_loading_view);
        loadingView = (LoadingView) findView(R.id.loading_view);
        platformTypeLoadingView.setLoadingViewBackgroundColor(
                getResources().getColor(R.color.color_ffffff));
        loadingView.setLoadingViewBackgroundColor(
                getResources().getColor(R.color.color_ffffff));
        loadingView.setFailedClickListener(this);
        platformTypeLoadingView.setFailedClickListener(this);

        titleLayout = (OfficialAccountTitleView) findView(R.id.title_layout);
        titleLayout.setHeadTitle(getString(R.string.attention_more_educations));

        platformTypeListView = (ListView) findView(R.id.lv_platform_type);
        platformTypeListView.setOnItemClickListener(this);
        platformTypeAdapter = new PlatformTypeAdapter(this, educationGroups);
        platformTypeListView.setAdapter(platformTypeAdapter);

        schoolTypeRecycler = (RecyclerView) findView(R.id.recycler_school_types);
        schoolTypeRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        schoolTypeAdapter = new SchoolTypeAdapter(this);
        // A tap on the already selected school type is ignored. Otherwise that type's accounts
        // come from data already loaded, with no network request.
        schoolTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (position == schoolTypeAdapter.getSelectedPosition()) {
                    return;
                }
                schoolTypeAdapter.setSelectedPosition(position);
                List<PlatformDetailEntity> platforms = ((EducationsHomeEntity.EducationsSecGroupEntity)
                        schoolTypeAdapter.getList().get(position)).getList();
                replacePlatforms(platforms);
            }
        });
        schoolTypeRecycler.setAdapter(schoolTypeAdapter);

        pullRefreshListView = (PullToRefreshListView)
                findView(R.id.lv_platform_content);
        // Pull-to-refresh and load-more are all disabled, so the widget serves only as a container
        // for the inner ListView.
        pullRefreshListView.setPullRefreshEnabled(false);
        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(false);
        platformContentListView = pullRefreshListView.getRefreshableView();
        // The activity listens to both lists; onItemClick tells them apart by the parent's id.
        platformContentListView.setOnItemClickListener(this);
        platformAdapter = new PlatformAdapter(this, platformList);
        platformAdapter.setItemClickListener(this);
        platformContentListView.setAdapter(platformAdapter);

        searchView = (IOSSearchView) findView(R.id.search_view);
        searchView.setSearchViewListener(this);
        // The search view gets the account list and its adapter.
        searchView.bindListView(platformContentListView, platformAdapter);

        findViewById(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources()
                .getColor
                        (R.color.color_ffffff));
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResources()
                .getColor
                        (R.color.color_ffffff));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
        // Pairs with the registration in initData and cancels any pending request.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Repeats the last request by type. Type 0 reloads from scratch, type 1 uses the level
     * currently checked in the level adapter, and any other type reruns the saved search keyword.
     */
    @Override
    public void onFailedClick() {
        if (requestType == 0) {
            requestEducations(0, "", "");
        } else if (requestType == 1) {
            EducationsHomeEntity.EducationGroupEntity educationGroup = platformTypeAdapter.getItem
                    (platformTypeAdapter.getCheckedPosition());
            requestEducations(requestType, "", educationGroup.getLevel_id());
        } else {
            requestEducations(requestType, searchKeyword, "");
        }
    }

    /**
     * A tap in the level list switches level. A tap anywhere else opens the account's detail
     * screen with its id in the "accountid" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_platform_type) {
            selectPlatformType(position);
        } else {
            Intent intent = new Intent(this, EducationDetailActivity.class);
            PlatformDetailEntity item = platformAdapter.getItem(position);
            intent.putExtra("accountid", item.getAccountId());
            startActivity(intent);
        }
    }

    /**
     * The level-side spinner is stopped only when the search view's getPreList is not empty. Both
     * navigation views are then shown again.
     */
    @Override
    public void onSearchOpened() {
        if(searchView.getPreList().size() > 0){
            platformTypeLoadingView.stopLoading();
        }
        platformTypeListView.setVisibility(View.VISIBLE);
        schoolTypeRecycler.setVisibility(View.VISIBLE);
    }
}
