package com.drabetro.cloud.fragments;

/**
 * 类型为 individual2 的栏目（MenuPagerAdapter2 的 createSimpleFragment）：栏目的内容列表，见 {@link CommonNewsFragment}。
 */
public class Individual2Fragment extends CommonNewsFragment {
}
