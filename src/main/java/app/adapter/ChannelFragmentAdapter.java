/*
 * Serves a fragment pager from one caller-supplied list of BaseFragment pages. The page count,
 * each page fragment and each tab title are all looked up by position in that list. The list is
 * kept by reference, so later edits the caller makes to it are seen here.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;

import java.util.List;

public class ChannelFragmentAdapter extends BaseFragmentPagerAdapter {
	private final List <? extends BaseFragment> fragments;

	public ChannelFragmentAdapter(FragmentManager fm , List <? extends BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public void destroyItem(final ViewGroup container , final int position ,
			final Object object) {
		super.destroyItem(container , position , object);
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return fragments.get(position).getPageTitle();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(final int position) {
		return this.fragments.get(position);
	}
}
