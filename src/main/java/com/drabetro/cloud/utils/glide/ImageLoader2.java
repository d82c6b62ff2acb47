package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.s;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageLoader2 {
    private static volatile ImageLoader2 ImageLoader;
    private Context context;

    static {
        // Register the view tag id used for image requests
        com.bumptech.glide.n.j.i.m(com.cj.yun.chibi.R.id.glide_view_tag_id);
    }

    public ImageLoader2(Context context) {
        super();

        this.context = context.getApplicationContext();

    }

    public static ImageLoader2 getInstance(Context context) {
        if (ImageLoader == null) {
            synchronized (ImageLoader2.class) {
                if (ImageLoader == null) {
                    ImageLoader = new ImageLoader2(context);
                }
            }
        }
        return ImageLoader;
    }

    // Turns the uri into a load model: url with headers, asset path, drawable resource id or the raw string
    private Object resolveSource(final String imageUri, DisplayOptions options) {
        Object source = imageUri;
        if (imageUri == null) {
            source = "";
        } else if (imageUri.startsWith("http")) {
            Map<String, String> headers = options != null ? options.getHeaders() : null;
            source = new UrlWithHeaders(imageUri, headers);
        } else if (imageUri.startsWith("assets://")) {
            source = imageUri.replace("assets://", "file:///android_asset/");
        } else if (!imageUri.startsWith("file")) {
            int resId = this.getDrawableResId(imageUri);
            if (resId != 0) {
                source = resId;
            }
        }

        return source;
    }

    private int getDrawableResId(String imageName) {
        if (imageName != null && imageName.length() > 0) {
            return this.context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
        return 0;
    }

    public void clearDiskCache() {
        GlideRequestManager glideRequestManager = GlideRequestManager.getInstance(context);
        glideRequestManager.clearDiskCache();
    }

    public void clearMemoryCache() {
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                GlideRequestManager glideRequestManager = GlideRequestManager.getInstance(context);
                glideRequestManager.clearMemoryCache();
            }
        });

    }

    private <T> com.bumptech.glide.h<T> applyOptions(ImageView imageView, final DisplayOptions displayOptions, com.bumptech.glide.h<T> request) {
        if (displayOptions != null) {
            request = request.Z(displayOptions.getPlaceholderResId())
                    .h(displayOptions.getErrorResId())
                    .i(displayOptions.getFallbackResId())
                    .j(displayOptions.getBitmapConfig() == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.DEFAULT)
                    .h0(!displayOptions.isCacheInMemory())
                    .f(displayOptions.isCacheOnDisk() ? com.bumptech.glide.load.engine.j.a : com.bumptech.glide.load.engine.j.b);
        }
        List<com.bumptech.glide.load.resource.bitmap.e_2> transformations = new ArrayList<>();
        if (imageView != null && imageView.getScaleType() != null) {
            com.bumptech.glide.load.resource.bitmap.e_2 scaleTransformation = getScaleTransformation(imageView.getScaleType());
            if (scaleTransformation != null) {
                transformations.add(scaleTransformation);
            }
        }

        if (displayOptions != null && displayOptions.getCornerRadius() > 0) {
            transformations.add(new s(displayOptions.getCornerRadius()));
        }

        if (transformations.size() > 0) {
            request = request.m0(transformations.toArray(new com.bumptech.glide.load.resource.bitmap.e_2[0]));

        }
        return request;
    }

    private com.bumptech.glide.load.resource.bitmap.e_2 getScaleTransformation(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            return null;
        }
        com.bumptech.glide.load.resource.bitmap.e_2 transformation;
        switch (scaleType) {
            case CENTER_CROP:
                transformation = new com.bumptech.glide.load.resource.bitmap.g_2();
                break;
            case CENTER_INSIDE:
            case FIT_XY:
                transformation = new com.bumptech.glide.load.resource.bitmap.h();
                break;
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
                transformation = new com.bumptech.glide.load.resource.bitmap.n();
                break;
            default:
                transformation = null;
        }
        return transformation;
    }

    public void loadImage(Context context, String imageUri, View view, final DisplayOptions options, final ImageLoadingListener2 listener) {
        if (context == null) {
            if (view.getContext() == null) {
                context = this.context;
            } else {
                context = view.getContext();
            }
        }

        try {

            Object source = this.resolveSource(imageUri, options);
            if (listener != null) {
                listener.onLoadingStarted(imageUri, view);
            }

            ImageRequestManager glideRequestManager = GlideRequestManager.with(context);
            ImageRequestBuilder<Drawable> builder = glideRequestManager.loadAny(source);
            applyOptions((ImageView) view, options, builder).o0(new com.bumptech.glide.n.e_2<Drawable>() {
                @Override
                public boolean a(GlideException e, Object model, com.bumptech.glide.n.j.h<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingFailed(imageUri, view, "");
                    }
                    return false;
                }

                @Override
                public boolean b(Drawable resource, Object model, com.bumptech.glide.n.j.h<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {

                        listener.onLoadingComplete(imageUri, view, resource);
                    }
                    return false;
                }


            }).z0((ImageView) view);

        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadingFailed(imageUri, view, "");
            }
            e.printStackTrace();
        }

        return;
    }

    public void displayImage(String imageUri, View view, final DisplayOptions options) {
        this.loadImage(null, imageUri, view, options, null);
    }

    public void displayImageWithBackground(String imageUri, ImageView imageView, String bgColor) {
        this.displayImageWithBackgroundAndOptions(imageUri, imageView, bgColor, null);
    }

    public void displayImageWithBackgroundAndOptions(String imageUri, ImageView imageView, String bgColor, final DisplayOptions options) {
        if (TextUtils.isEmpty(bgColor)) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            try {
                imageView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        this.displayImage(imageUri, imageView, options);
    }

    public File getDiskCacheDir() {
        return new com.bumptech.glide.load.engine.a0.d_2.a() {
            private File getInternalCacheDir() {
                File cacheDir = context.getCacheDir();
                if (cacheDir == null) {
                    return null;
                }
                return new File(cacheDir, "AppImgCache");
            }

            @Override
            public File a() {
                File internalCacheDir = getInternalCacheDir();
                if (internalCacheDir != null && internalCacheDir.exists()) {
                    return internalCacheDir;
                }
                File externalCacheDir = context.getExternalCacheDir();
                if (externalCacheDir != null && externalCacheDir.canWrite()) {
                    return new File(externalCacheDir, "AppImgCache");
                }
                return internalCacheDir;
            }
        }.a();
    }
}
