/*
 * Specialises MenuPagerAdapter2 by picking the default fragment for a menu entry from its type.
 * "lbs" gives LbsFragment, "individualization" gives IndividualizationFragment, and every other
 * value gives MenuDefaultFragment.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.IndividualizationFragment;
import com.drabetro.cloud.fragments.LbsFragment;
import com.drabetro.cloud.fragments.MenuDefaultFragment;
import com.drabetro.cloud.fragments.PostFragment;

import java.util.List;

public class MenuPagerAdapter extends MenuPagerAdapter2 {

    public MenuPagerAdapter(FragmentManager fragmentManager, List<MenuChildEntity> menuList, String sourcePage, PostFragment.MenuSelectListener selectListener) {
        super(fragmentManager, menuList, sourcePage, selectListener);
    }

    @Override
    protected BaseFragment createDefaultFragment(MenuChildEntity menuChildEntity) {
        String itemType = menuChildEntity.getType();
        // The constants come first in each equals call, so a null type falls through to
        // MenuDefaultFragment without a NullPointerException.
        if ("lbs".equals(itemType))
            return new LbsFragment();
        else if ("individualization".equals(itemType)) {
            return new IndividualizationFragment();
        }
        return new MenuDefaultFragment();
    }
}
