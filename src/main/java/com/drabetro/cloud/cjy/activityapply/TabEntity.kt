/*
 * Supplies a tab's title to the tab layout through CustomTabEntity; both icon ids stay 0 because
 * nothing in the class assigns them.
 */
package com.drabetro.cloud.cjy.activityapply

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(private var title: String) : CustomTabEntity {


    private var selectedIcon = 0
    private var unselectedIcon = 0

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
