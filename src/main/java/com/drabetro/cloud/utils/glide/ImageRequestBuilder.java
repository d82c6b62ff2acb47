package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.h<TranscodeType> implements Cloneable {

    ImageRequestBuilder(com.bumptech.glide.e_2 glide, com.bumptech.glide.i requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> o0(com.bumptech.glide.n.e_2<TranscodeType> requestListener) {
        super.o0(requestListener);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.n.a<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.d(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> f(com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.h(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.i(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> j(DecodeFormat decodeFormat) {
        return (ImageRequestBuilder<TranscodeType>) super.j(decodeFormat);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> B0(Object model) {
        super.B0(model);
        return (ImageRequestBuilder<TranscodeType>) this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> C0(String string) {
        super.C0(string);
        return (ImageRequestBuilder<TranscodeType>) this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> S() {
        return (ImageRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> U() {
        return (ImageRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> X(int value) {
        return (ImageRequestBuilder<TranscodeType>) super.X(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> Y(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.Y(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> Z(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.Z(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a0(Priority value) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(value);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> e0(com.bumptech.glide.load.e_2<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.e0(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> f0(com.bumptech.glide.load.c_2 value) {
        return (ImageRequestBuilder<TranscodeType>) super.f0(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.g0(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.h0(skipMemoryCache);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i0(com.bumptech.glide.load.i<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> m0(com.bumptech.glide.load.i<Bitmap>... transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.m0(transformation);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> n0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.n0(skipMemoryCache);
    }

}
