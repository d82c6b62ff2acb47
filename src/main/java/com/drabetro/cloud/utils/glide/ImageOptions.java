/*
 * Glide RequestOptions subtype whose overrides only narrow the return types, so chained calls stay
 * typed as ImageOptions. Each override delegates to the superclass and casts the result; the cast
 * holds when the superclass returns the receiver or a clone of it.
 * ImageRequestManager.setRequestOptions converts any other RequestOptions into this type by
 * applying it onto a fresh instance.
 */
package com.drabetro.cloud.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Implementing Cloneable backs the narrowed clone() override below.
 */
public final class ImageOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    public ImageOptions lock() {
        // Returns this after locking, so the caller keeps the same object, now locked, rather than
        // a new one.
        super.lock();
        return this;
    }

    @Override
    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @Override
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @Override
    public ImageOptions override(int value) {
        return (ImageOptions) super.override(value);
    }

    @Override
    public ImageOptions override(int width, int height) {
        return (ImageOptions) super.override(width, height);
    }

    @Override
    public ImageOptions placeholder(int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    @Override
    public ImageOptions priority(Priority value) {
        return (ImageOptions) super.priority(value);
    }

    @Override
    public <Y> ImageOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageOptions) super.set(option, value);
    }

    @Override
    public ImageOptions signature(com.bumptech.glide.load.Key value) {
        return (ImageOptions) super.signature(value);
    }

    @Override
    public ImageOptions sizeMultiplier(float value) {
        return (ImageOptions) super.sizeMultiplier(value);
    }

    @Override
    public ImageOptions skipMemoryCache(boolean value) {
        return (ImageOptions) super.skipMemoryCache(value);
    }

    @Override
    public ImageOptions transform(com.bumptech.glide.load.Transformation<Bitmap> value) {
        return (ImageOptions) super.transform(value);
    }

    @Override
    @SafeVarargs
    public final ImageOptions transform(com.bumptech.glide.load.Transformation<Bitmap>... value) {
        return (ImageOptions) super.transform(value);
    }

    @Override
    public ImageOptions useAnimationPool(boolean value) {
        return (ImageOptions) super.useAnimationPool(value);
    }

    /**
     * Copies the settings of another options object onto this one; ImageRequestManager relies on
     * this to convert plain RequestOptions.
     */
    @Override
    public ImageOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> value) {
        return (ImageOptions) super.apply(value);
    }

    @Override
    public ImageOptions autoClone() {
        // Returns the same type as the receiver, so chains that trigger automatic cloning keep the
        // ImageOptions type.
        return (ImageOptions) super.autoClone();
    }

    @Override
    public ImageOptions clone() {
        // Object.clone creates an object of the same runtime class, so the cast to ImageOptions
        // holds.
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions decode(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @Override
    public ImageOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageOptions error(int value) {
        return (ImageOptions) super.error(value);
    }

    @Override
    public ImageOptions fallback(int value) {
        return (ImageOptions) super.fallback(value);
    }

    @Override
    public ImageOptions format(DecodeFormat decodeFormat) {
        return (ImageOptions) super.format(decodeFormat);
    }
}
