package com.drabetro.cloud.fragments;

/**
 * MenuFragmentPagerAdapter 的本地栏目，同 {@link LbsFragment}。
 */
public class LbsNewsFragment extends LbsFragment {
}
