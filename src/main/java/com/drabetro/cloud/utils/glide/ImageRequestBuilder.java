/*
 * Glide RequestBuilder subtype that narrows the return types of the builder methods, so chains
 * started from ImageRequestManager keep returning ImageRequestBuilder. ImageLoader2 depends on
 * this when it sends the builder through applyOptions and addListener before calling into. Most
 * overrides delegate and cast the result; addListener and both load overloads call super and then
 * return this. ImageRequestManager.as calls the package-private constructor.
 */
package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; ImageRequestManager.as builds one for each requested resource class.
     */
    ImageRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Returns this rather than super's return value, so the chain continues on this builder
        // object.
        super.addListener(requestListener);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder's own options.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the cast back to ImageRequestBuilder holds.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        // applyOptions passes ALL or NONE here, depending on isCacheOnDisk.
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> error(int value) {
        // applyOptions passes the error drawable resource id from DisplayOptions.
        return (ImageRequestBuilder<TranscodeType>) super.error(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> fallback(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.fallback(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
        // applyOptions passes PREFER_RGB_565 when the options ask for RGB_565, otherwise DEFAULT.
        return (ImageRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        // Sets the model through super and returns this builder; this is the overload reached when
        // ImageLoader2 calls loadAny with a UrlWithHeaders, asset path, resource id or string.
        super.load(model);
        return (ImageRequestBuilder<TranscodeType>) this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return (ImageRequestBuilder<TranscodeType>) this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.override(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // placeholder, error and fallback all take drawable resource ids here, not Drawable
        // objects.
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> priority(Priority value) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(value);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key value) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // applyOptions passes the inverse of isCacheInMemory.
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap>... transformation) {
        // applyOptions calls this varargs overload with the scale transformation first and
        // RoundedCorners second.
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(skipMemoryCache);
    }

}
