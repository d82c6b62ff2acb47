package com.drabetro.cloud.fragments;

/**
 * 其余类型菜单的栏目页（MenuPagerAdapter2 的默认页）：栏目的内容列表，见 {@link CommonNewsFragment}。
 */
public class DefaultMenuFragment extends CommonNewsFragment {
}
