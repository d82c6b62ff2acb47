/*
 * A pager adapter whose pages are the fragment list given at construction, with tab titles from a
 * separate category list set through setCategories. The page count follows the fragments only, so
 * the titles assume the two lists line up by index.
 */
package app.official.adapter.module;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformCategoryEntity;

import app.adapter.BaseFragmentPagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends BaseFragmentPagerAdapter {
    private List<PlatformCategoryEntity> categories;
    private List<BaseFragment> fragments;

    public CategoryPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Any exception, such as an index past the end of the category list, falls back to the first
     * category's name. This requires setCategories to have been called with a non-empty list;
     * otherwise the fallback throws as well.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        try {
            return categories.get(position).getName();
        } catch (Exception e) {
            return categories.get(0).getName();
        }
    }

    public void setCategories(List<PlatformCategoryEntity> categories) {
        this.categories = categories;
    }

    /**
     * Returns the same stored fragment instance for a position on every call.
     */
    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
