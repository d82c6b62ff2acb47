/*
 * Holds image display settings filled in by a chained Builder: resources for the loading, error
 * and empty-address states, bitmap config, memory and disk caching, corner radius and request
 * headers. Unset values stay at the field defaults: resource ids and radius 0, ARGB_8888, both
 * caches on, and headers null.
 */
package com.drabetro.cloud.utils.glide;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * {@link ImageLoader2} 的显示参数：占位/出错/空地址图、解码格式、缓存、圆角和请求头。
 */
public class DisplayOptions {
    /**
     * 0 means no resource id has been given.
     */
    private int placeholderResId;
    private int errorResId;
    private int fallbackResId;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private boolean cacheInMemory = true;
    private boolean cacheOnDisk = true;
    /**
     * Radius in pixels, where 0 means no rounding.
     */
    private int cornerRadius;
    /**
     * The caller's map is stored by reference, so changes the caller makes to it later are visible
     * through getHeaders.
     */
    private Map<String, String> headers;

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * All setters write into a single options instance created with the builder.
     */
    public static class Builder {
        private final DisplayOptions options = new DisplayOptions();

        public Builder showImageOnLoading(int resId) {
            options.placeholderResId = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            options.errorResId = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            options.fallbackResId = resId;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            options.bitmapConfig = config;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            options.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            options.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder cornerRadius(int radiusPx) {
            options.cornerRadius = radiusPx;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            options.headers = headers;
            return this;
        }

        /**
         * Returns that same instance rather than a copy, so calling setters on this builder after
         * build() also changes options that were already handed out.
         */
        public DisplayOptions build() {
            return options;
        }
    }
}
