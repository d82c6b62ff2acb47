// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener), which no registry serves.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** Another tab was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
