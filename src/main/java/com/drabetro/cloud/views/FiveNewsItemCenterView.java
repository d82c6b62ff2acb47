/*
 * Shows a news item's thumbnail as a rounded, center-cropped image that fills the frame, with a
 * play-length label pinned to the bottom-right corner for video items. The constructor builds both
 * children once. After that, bindData only changes their content and visibility, so the same view
 * can be rebound to different items. An item with no thumbnail hides the whole frame. bindNewsItem
 * simply forwards to bindData.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

/**
 * 新闻条目的图片（大图或右侧小图）；视频条目在右下角显示时长。没有图时隐藏。
 */
public class FiveNewsItemCenterView extends FrameLayout {
    /** 视频稿件的 appid */
    private static final int APP_VIDEO = 4;
    private final ImageView imageView;
    private final TextView durationView;

    public FiveNewsItemCenterView(Context context) {
        this(context, null);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Declared as ImageView but created as RoundImageView, so the cast on the next line is
        // needed to set the 4dp corner radius.
        imageView = new RoundImageView(context);
        ((RoundImageView) imageView).setRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        durationView.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        durationView.setPadding(padding, 0, padding, 0);
        // The label reuses the 5dp padding value as its margins, which keeps it that far in from
        // the right and bottom edges of the image.
        LayoutParams durationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        durationParams.setMargins(padding, padding, padding, padding);
        addView(durationView, durationParams);
        // Stays hidden until bindData finds a video item that has a play length.
        durationView.setVisibility(GONE);
    }

    /**
     * @param listView 所在列表（可为 null）
     * @param holder   所在条目（可为 null）
     */
    public void bindData(RecyclerView listView, NewItem item, RecyclerView.ViewHolder holder) {
        // An empty or null thumbnail collapses the whole view, so the duration label is not shown
        // either.
        if (TextUtils.isEmpty(item.getThumb())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoadUtils.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        // Both conditions must hold: appid must equal 4 and the play length must be non-empty. For
        // example, a video with an empty length, or an article with a length, keeps the label
        // hidden.
        if (item.getAppid() == APP_VIDEO && !TextUtils.isEmpty(item.getPalytime())) {
            durationView.setText(item.getPalytime());
            // Semi-transparent black in ARGB behind the white text, so the time stays readable
            // over light images.
            durationView.setBackgroundColor(0x66000000);
            durationView.setVisibility(VISIBLE);
        } else {
            // Every branch sets visibility explicitly, so a view rebound from a video item to a
            // non-video item does not keep the old label.
            durationView.setVisibility(GONE);
        }
    }

    /** 即 {@link #bindData(RecyclerView, NewItem, RecyclerView.ViewHolder)} */
    public void bindNewsItem(RecyclerView listView, NewItem item, RecyclerView.ViewHolder holder) {
        bindData(listView, item, holder);
    }
}
