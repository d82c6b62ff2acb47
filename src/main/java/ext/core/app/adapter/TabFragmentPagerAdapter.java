/*
 * Pages a given fragment list: the page count, each page and its tab title are all read from that
 * list by position, and each title comes from its own fragment.
 */
package ext.core.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;

import java.util.List;

import app.adapter.BaseFragmentPagerAdapter;

/**
 * 标签页：每页一个 Fragment，标题取 Fragment 的 getPageTitle()。
 */
public class TabFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Stored as passed rather than copied, so later changes to the list show through this adapter.
     */
    private final List<? extends BaseFragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getPageTitle();
    }
}
