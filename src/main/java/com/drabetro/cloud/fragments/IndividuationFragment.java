package com.drabetro.cloud.fragments;

/**
 * MenuFragmentPagerAdapter 的个性化栏目，同 {@link IndividualizationFragment}。
 */
public class IndividuationFragment extends IndividualizationFragment {
}
