/*
 * Header for a video special that shows a single cover image taken from the top area's thumbnail.
 * bindData hides the image when the top area or its thumb is missing. Otherwise it loads the thumb
 * through ImageLoader2 with options from ImageOptionsUtils.getGlideOptions(15).
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.cmstopcloud.librarys.utils.StringUtils;

public class VideoSpecialTopView extends LinearLayout {
    private ImageView coverImage;
    private Context context;

    public VideoSpecialTopView(Context context) {
        this(context, null);
    }

    public VideoSpecialTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSpecialTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children to this view, so
        // iv_video_cover can be found on the next line.
        LinearLayout.inflate(context, R.layout.layout_video_special_head, this);
        coverImage = findViewById(R.id.iv_video_cover);
    }

    public void bindData(SpecialItemListEntity.Toparea top) {
        // top is checked first, so getThumb is called only on a non-null area.
        if (top == null || StringUtils.isEmpty(top.getThumb())) {
            coverImage.setVisibility(GONE);
        } else {
            ImageLoader2.getInstance(context).displayImage(top.getThumb(),
                    coverImage, ImageOptionsUtils.getGlideOptions(15));
        }
    }
}
