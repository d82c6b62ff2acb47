/*
 * Serves a list of fragments as pager pages, one page for each position.
 */
package app.cloud.core.askaccount.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseFragmentPagerAdapter;

/**
 * 提问向导的三页（选部门、填写、提交）。
 */
public class AskPagerAdapter extends BaseFragmentPagerAdapter {
    private List<? extends Fragment> fragments = new ArrayList<>();

    public AskPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        // The list is held by reference, not copied, and notifyDataSetChanged lets the pager pick
        // up the new count; until this is called the pager has zero pages.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
