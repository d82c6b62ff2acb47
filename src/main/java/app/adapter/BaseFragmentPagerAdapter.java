/*
 * Pages are Fragments looked up, or created, under a tag made of the container id and getItemId.
 * instantiateItem and destroyItem queue their changes on one lazily begun transaction, and
 * finishUpdate commits it. setPrimaryItem moves menu visibility and the user-visible hint to the
 * page being shown.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 以 Fragment 为页面的 PagerAdapter。页面的 Fragment 以 {@link #getItemId(int)} 返回的字符串作标记，
 * 离开屏幕时留着视图（隐藏），适配器换掉的页面（POSITION_NONE）则 detach，回来时按标记找回再 attach；
 * 标记随菜单/内容变化，所以栏目增删后页面不会错位。
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Holds the pending changes of the current pager update. It is null between updates and is
     * begun by whichever of instantiateItem or destroyItem runs first.
     */
    private FragmentTransaction transaction;
    /**
     * The page last made primary. It is cleared when that page is destroyed, so the next
     * setPrimaryItem turns the new page on.
     */
    private Fragment primaryItem;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * 页面 Fragment 的标记，默认为位置。
     */
    public String getItemId(int position) {
        return String.valueOf(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Example: container id 100 and item id "news" give "android:switcher:100:news". A page
        // keeps its fragment for as long as its id stays the same, whatever its position.
        String tag = "android:switcher:" + container.getId() + ":" + getItemId(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
            // A fragment found again may still have the view that destroyItem hid; making it
            // VISIBLE undoes that.
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // New and found fragments start hidden from the menu unless they are already the primary
        // page.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // PagerAdapter.getItemPosition returns POSITION_UNCHANGED unless overridden, so by default
        // pages are only hidden. Detaching needs a subclass that reports POSITION_NONE, or a
        // fragment without a view.
        if (getItemPosition(object) == POSITION_NONE || fragment.getView() == null) {
            transaction.detach(fragment);
        } else {
            fragment.getView().setVisibility(View.GONE);
        }
        if (fragment == primaryItem) {
            primaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // the pages starting may lay the pager out again (and come back here): commit each transaction once
            FragmentTransaction current = transaction;
            transaction = null;
            current.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
