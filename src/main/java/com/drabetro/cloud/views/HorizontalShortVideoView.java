/*
 * One tile of a horizontal short-video strip. It inflates a vertical layout with a cover, a title
 * and an optional duration, then fills it from a NewItem. initView runs from the constructor with
 * getLayoutId, so a subclass can supply a different layout that uses the same ids. setData and
 * bindData are the same entry point, and setHasAccount only stores a flag.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

/**
 * 横滑短视频模块里的一格：竖版封面、时长和标题。
 * 布局（{@link #getLayoutId()}）里有 iv_cover（封面）、tv_title（标题），可有 tv_time（时长）。
 */
public class HorizontalShortVideoView extends LinearLayout {
    protected ImageView coverView;
    protected TextView titleView;
    protected TextView timeView;
    /** 模块里有条目带账号时为 true，各格都留出账号行 */
    protected boolean showAccount;

    public HorizontalShortVideoView(Context context) {
        this(context, null);
    }

    public HorizontalShortVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalShortVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        initView(context);
    }

    protected int getLayoutId() {
        return R.layout.horizontal_short_video_item;
    }

    protected void initView(Context context) {
        // attachToRoot true adds the layout's views under this LinearLayout, which is why the
        // lookups below search this view.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
    }

    public void setHasAccount(boolean hasAccount) {
        this.showAccount = hasAccount;
    }

    public void setData(NewItem newItem) {
        titleView.setText(newItem.getTitle());
        ImageLoadUtils.displayImage(newItem.getThumb(), coverView, null);
        // tv_time is optional in the layout, so when it is missing the duration step is skipped.
        if (timeView != null) {
            // The duration is hidden for an empty value and shown otherwise, which resets any
            // state left by a previous item.
            if (TextUtils.isEmpty(newItem.getPalytime())) {
                timeView.setVisibility(GONE);
            } else {
                timeView.setVisibility(VISIBLE);
                timeView.setText(newItem.getPalytime());
            }
        }
    }

    /** 即 {@link #setData(NewItem)} */
    public void bindData(NewItem newItem) {
        setData(newItem);
    }
}
