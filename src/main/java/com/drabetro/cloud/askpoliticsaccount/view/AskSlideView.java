/*
 * Subclasses the slide view without adding behaviour; with only a Context constructor it is built
 * in code, not inflated from layout XML.
 */
package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;

import com.drabetro.cloud.views.FiveSlideNewsView;

/**
 * 问政首页头部的轮播图：与首页的幻灯片相同，逐页循环，单击交给
 * {@link com.drabetro.cloud.listener.SingleTouchListener}。
 */
public class AskSlideView extends FiveSlideNewsView {

    public AskSlideView(Context context) {
        super(context);
    }
}
