/*
 * Builds a frame in code with two layers: a center-cropped thumbnail that fills the view and a
 * centered white label on top. The ready flag is fixed at construction and decides both the label
 * and the behaviour. A ready video shows a play mark and opens the video player when tapped. An
 * unready one shows a transcoding notice and has no click handling. The thumbnail image is loaded
 * later through setThumbnail.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.drabetro.cloud.utils.ImageLoadUtils;

/**
 * 问政详情里的一段视频：封面和播放标记；转码完成的点开播放，未完成的提示转码中。
 */
public class ConsultDetailVideoView extends FrameLayout {
    private final ImageView thumbView;

    /**
     * @param fullScreen 是否全屏（未用于列表中的视频）
     * @param width      视频宽（0 为自适应）
     * @param height     视频高（0 为自适应）
     * @param ready      转码是否完成
     */
    public ConsultDetailVideoView(final Activity activity, boolean fullScreen, int width, int height, boolean ready,
                                  final String url) {
        super(activity);
        thumbView = new ImageView(activity);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView stateView = new TextView(activity);
        stateView.setTextColor(Color.WHITE);
        // The single play glyph is drawn at 30sp and the longer transcoding message at 14sp.
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ready ? 30 : 14);
        stateView.setText(ready ? "\u25B6" : activity.getString(R.string.consult_video_transcoding));
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The listener is set only when transcoding is done, so tapping an unfinished video does
        // nothing.
        if (ready) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LiveVideoPalyActivity.class);
                    intent.putExtra("url", url);
                    // The player receives the video address under "url" and an empty title.
                    intent.putExtra("title", "");
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * @param index 第几段视频
     */
    public void setThumbnail(String thumbUrl, int index) {
        ImageLoadUtils.displayImage(thumbUrl, thumbView, null);
    }
}
