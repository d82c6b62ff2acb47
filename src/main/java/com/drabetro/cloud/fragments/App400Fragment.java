package com.drabetro.cloud.fragments;

/**
 * 应用 400（短剧）的栏目：栏目的短剧列表，点击由 ActivityUtils 打开短剧播放页，见 {@link CommonNewsFragment}。
 */
public class App400Fragment extends CommonNewsFragment {
}
