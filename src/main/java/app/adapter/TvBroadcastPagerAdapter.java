/*
 * Builds one TvBroadcastFragment page per date up front. Each page's arguments hold the same
 * channel item, its own date and a style. Pages are kept alive: leaving a page hides its fragment,
 * and returning to it shows the fragment again, instead of the pager removing it.
 */
package app.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.fragments.TvBroadcastFragment;

import java.util.ArrayList;
import java.util.List;

public class TvBroadcastPagerAdapter extends BaseFragmentPagerAdapter {

    private List<TvBroadcastFragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private TvBroadcastItemEntity itemEntity;
    private int style;

    /**
     * Uses style 1 when no style is given.
     */
    public TvBroadcastPagerAdapter(FragmentManager fm, List<TvBroadcastDateEntity> dateEntities, TvBroadcastItemEntity entity) {
        this(fm, dateEntities, entity, 1);
    }

    public TvBroadcastPagerAdapter(FragmentManager fm, List<TvBroadcastDateEntity> dateEntities, TvBroadcastItemEntity entity, int style) {
        super(fm);
        this.fragmentManager = fm;
        this.itemEntity = entity;
        this.style = style;
        // The fields must be set before this call, because each fragment's arguments read
        // itemEntity and style.
        loadFragments(dateEntities);
    }

    private void loadFragments(List<TvBroadcastDateEntity> dateEntities) {
        // A null list creates no pages, and getCount then returns 0.
        for (int i = 0; dateEntities != null && i < dateEntities.size(); i++) {
            TvBroadcastFragment fragment = new TvBroadcastFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("itemEntity", itemEntity);
            bundle.putSerializable("dateEntity", dateEntities.get(i));
            bundle.putInt("style", style);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = getItem(position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(f);
        ft.commit();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class finds or adds the fragment. A show is then committed so that a page
        // hidden by destroyItem becomes visible again.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.show(fragment);
        ft.commit();
        return fragment;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

}
