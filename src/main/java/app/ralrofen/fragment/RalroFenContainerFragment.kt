/*
 * Hosts the Weibo and WeChat lists in a non-swipeable pager and builds its header from a server
 * config. initView wires the clicks, and initHeader sets the header visibility from the menu
 * entry's ralrofen_type. afterViewInit then requests the config, and onSuccess creates one page
 * per enabled source. applyConfig then lays out either the merged header (with tabs or a single
 * title) or the inside menu. tabIndex is shared state: applyConfig and selectTab write it, the
 * toggle button reads it, and RalroFenUtils reads it through getTabIndex to open the subscription
 * screen.
 */
package app.ralrofen.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ralrofen.RalroFenUtils
import com.drabetro.cloud.activities.HomeBaseActivity
import com.drabetro.cloud.askpoliticsaccount.view.NoSildeViewpager
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.RalroFenConfigEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.wondertek.cj_yun.R

/*
* 微信微博合一页面
* */
class RalroFenContainerFragment : BaseFragment() {

    /**
     * Read from the "entity" argument in initData. Its ralrofen_type picks the header mode, and
     * its menuid keys the config request.
     */
    private var menuChild: MenuChildEntity? = null
    /**
     * Filled in initHeader and reused for the selected tab's text colour and for the tab strip
     * background.
     */
    private var themeColor: Int = 0
    /**
     * Starts at 0, so Weibo counts as selected before any config arrives.
     */
    private var tabIndex: Int = 0//选中的tab index

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.aty_ralrofen_layout_six
    }


    override fun afterViewInit() {
        loadConfig()
    }

    override fun initData(bundle: Bundle?) {
        // A missing argument leaves menuChild null. A value of another type would make the cast
        // throw.
        menuChild = arguments?.getSerializable("entity") as MenuChildEntity?
    }

    override fun initView(view: View?) {
        initHeader()
        // Paging by swipe is disabled, so pages change only through selectTab.
        requireView().findViewById<NoSildeViewpager>(R.id.viewPager).setPagingEnabled(false)
        requireView().findViewById<TextView>(R.id.tv_recommend).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tab_weibo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tab_weixin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ralrofen_concern).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ralrofen_weibo_weixin).setOnClickListener(this)
        // hideLoading must come first, because loadConfig returns early while the LoadingView
        // still reports loading.
        requireView().findViewById<LoadingView>(R.id.loadingView).setFailedClickListener {
            requireView().findViewById<LoadingView>(R.id.loadingView).hideLoading()
            loadConfig()
        }
    }

    //head数据设置
    private fun initHeader() {
        val type = menuChild?.ralrofen_type//1：表示合并模式 0：普通模式
        themeColor = ActivityUtils.getThemeColor(context)
        // Any value other than 1, including a null entity or type, hides the merged header.
        // applyConfig later reads this visibility to choose its layout, so this must run before
        // the config arrives.
        if (type != null && type == 1) {
            requireView().findViewById<RelativeLayout>(R.id.rela_ralrofen_head).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rela_ralrofen_head).visibility = View.GONE
        }
    }

    private fun loadConfig() {
        // Stops a second request from starting while one is in flight.
        if (requireView().findViewById<LoadingView>(R.id.loadingView).isLoading()) return
        requireView().findViewById<LoadingView>(R.id.loadingView).showLoading()
        // If menuChild is null, the id sent is the text "null", because toString is called on a
        // nullable value.
        CTMediaCloudRequest.getInstance().requestRalroFenConfig(menuChild?.menuid.toString(),
            RalroFenConfigEntity::class.java, object : CmsSubscriber<RalroFenConfigEntity>(currentActivity) {

                override fun onSuccess(result: RalroFenConfigEntity?) {
                    // The reply can arrive after the view is destroyed. requireView would then
                    // throw, so the callback returns without doing anything.
                    if (this@RalroFenContainerFragment.view == null) return
                    requireView().findViewById<LoadingView>(R.id.loadingView).hideLoading()
                    // No result, or both flags at 0, leaves the pager without an adapter and shows
                    // the no-data state instead.
                    if (result == null || result.showwx + result.showwb == 0) {
                        requireView().findViewById<LoadingView>(R.id.loadingView).showNoData()
                    } else {
                        // Page order follows the checks below: Weibo first when enabled, then
                        // WeChat. With showwb=1 and showwx=1 the pager holds [Weibo, WeChat]; with
                        // only showwx=1 it holds just [WeChat].
                        val fragments: MutableList<BaseFragment> = ArrayList()
                        if (result.showwb == 1) {
                            fragments.add(WeiBoListFragment())
                        }
                        if (result.showwx == 1) {
                            fragments.add(WeChatListFragment())
                        }
                        requireView().findViewById<NoSildeViewpager>(R.id.viewPager).adapter =
                            RalroFenPagerAdapter(childFragmentManager, fragments)
                        // Reached only when at least one flag is 1, after the adapter is in place.
                        applyConfig(result)
                    }
                }

                override fun onFailure(msg: String?) {
                    if (this@RalroFenContainerFragment.view == null) return
                    // Shows the failed state. Its click handler from initView calls loadConfig
                    // again.
                    requireView().findViewById<LoadingView>(R.id.loadingView).showLoadFailed()
                }
            })
    }

    //配置的tab修改
    private fun applyConfig(config: RalroFenConfigEntity) {
        if (config.showwb + config.showwx == 0) {//都不显示，头也会隐藏
            requireView().findViewById<RelativeLayout>(R.id.rela_ralrofen_head).visibility = View.GONE
            return
        }
        if (requireView().findViewById<RelativeLayout>(R.id.rela_ralrofen_head).visibility == View.GONE) {//不是合并模式，头不填

            requireView().findViewById<RelativeLayout>(R.id.rela_inside_menu).visibility = View.VISIBLE//非合并模式，显示内部菜单
            // When both sources are enabled, the toggle button switches pages. When only one is
            // enabled, tabIndex is fixed to that source; for example, showwb=0 and showwx=1 gives
            // 1.
            if (config.showwb + config.showwx == 2) {
                requireView().findViewById<ImageView>(R.id.ralrofen_weibo_weixin).visibility = View.VISIBLE//头显示切换按钮
            } else {
                tabIndex = if (config.showwb == 1) {
                    0
                } else {
                    1
                }
                requireView().findViewById<ImageView>(R.id.ralrofen_weibo_weixin).visibility = View.GONE//切换按钮隐藏
            }
        } else {//合并模式
            // Inside a HomeBaseActivity the close button is hidden. Elsewhere it is shown, and
            // onClick finishes the activity.
            if (currentActivity is HomeBaseActivity) {
                requireView().findViewById<TextView>(R.id.tv_close).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_close).visibility = View.VISIBLE
            }
            // Gives tv_recommend the theme-coloured icon and routes its clicks to onClick, which
            // opens the subscription screen.
            RalroFenUtils.setupTextView(currentActivity, requireView().findViewById(R.id.tv_recommend), this)
            if (config.showwb + config.showwx == 2) {//两个都显示
                requireView().findViewById<LinearLayout>(R.id.ll_ralrofen_tab).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_ralrofen_tab).background = ShapeUtils.createRectangleGradientDrawableWithBorder(
                        resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_6DP), themeColor, resources.getColor(
                            com.cj.yun.chibi.R.color.color_f7f7f7), resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
                requireView().findViewById<TextView>(R.id.tab_weibo).background =
                    ContextCompat.getDrawable(currentActivity, com.cj.yun.chibi.R.drawable.bg_ralrofen_tab)//默认选中微博
                requireView().findViewById<TextView>(R.id.tab_weibo).setTextColor(themeColor)
                // tabIndex is still 0 here unless it changed earlier, in which case selectTab(0)
                // returns at once. The Weibo styling applied just above is what takes effect then.
                selectTab(0)
            } else {//只显示一个
                requireView().findViewById<LinearLayout>(R.id.ll_ralrofen_tab).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                // tabIndex records the single source shown, and the title text matches it. For
                // example, showwb=1 gives 0 and the Weibo title.
                if (config.showwb == 1) {
                    tabIndex = 0
                    requireView().findViewById<TextView>(R.id.tv_title).setText(com.cj.yun.chibi.R.string.weibo_title)
                } else {
                    tabIndex = 1
                    requireView().findViewById<TextView>(R.id.tv_title).setText(com.cj.yun.chibi.R.string.wechat_title)
                }
            }
        }
    }

    //选中tab
    private fun selectTab(tabIndex: Int) {
        // Selecting the current tab does nothing, so the pager position and the styles are not
        // re-applied.
        if (this.tabIndex == tabIndex) {
            return
        }
        // The same value serves as the pager position and as the "type" that
        // RalroFenUtils.openWeiBoName sends.
        requireView().findViewById<NoSildeViewpager>(R.id.viewPager).setCurrentItem(tabIndex)
        this.tabIndex = tabIndex
        if (tabIndex == 0) {//选中微博
            requireView().findViewById<TextView>(R.id.tab_weibo).background =
                ContextCompat.getDrawable(currentActivity, com.cj.yun.chibi.R.drawable.bg_ralrofen_tab)
            requireView().findViewById<TextView>(R.id.tab_weibo).setTextColor(themeColor)
            requireView().findViewById<TextView>(R.id.tab_weixin).background = null
            requireView().findViewById<TextView>(R.id.tab_weixin).setTextColor(
                ContextCompat.getColor(currentActivity, com.cj.yun.chibi.R.color.color_000000)
            )
            // The toggle button shows the other source's icon: the WeChat icon while Weibo is
            // selected, and the reverse below.
            requireView().findViewById<ImageView>(R.id.ralrofen_weibo_weixin).setImageResource(com.cj.yun.chibi.R.drawable.ralrofen_weixin)
        } else {//选中微信
            requireView().findViewById<TextView>(R.id.tab_weixin).background =
                ContextCompat.getDrawable(currentActivity, com.cj.yun.chibi.R.drawable.bg_ralrofen_tab)
            requireView().findViewById<TextView>(R.id.tab_weixin).setTextColor(themeColor)
            requireView().findViewById<TextView>(R.id.tab_weibo).background = null
            requireView().findViewById<TextView>(R.id.tab_weibo).setTextColor(
                ContextCompat.getColor(currentActivity, com.cj.yun.chibi.R.color.color_000000)
            )
            requireView().findViewById<ImageView>(R.id.ralrofen_weibo_weixin).setImageResource(com.cj.yun.chibi.R.drawable.ralrofen_weibo)
        }
    }

    /**
     * Read by RalroFenUtils.getTabIndex. 0 means Weibo and 1 means WeChat, as set by selectTab and
     * applyConfig.
     */
    fun getTabIndex(): Int {
        return tabIndex
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both views open the subscription screen for the current tab through RalroFenUtils.
            com.cj.yun.chibi.R.id.tv_recommend, com.cj.yun.chibi.R.id.ralrofen_concern -> RalroFenUtils.openWeiBoName(this)
            com.cj.yun.chibi.R.id.tab_weibo -> selectTab(0)
            com.cj.yun.chibi.R.id.tab_weixin -> selectTab(1)
            com.cj.yun.chibi.R.id.tv_close -> currentActivity.finish()
            // The toggle flips 0 to 1, and any other index goes back to 0.
            com.cj.yun.chibi.R.id.ralrofen_weibo_weixin -> {
                if (tabIndex == 0) {
                    selectTab(1)
                } else {
                    selectTab(0)
                }
            }
        }
    }
}
