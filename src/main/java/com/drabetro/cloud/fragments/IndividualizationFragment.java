package com.drabetro.cloud.fragments;

/**
 * 类型为 individualization 的个性化栏目：栏目的内容列表（请求带会员 id，由服务端按会员给出内容），见 {@link CommonNewsFragment}。
 */
public class IndividualizationFragment extends CommonNewsFragment {
}
