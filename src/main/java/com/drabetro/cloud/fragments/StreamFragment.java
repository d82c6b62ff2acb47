package com.drabetro.cloud.fragments;

/**
 * 类型为 stream 的栏目及应用 209、213：栏目的直播流列表，点击按内容类型打开，见 {@link CommonNewsFragment}。
 */
public class StreamFragment extends CommonNewsFragment {
}
