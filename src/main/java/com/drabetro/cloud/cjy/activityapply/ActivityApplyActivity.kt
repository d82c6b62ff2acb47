/*
 * Hosts a three-tab screen for activity applications: pending, passed and not passed. initView
 * builds the tab labels and one ActivityApplyFragment per tab, then links the tab strip and the
 * pager. Selecting a tab moves the pager, and swiping the pager highlights the matching tab. Both
 * sides use the same position index, so tabEntities and fragments must keep the same length and
 * order.
 */
package com.drabetro.cloud.cjy.activityapply

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.views.SlideViewPager
import com.drabetro.cloud.views.TitleView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wondertek.cj_yun.R

class ActivityApplyActivity : BaseActivity(),
    OnTabSelectListener, ViewPager.OnPageChangeListener {
    private val tabEntities = ArrayList<CustomTabEntity>()

    /** 存储`fragment` */
    private val fragments = ArrayList<BaseFragment>()
    override fun getLayoutId() = com.cj.yun.chibi.R.layout.activity_apply_activity

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView() {
        (findViewById<TitleView>(R.id.titleView)).setTitle(com.cj.yun.chibi.R.string.activity_apply)
        tabEntities.add(
            TabEntity(
                resources.getString(com.cj.yun.chibi.R.string.pending_audit)
            )
        )
        tabEntities.add(
            TabEntity(
                resources.getString(com.cj.yun.chibi.R.string.audit_pass)
            )
        )

        tabEntities.add(
            TabEntity(
                resources.getString(com.cj.yun.chibi.R.string.audit_no_pass)
            )
        )

        // The arguments 0, 1 and -1 line up with the isaudit codes of ActivityApplyItem: 0 not
        // audited, 1 audited, -1 rejected.
        fragments.add(ActivityApplyFragment(0))
        fragments.add(ActivityApplyFragment(1))
        fragments.add(ActivityApplyFragment(-1))

        findViewById<CommonTabLayout>(R.id.indicatorView).setIconVisible(false)
        findViewById<CommonTabLayout>(R.id.indicatorView).setTabData(tabEntities)
        findViewById<CommonTabLayout>(R.id.indicatorView).setOnTabSelectListener(this)
        findViewById<SlideViewPager>(R.id.viewPager).addOnPageChangeListener(this)

        // The adapter receives the fragments list in tab order, so pager page n is tab n.
        findViewById<SlideViewPager>(R.id.viewPager).adapter = ApplyPagerAdapter(supportFragmentManager, fragments)

    }

    override fun afterViewInit() {

    }

    override fun onClick(v: View?) {

    }


    override fun onTabSelect(position: Int) {
        // The pager's page-change callback then sets the same tab in onPageSelected, which keeps
        // both views in step.
        findViewById<SlideViewPager>(R.id.viewPager).currentItem = position
    }

    override fun onTabReselect(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        findViewById<CommonTabLayout>(R.id.indicatorView).currentTab = position

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
