/*
 * Helpers for the combined Weibo/WeChat screen. They tell whether a fragment or menu entry belongs
 * to that screen, and they read the selected tab from a RalroFenContainerFragment, either directly
 * or as the current child of a NewsContainers. That tab index is then used to open
 * WeiBoNameActivity. openWeiBoName depends on getTabIndex, which returns -1 when no container
 * fragment is found.
 */
package app.ralrofen

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cj.yun.chibi.R
import app.ralrofen.fragment.RalroFenContainerFragment
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.MenuEntity
import com.drabetro.cloud.fragments.NewsContainers
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity
import com.cmstopcloud.librarys.utils.BgTool

class RalroFenUtils {
    companion object RalroFenHelper {
        //是否是微博或者微信内容分类
        fun isWeiBoOrWeChat(
            currentFragment: BaseFragment?,
            menuEntity: MenuEntity?,
            menuChildEntity: MenuChildEntity?
        ): Boolean {
            // Any one of the three checks is enough. A null entity makes its own check false
            // instead of throwing, so passing nulls only narrows the test.
            return currentFragment is RalroFenContainerFragment || (menuEntity?.appid == 10018) || (menuChildEntity?.appid == 10018)
        }

        fun isWeiBoMenu(menuEntity: MenuEntity): Boolean {
            // Only the menu's appid is tested here, because the fragment and child arguments are
            // null.
            return isWeiBoOrWeChat(null, menuEntity, null);
        }

        fun getTabIndex(fragment: BaseFragment): Int {
            if (fragment is RalroFenContainerFragment) {
                return fragment.getTabIndex()
            }
            if (fragment is NewsContainers) {
                val childFragment = fragment.getCurrentFragment()
                if (childFragment != null && childFragment is RalroFenContainerFragment) {
                    return childFragment.getTabIndex()
                }
            }
            // -1 means that neither the fragment nor the current child of a NewsContainers is a
            // container, and openWeiBoName treats it as "no tab".
            return -1
        }

        fun setupTextView(context: Context, textView: TextView, onClickListener: View.OnClickListener) {
            // BgTool runs first, and the theme colour is set on the next line, so that colour wins
            // over any colour applied here.
            BgTool.setTextColorAndIcon(context, textView, R.string.text_icon_ralrofen_right)
            textView.setTextColor(ActivityUtils.getThemeColor(context))
            textView.visibility = View.VISIBLE
            textView.setOnClickListener(onClickListener)
        }

        //进入编辑，订阅界面
        fun openWeiBoName(fragment: BaseFragment): Boolean {
            val tab = getTabIndex(fragment)
            if (tab < 0) {
                return false
            }
            val intent = Intent()
            // context!! throws if the fragment is not attached. The "type" extra carries the
            // container's tabIndex, which selectTab sets to 0 for Weibo and 1 for WeChat.
            intent.setClass(fragment.context!!, WeiBoNameActivity::class.java)
            intent.putExtra("type", tab)
            fragment.startActivity(intent)
            return true
        }
    }
}
