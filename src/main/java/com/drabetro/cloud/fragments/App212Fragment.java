package com.drabetro.cloud.fragments;

/**
 * 应用 212 的栏目：栏目的内容列表，见 {@link CommonNewsFragment}。
 */
public class App212Fragment extends CommonNewsFragment {
}
