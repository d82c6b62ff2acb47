/*
 * Contract for fragments that refresh, pause loading and expose themselves.
 */
package app.fragment;

import com.drabetro.cloud.base.BaseFragment;

public interface CjyFragment {
    void refreshData();
    void pauseLoad();
    void onDestroyView2();
    BaseFragment getFragment();
}
