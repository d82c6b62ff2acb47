/*
 * Displays images in an ImageView through the Universal Image Loader singleton, initialising it
 * with a default configuration on first use. Each public method goes through loader(), so the
 * first call from any of them sets up the shared loader. The loadImage overloads add a placeholder
 * drawable or a parsed background color before delegating to the loader's displayImage.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 通过 Universal Image Loader 显示图片（网络、file://、assets:// 等地址）。
 */
public class ImageLoadUtils {

    /**
     * Returns the process-wide loader, initialising it once with the application context so the
     * configuration does not hold on to an Activity.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        loader(imageView.getContext()).displayImage(url, imageView, options);
    }

    /**
     * 加载中、地址为空和失败时都显示 defaultResId。
     */
    public static void loadImage(Context context, String url, ImageView imageView, int defaultResId, DisplayImageOptions options) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (options != null) {
            builder.cloneFrom(options);
        }
        builder.showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId);
        loader(context).displayImage(url, imageView, builder.build());
    }

    /**
     * 以 color（如 "#EB5A5A"）作底色显示图片。
     */
    public static void loadImage(String url, ImageView imageView, String color) {
        int bgColor = Color.TRANSPARENT;
        if (!TextUtils.isEmpty(color)) {
            try {
                bgColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                bgColor = Color.TRANSPARENT;
            }
        }
        imageView.setBackgroundColor(bgColor);
        loader(imageView.getContext()).displayImage(url, imageView);
    }
}
