package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends com.bumptech.glide.i {


    public ImageRequestManager(
            com.bumptech.glide.e_2 glide,
            com.bumptech.glide.manager.h lifecycle,
            com.bumptech.glide.manager.l treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> i(Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @Override
    public ImageRequestBuilder<Bitmap> j() {
        return (ImageRequestBuilder<Bitmap>) super.j();
    }

    @Override
    public ImageRequestBuilder<Drawable> k() {
        return (ImageRequestBuilder<Drawable>) super.k();
    }

    public ImageRequestBuilder<Drawable> loadAny(Object model) {
        return (ImageRequestBuilder<Drawable>) super.p(model);
    }

    @Override
    public ImageRequestBuilder<Drawable> q(String string) {
        return (ImageRequestBuilder<Drawable>) super.q(string);
    }

    @Override
    protected void t(com.bumptech.glide.n.f_2 toSet) {
        if (toSet instanceof ImageOptions) {
            super.t(toSet);
        } else {
            super.t(new ImageOptions().a(toSet));
        }
    }
}
