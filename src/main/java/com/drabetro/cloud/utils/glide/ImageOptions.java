package com.drabetro.cloud.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class ImageOptions extends com.bumptech.glide.n.f_2 implements Cloneable {
    @Override
    public ImageOptions R() {
        super.R();
        return this;
    }

    @Override
    public ImageOptions S() {
        return (ImageOptions) super.S();
    }

    @Override
    public ImageOptions T() {
        return (ImageOptions) super.T();
    }

    @Override
    public ImageOptions U() {
        return (ImageOptions) super.U();
    }

    @Override
    public ImageOptions X(int value) {
        return (ImageOptions) super.X(value);
    }

    @Override
    public ImageOptions Y(int width, int height) {
        return (ImageOptions) super.Y(width, height);
    }

    @Override
    public ImageOptions Z(int resourceId) {
        return (ImageOptions) super.Z(resourceId);
    }

    @Override
    public ImageOptions a0(Priority value) {
        return (ImageOptions) super.a0(value);
    }

    @Override
    public <Y> ImageOptions e0(com.bumptech.glide.load.e_2<Y> option, Y value) {
        return (ImageOptions) super.e0(option, value);
    }

    @Override
    public ImageOptions f0(com.bumptech.glide.load.c_2 value) {
        return (ImageOptions) super.f0(value);
    }

    @Override
    public ImageOptions g0(float value) {
        return (ImageOptions) super.g0(value);
    }

    @Override
    public ImageOptions h0(boolean value) {
        return (ImageOptions) super.h0(value);
    }

    @Override
    public ImageOptions i0(com.bumptech.glide.load.i<Bitmap> value) {
        return (ImageOptions) super.i0(value);
    }

    @Override
    @SafeVarargs
    public final ImageOptions m0(com.bumptech.glide.load.i<Bitmap>... value) {
        return (ImageOptions) super.m0(value);
    }

    @Override
    public ImageOptions n0(boolean value) {
        return (ImageOptions) super.n0(value);
    }

    @Override
    public ImageOptions a(com.bumptech.glide.n.a<?> value) {
        return (ImageOptions) super.a(value);
    }

    @Override
    public ImageOptions b() {
        return (ImageOptions) super.b();
    }

    @Override
    public ImageOptions clone() {
        return (ImageOptions) super.clone();
    }

    @Override
    public ImageOptions d(Class<?> resourceClass) {
        return (ImageOptions) super.d(resourceClass);
    }

    @Override
    public ImageOptions f(com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return (ImageOptions) super.f(diskCacheStrategy);
    }

    @Override
    public ImageOptions g(DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.g(downsampleStrategy);
    }

    @Override
    public ImageOptions h(int value) {
        return (ImageOptions) super.h(value);
    }

    @Override
    public ImageOptions i(int value) {
        return (ImageOptions) super.i(value);
    }

    @Override
    public ImageOptions j(DecodeFormat decodeFormat) {
        return (ImageOptions) super.j(decodeFormat);
    }
}
