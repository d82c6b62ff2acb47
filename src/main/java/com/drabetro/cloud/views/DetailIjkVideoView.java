/*
 * Extends the standard IJK player and adds nothing except public access to view lookup, the
 * full-screen button id and a stable id for the inherited top bar.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zt.player.StandardIjkVideoView;

/**
 * 详情页（专题头图视频）用的播放器：标准播放器，控件的 id 和查找对页面公开，
 * 页面可隐藏全屏按钮、改顶栏背景。
 */
public class DetailIjkVideoView extends StandardIjkVideoView {

    public DetailIjkVideoView(Context context) {
        super(context);
    }

    public DetailIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public <T extends View> T findView(int id) {
        return super.findView(id);
    }

    @Override
    public int getFullScreenBtnId() {
        return super.getFullScreenBtnId();
    }

    /** 顶栏（标题、返回）的 id */
    public int getTopLayoutId() {
        // An id is generated only when the top bar has none, so repeated calls return the same
        // value.
        if (topLayout.getId() == View.NO_ID) {
            topLayout.setId(View.generateViewId());
        }
        return topLayout.getId();
    }
}
