/*
 * Supplies the fragments and tab icons for a menu's child columns. The parent pager adapter calls
 * the create methods, and this class picks the concrete fragment for each. The logo methods report
 * a column's custom tab icon and its ratio only when that column enables a new icon.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.CommonNewsFragment;
import com.drabetro.cloud.fragments.IndividuationFragment;
import com.drabetro.cloud.fragments.LbsNewsFragment;
import com.drabetro.cloud.fragments.MenuContainerFragment;
import com.drabetro.cloud.fragments.SimpleNewsFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

import app.ralrofen.fragment.RalroFenContainerFragment;

/**
 * 栏目的PagerAdapter
 * 
 */
public class MenuFragmentPagerAdapter extends MenuPagerAdapter2 implements IconPagerAdapter {


	public MenuFragmentPagerAdapter(FragmentManager fm, List<MenuChildEntity> entities, String type,
			MenuContainerFragment.MenuSelectListener menuSelectListener) {
		super(fm, entities, type, menuSelectListener);
	}

	public MenuFragmentPagerAdapter(FragmentManager fm, List<MenuChildEntity> entities, String type,
			MenuContainerFragment.MenuSelectListener menuSelectListener, boolean lazyLoad) {
		super(fm, entities, type, menuSelectListener, lazyLoad);
	}

	@Override
	protected BaseFragment createDefaultFragment(MenuChildEntity entity) {
		String linktype = entity.getType();
		// The column's type string picks the page: lbs and individualization get their own
		// fragments, and any other value, including null, gets CommonNewsFragment.
		if ("lbs".equals(linktype)) {
			return new LbsNewsFragment();
		}  else if ("individualization".equals(linktype)) {
			return new IndividuationFragment();
		} else{
			return new CommonNewsFragment();
		}
	}

	@Override
	protected BaseFragment createSimpleFragment() {
		return new SimpleNewsFragment();
	}

	@Override
	protected BaseFragment createPlaceholderFragment() {
		return new RalroFenContainerFragment();
	}

	@Override
	public float getLogoRatio(int position) {
		MenuChildEntity entity = entities.get(position);
		// Stays 0 when the column has no new icon enabled.
		float ratio = 0;
		if (entity.isNewiconenable()) {
			ratio = entity.getNewiconratio();
		}
		return ratio;
	}

	@Override
	public String getPageLogo(int position) {
		MenuChildEntity entity = entities.get(position);
		String logo = "";
		if (entity.isNewiconenable()) {
			logo = entity.getNewicon();
			// A null logo becomes an empty string, so this method never returns null.
			if (logo == null) {
				logo = "";
			}
		}
		return logo;
	}
}
