/*
 * Declares what every slideshow view offers: loading slide data, reading it back, checking for
 * slides, starting and stopping automatic paging, and a single-tap listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;

/**
 * 幻灯片（轮播图）视图的公共接口：装入数据、自动轮播、单击回调。
 */
public abstract class BaseSlideNewsView extends RelativeLayout {

    /**
     * The three constructors mirror RelativeLayout's, so subclasses can be built in code or
     * inflated from layouts.
     */
    public BaseSlideNewsView(Context context) {
        super(context);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setSlideData(SlideNewsEntity entity);

    /** 即 {@link #setSlideData(SlideNewsEntity)} */
    public void bindData(SlideNewsEntity entity) {
        // Only forwards; subclasses implement setSlideData.
        setSlideData(entity);
    }

    public abstract SlideNewsEntity getSlideEntity();

    public abstract boolean hasSlides();

    public abstract void startAutoScroll();

    public abstract void stopAutoScroll();

    public abstract void setSingleTouchListener(SingleTouchListener listener);
}
