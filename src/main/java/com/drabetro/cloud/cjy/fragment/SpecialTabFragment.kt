/*
 * Special-topic screen with a header, a tag indicator, a ViewPager of tag pages and a
 * SmartRefreshLayout for refresh and load-more. Data loaded by the superclass arrives in
 * handleSpecialData. The first call, while currentFragment is null, builds the tag list, theme
 * color and pager. Later calls go to the current SpecialPage. Changing pages updates the shared
 * inherited state (currentIndex, tagId, currentFragment) and turns load-more on only for
 * SpecialPage tabs. Ask tabs send users who are not logged in to login.
 */
package com.drabetro.cloud.cjy.fragment

import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.entity.EBAskEntity
import com.drabetro.cloud.entities.SpecialItemListEntity
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment
import com.drabetro.cloud.fragments.SpecialPage
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.views.SpecialHeaderView
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.ask.deptselect.AskQuestionFragment
import app.ask.deptselect.AskStatementFragment
import app.fragment.CjyFragment
import app.special.tag.SpecialPagerAdapter
import kotlinx.android.synthetic.main.cjy_six_fragment_special.*

class SpecialTabFragment : CjyNewsSpecialFragment(), ViewPager.OnPageChangeListener, SpecialHeaderView.SpecialHeaderCallback,
        CjyFragment, OnRefreshLoadMoreListener {

    val viewCache = mutableMapOf<Int, View>()

    override fun initView(view: View?) {
        super.initView(view)
        viewPager.setScanScroll(true)
        viewPager.addOnPageChangeListener(this)

        // The adapter starts empty and gets its tags in handleSpecialData.
        pagerAdapter = SpecialPagerAdapter(childFragmentManager)

        viewPager.adapter = pagerAdapter
        indicatorView.setViewPager(viewPager)

        loadingView.setFailedClickListener(retryLoad)
        smartRefreshLayout.setEnableAutoLoadMore(true)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun getLayoutId(): Int = R.layout.cjy_six_fragment_special

    // With no current page, the screen is built from the entity; otherwise the data goes to the
    // current page together with pageNo.
    override fun handleSpecialData(entity: SpecialItemListEntity?) {
        val fragment = currentFragment
        if (fragment == null) {
            headerView?.bind(entity, newItem, this)
            tagList = entity?.list

            // A non-empty themecolor such as "#RRGGBB" is parsed with Color.parseColor; a null or
            // empty value falls back to the activity's theme color.
            val themeColor =
                    if (entity?.themecolor != null && entity.themecolor != "") Color.parseColor(entity.themecolor)
                    else ActivityUtils.getThemeColor(currentActivity)

            indicatorView.setIndicatorStartColor(themeColor)
            pagerAdapter?.setData(currentActivity, tagList, newItem)
            indicatorView.notifyDataSetChanged()

            // Once the first tab becomes currentFragment, later calls take the setPageData branch.
            // An empty tag list leaves it null, so the next result builds the screen again.
            if (!tagList.isNullOrEmpty()) {
                currentFragment = pagerAdapter?.getItem(0)
                (currentFragment as? SpecialPage)?.setFirstPageData(entity)
                tagId = tagList?.get(0)?.tagid
            }
        } else if (fragment is SpecialPage) {
            // Data arriving while a page other than a SpecialPage is current is ignored.
            fragment.setPageData(entity, pageNo)
        }
    }

    override fun onPageSelected(position: Int) {
        // Selecting the index that is already current does nothing.
        if (currentIndex == position) return
        currentIndex = position
        tagId = tagList?.get(position)?.tagid
        currentFragment = pagerAdapter?.getItem(position)
        headerView?.selectCategory(position)

        when (currentFragment) {
            is SpecialPage -> {
                // autoRefresh runs only when the page's getPageNo() returns 1; any other value
                // leaves the loaded content as it is.
                val finish = (currentFragment as SpecialPage).getPageNo()
                if (finish == 1) {
                    smartRefreshLayout?.autoRefresh()
                }
                smartRefreshLayout?.setEnableLoadMore(true)
            }
            is AskQuestionFragment, is AskStatementFragment -> {
                // Ask tabs open login for users who are not logged in and never allow load-more.
                if(!AccountUtils.isLogin(currentActivity)){
                    ActivityUtils.startLoginActivity(currentActivity,LoginType.LOGIN)
                }
                smartRefreshLayout?.setEnableLoadMore(false)
            }
            else -> {
                smartRefreshLayout?.setEnableLoadMore(false)
            }
        }
    }

    override fun onCategoryClick(position: Int) {

    }

    // After a successful ask submission, both the pager and the indicator go back to the first
    // tab.
    override fun afterAskSubmitSuccess(askEntity: EBAskEntity) {
        viewPager.setCurrentItem(0)
        indicatorView.setCurrentItem(0)
    }

    // Returns null before the view exists or after it is destroyed; only views that are found are
    // cached.
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            val view = this.view
            if (view != null) {
                cachedView = view.findViewById(id)
                if (cachedView != null) {
                    viewCache[id] = cachedView
                    return cachedView
                }
            }
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops views from a destroyed layout being returned after the view is
        // recreated.
        clearViews()
    }

    private val retryLoad = {
        reloadData(this)

        Unit
    }

    companion object {
        /**
         * Hides the loading indicator, then calls the inherited loadData with (true, 1).
         */
        private fun reloadData(mainActivity: SpecialTabFragment) {
            mainActivity.loadingView.stopLoading()
            mainActivity.loadData(true,1)
        }
    }

    fun clearViews() {
        viewCache.clear()
    }
}
