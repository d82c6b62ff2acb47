/*
 * Serves a fixed list of BaseFragment pages to a pager: the count is the list size and each
 * position returns the stored fragment itself.
 */
package com.drabetro.cloud.cjy.activityapply

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.adapter.BaseFragmentPagerAdapter
import com.drabetro.cloud.base.BaseFragment

class ApplyPagerAdapter(fragmentManager: FragmentManager?, private val fragments: List<BaseFragment>) : BaseFragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
