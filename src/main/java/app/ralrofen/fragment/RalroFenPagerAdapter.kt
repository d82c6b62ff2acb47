/*
 * Serves the given fragments as pager pages in list order, one page per entry. The list is read on
 * each call, so changes to it need notifyDataSetChanged.
 */
package app.ralrofen.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drabetro.cloud.base.BaseFragment

/*
* 微博、微信两页
* */
class RalroFenPagerAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
