// Stand-in for the app's fork of ViewPagerIndicator (JakeWharton, com.viewpagerindicator.IconPagerAdapter),
// which no registry serves: a pager adapter that can give a tab a logo image instead of its title.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    /** URL of the tab's logo, "" for a text tab. */
    String getPageLogo(int position);

    /** Width / height of the logo, 0 when unknown. */
    float getLogoRatio(int position);
}
