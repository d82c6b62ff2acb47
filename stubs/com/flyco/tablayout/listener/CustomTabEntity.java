// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.CustomTabEntity), which no registry serves:
// title and icons of one tab of a CommonTabLayout.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
