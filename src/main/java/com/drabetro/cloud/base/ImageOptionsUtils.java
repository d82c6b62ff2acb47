/*
 * Builds image-loading options, mostly by choosing one placeholder to show while loading, for an
 * empty address and on failure. getDefaultImage turns a small type code into a default drawable or
 * passes a real resource id through, and the list and Glide methods feed that into their builders.
 * Each call builds a new options object.
 */
package com.drabetro.cloud.base;

import android.graphics.Bitmap;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.utils.glide.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片加载参数：按图片类型选默认图（加载中、空地址、失败时显示）。
 * getListOptions/getOptions 给 ImageLoader（universal-image-loader），getGlideOptions 给 ImageLoader2。
 * <p>
 * 类型与默认图：13、16 头像；4、7、9、17、30 图标与方图（1:1）；
 * 2、3、8、14、15、21 横图（16:9）；其余（0、1、19 ...）普通图（4:3）；传入图片资源 id 时即以它为默认图。
 */
public class ImageOptionsUtils {
    /**
     * One of the type codes that getDefaultImage maps to the 16:9 default image.
     */
    public static final int TYPE_SIXTEEN_NINE = 2;

    /**
     * 类型对应的默认图
     */
    private static int getDefaultImage(int type) {
        // Android resource ids carry a package id in the top byte, so any of them is nonzero
        // there, while type codes such as 0 to 30 are not; negative values also pass this test.
        if ((type & 0xff000000) != 0) {
            // 传入的是图片资源 id，直接作为默认图
            return type;
        }
        // For example, type 14 gives the 16:9 default, 16 gives the person drawable, and 5 or 19
        // fall through to the 4:3 default.
        switch (type) {
            case 13:
            case 16:
                return R.drawable.person;
            case 4:
            case 7:
            case 9:
            case 17:
            case 30:
                return AppData.getInstance().getDefaultId_1_1();
            case TYPE_SIXTEEN_NINE:
            case 3:
            case 8:
            case 14:
            case 15:
            case 21:
                return AppData.getInstance().getDefaultId_16_9();
            default:
                return AppData.getInstance().getDefaultId_4_3();
        }
    }

    /**
     * 列表图片
     */
    public static DisplayImageOptions getListOptions(int type) {
        return getOptions(getDefaultImage(type));
    }

    /**
     * 以 defaultImage 为默认图
     */
    public static DisplayImageOptions getOptions(int defaultImage) {
        // One drawable covers loading, an empty URI and failure; RGB_565 stores 2 bytes per pixel
        // without alpha, half of what ARGB_8888 uses.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 头像
     */
    public static DisplayImageOptions getHeadOptions() {
        return getOptions(R.drawable.person);
    }

    /**
     * 评论头像
     */
    public static DisplayImageOptions getCommentIconOptions() {
        // Builds the same options as getHeadOptions.
        return getOptions(R.drawable.person);
    }

    /**
     * 海报原图：不缩放、不进内存缓存
     */
    public static DisplayImageOptions getPosterOptions() {
        // No placeholders are set, ImageScaleType.NONE decodes at full size, and turning off the
        // memory cache keeps these large full-colour bitmaps out of it.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * 大图浏览
     */
    public static DisplayImageOptions getBigSizeImageOptions() {
        // Unlike the list options, loading and failure use different drawables, and EXACTLY scales
        // the decoded image down to the target size.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_big_default_bg)
                .showImageForEmptyUri(R.drawable.loading_big_default_bg)
                .showImageOnFail(R.drawable.loadfail_big_default_bg)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * ImageLoader2 的列表图片
     */
    public static DisplayOptions getGlideOptions(int type) {
        // Uses the same placeholder choice as getListOptions, but builds a DisplayOptions object
        // and sets no EXIF option.
        int defaultImage = getDefaultImage(type);
        return new DisplayOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
