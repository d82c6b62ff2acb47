/*
 * Picks a fragment implementation from an integer layout code.
 */
package app.fragment;

import android.content.Context;

import com.drabetro.cloud.cjy.fragment.CjySpecialTagFragment;
import com.drabetro.cloud.cjy.fragment.SpecialTabFragment;
import com.drabetro.cloud.fragments.CjyNewsSpecialFragment;

public final class FragmentFactory {

    public static CjyFragment createFragment(Context context, int isTopImg) {
        // Code 3 gives the tab fragment, 2 and 4 share the tag fragment, and any other value falls
        // back to CjyNewsSpecialFragment.
        switch (isTopImg) {
            case 3:
                return new SpecialTabFragment();
            case 4:
            case 2:
                return new CjySpecialTagFragment();
            default:
                return new CjyNewsSpecialFragment();
        }
    }
}
