/*
 * Shows a special-topic page: a header with category tabs above a ViewPager of per-tag child
 * pages, filled from a paged special-list request. initData reads the NewItem from the arguments
 * and subscribes to ask-submit events, and afterViewInit starts by loading page 1. loadData stores
 * pageNo and requests data for the current tagId. handleSpecialData uses the first result to bind
 * the header and build the pages, and passes later results to the current SpecialPage. The
 * LoadingView's busy flag stops requests from overlapping, and pull-to-refresh and load-more both
 * go back through loadData.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.cjy.entity.EBAskEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.SpecialHeaderView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import app.fragment.CjyFragment;
import app.ask.deptselect.AskQuestionFragment;
import app.ask.deptselect.AskStatementFragment;
import app.special.tag.SpecialPagerAdapter;

import java.util.List;

public class CjyNewsSpecialFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        SpecialHeaderView.SpecialHeaderCallback, CjyFragment, com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    protected SpecialPagerAdapter pagerAdapter;
    private SlideViewPager viewPager;
    private LoadingView loadingView;
    /**
     * Last load-more flag read from a SpecialPage; it stays false until one reports otherwise, and
     * the end of handleSpecialData applies it to the refresh layout.
     */
    private boolean loadMoreEnabled;
    /**
     * Page number of the latest request, handed to SpecialPage.setPageData when the reply arrives.
     */
    protected int pageNo;
    /**
     * Index of the selected category; it starts at 0, which is the tab handleSpecialData selects
     * after the first load.
     */
    protected int currentIndex;
    /**
     * Tag sent with each request; it is null until the first result sets it, so the first request
     * goes out without a tag.
     */
    protected String tagId;
    protected NewItem newItem;
    protected SpecialHeaderView headerView;
    protected List<SpecialItemListEntity.TagListEntity> tagList;
    /**
     * Stays null until the first successful load; handleSpecialData uses that null to tell the
     * first result from later pages.
     */
    protected BaseFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.cjy_fragment_special;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            newItem = (NewItem) args.getSerializable("entity");
        }
        // Registers by method name, so EventBus calls afterAskSubmitSuccess for EBAskEntity
        // events; onDestroy removes the registration.
        EventBus.getDefault().register(this, "afterAskSubmitSuccess", EBAskEntity.class);
    }

    @Override
    protected void initView(View view) {
        viewPager = (SlideViewPager) findView(R.id.viewPager);
        viewPager.setScanScroll(false);
        viewPager.addOnPageChangeListener(this);
        // Uses the child fragment manager so the tab pages belong to this fragment.
        pagerAdapter = new SpecialPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        loadingView = (LoadingView) findView(R.id.loadingView);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {

            @Override
            public void onFailedClick() {
                // stopLoading comes before loadData because loadData returns at once while
                // loadingView reports isLoading.
                loadingView.stopLoading();
                loadData(true, 1);
            }
        });
        headerView = (SpecialHeaderView) findView(R.id.specialHeaderView);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smartRefreshLayout);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData(true, 1);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCategoryClick(int index) {
        // When shouldShowMore is true for the index, only the header's category list changes;
        // tapping the tab that is already selected does nothing.
        if (headerView.shouldShowMore(index)) {
            headerView.setCategoryList(true);
        } else if (currentIndex != index) {
            currentIndex = index;
            // tagId changes before any request, so the refresh and load-more calls that follow
            // fetch the new tag.
            tagId = tagList.get(index).getTagid();
            currentFragment = pagerAdapter.getItem(index);
            viewPager.setCurrentItem(index);
            headerView.selectCategory(index);
            if (currentFragment instanceof SpecialPage) {
                SpecialPage page = (SpecialPage) currentFragment;
                // A SpecialPage whose getPageNo() is 1 gets an automatic refresh, which goes
                // through onRefresh to loadData(false, 1) for the new tag; pages with any other
                // number keep their content.
                if (page.getPageNo() == 1) {
                    refreshLayout.autoRefresh();
                }
                refreshLayout.setEnableLoadMore(true);
            } else {
                // The ask pages require a logged-in user
                if ((currentFragment instanceof AskQuestionFragment || currentFragment instanceof AskStatementFragment)
                        && !AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                }
                // Pages that are not SpecialPage get no load-more.
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pageIndex) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public BaseSlideNewsView getSlideNewsView() {
        return new FiveSlideNewsView(currentActivity);
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void pauseLoad() {
        headerView.pauseVideo();
    }

    @Override
    public void refreshData() {
        headerView.resumeVideo();
    }

    @Override
    public void onSingleTouch(int position) {
        // position indexes the header's slide list, and the item is cast to NewItem to open its
        // detail screen.
        SlideNewsEntity slide = headerView.getSlideNewsEntity();
        if (slide != null && slide.getLists() != null && slide.getLists().size() > 0) {
            ActivityUtils.startNewsDetailActivity(currentActivity, (NewItem) slide.getLists().get(position));
        }
    }

    /**
     * For example, onLoadMore on a page whose getPageNo() is 3 calls loadData(false, 3), which
     * sets pageNo to 3, so this method calls setPageData(result, 3) on that same page.
     */
    protected void handleSpecialData(SpecialItemListEntity result) {
        if (currentFragment == null) {
            headerView.bind(result, newItem, this);
            headerView.setCategoryList(false);
            tagList = result.getList();
            pagerAdapter.setData(currentActivity, tagList, newItem);
            if (tagList != null && tagList.size() > 0) {
                // The first result also holds the data for tab 0, so it goes to that page through
                // setFirstPageData.
                currentFragment = pagerAdapter.getItem(0);
                if (currentFragment instanceof SpecialPage) {
                    SpecialPage page = (SpecialPage) currentFragment;
                    page.setFirstPageData(result);
                    loadMoreEnabled = page.isLoadMoreEnabled();
                }
                tagId = tagList.get(0).getTagid();
            }
        } else if (currentFragment instanceof SpecialPage) {
            SpecialPage page = (SpecialPage) currentFragment;
            page.setPageData(result, pageNo);
            loadMoreEnabled = page.isLoadMoreEnabled();
        }
        refreshLayout.setEnableLoadMore(loadMoreEnabled);
    }

    /**
     * showLoading true uses the LoadingView's full-screen loading, empty and failed states; false
     * only sets the busy flag, so the content already shown stays in place during refreshes.
     */
    protected void loadData(final boolean showLoading, int pageNo) {
        if (loadingView.isLoading()) {
            return;
        }
        this.pageNo = pageNo;
        if (showLoading) {
            loadingView.startLoading();
        } else {
            // Marks the view busy without showing a spinner, so the guard above still blocks a
            // second pull while this one is in flight.
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().requestSpecialListData3(newItem.getContentid(), newItem.getSiteid(),
                tagId, pageNo, SpecialItemListEntity.class, new CmsSubscriber<SpecialItemListEntity>(currentActivity) {

                    @Override
                    public void onSuccess(SpecialItemListEntity result) {
                        // Closes both the refresh and load-more indicators on success too,
                        // whichever one started the request.
                        finishRefreshing();
                        // && binds tighter than ||, so a result counts as data when toparea is
                        // non-null, or when the list is non-null and not empty.
                        if (result != null && (result.getToparea() != null || result.getList() != null && result.getList().size() != 0)) {
                            loadingView.stopLoading();
                            handleSpecialData(result);
                        } else {
                            if (showLoading) {
                                loadingView.showEmpty();
                            } else {
                                // A silent load that gets no data only clears the busy flag, so
                                // the current pages stay on screen.
                                loadingView.setIsLoading(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefreshing();
                        if (showLoading) {
                            loadingView.showFailed();
                        } else {
                            loadingView.setIsLoading(false);
                        }
                    }
                });
    }

    protected void finishRefreshing() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        loadData(false, 1);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        if (currentFragment instanceof SpecialPage) {
            // Fetches the number the page reports, unchanged; a page reporting 2 leads to
            // loadData(false, 2).
            int currentPageIndex = ((SpecialPage) currentFragment).getPageNo();
            loadData(false, currentPageIndex);
        }
    }

    @Override
    public void onDestroyView2() {
        headerView.destroyBottomView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void afterAskSubmitSuccess(EBAskEntity entity) {
        // Returns to the first category; if index 0 is already current and shouldShowMore(0) is
        // false, onCategoryClick changes nothing.
        onCategoryClick(0);
    }
}
