package com.drabetro.cloud.fragments;

/**
 * MenuPagerAdapter 的默认栏目页：栏目的内容列表，见 {@link CommonNewsFragment}。
 */
public class MenuDefaultFragment extends CommonNewsFragment {
}
