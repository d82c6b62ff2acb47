package com.drabetro.cloud.fragments;

/**
 * MenuFragmentPagerAdapter 的 createSimpleFragment（individual2 栏目），同 {@link Individual2Fragment}。
 */
public class SimpleNewsFragment extends Individual2Fragment {
}
