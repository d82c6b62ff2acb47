package com.drabetro.cloud.fragments;

/**
 * 类型为 individual3 的栏目：栏目的内容列表，见 {@link CommonNewsFragment}。
 */
public class Individual3Fragment extends CommonNewsFragment {
}
