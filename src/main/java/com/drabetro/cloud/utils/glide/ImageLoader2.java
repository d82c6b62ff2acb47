/*
 * Loads images into views through Glide. One shared instance holds the application context and
 * turns a uri string into a load model. It builds a Drawable request from an ImageRequestManager,
 * applies the caller's DisplayOptions and transformations for scale type and rounded corners, and
 * reports start, failure and completion to an optional ImageLoadingListener2. The display helpers
 * all lead into loadImage; the background variant first paints a parsed background color. The
 * cache helpers clear Glide's disk or memory cache through GlideRequestManager, and
 * getDiskCacheDir picks an image cache folder in internal or external storage.
 */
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageLoader2 {
    /**
     * Holds the single shared instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object to other threads.
     */
    private static volatile ImageLoader2 ImageLoader;
    private Context context;

    static {
        // Register the view tag id used for image requests
        com.bumptech.glide.request.target.ViewTarget.setTagId(com.cj.yun.chibi.R.id.glide_view_tag_id);
    }

    public ImageLoader2(Context context) {
        super();

        // Keeps only the application context, so the long-lived instance does not hold an
        // Activity; resource lookups and cache paths all use it.
        this.context = context.getApplicationContext();

    }

    /**
     * Double-checked creation: the first caller's context builds the instance, and the context
     * passed on any later call is ignored.
     */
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
            // A null uri is replaced by an empty string, so no null model reaches the request.
            source = "";
        } else if (imageUri.startsWith("http")) {
            // The prefix check matches both http and https; headers come from options when options
            // are given, otherwise null is passed on.
            Map<String, String> headers = options != null ? options.getHeaders() : null;
            source = new UrlWithHeaders(imageUri, headers);
        } else if (imageUri.startsWith("assets://")) {
            source = imageUri.replace("assets://", "file:///android_asset/");
        } else if (!imageUri.startsWith("file")) {
            // Anything not starting with file is tried as a drawable name, so ic_logo resolves to
            // its resource id; a string matching no drawable gives 0 and stays as the raw string
            // model.
            int resId = this.getDrawableResId(imageUri);
            if (resId != 0) {
                source = resId;
            }
        }

        return source;
    }

    private int getDrawableResId(String imageName) {
        if (imageName != null && imageName.length() > 0) {
            // getIdentifier looks the name up among this package's drawables and returns 0 when
            // none matches.
            return this.context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }
        return 0;
    }

    public void clearDiskCache() {
        // Runs on the calling thread with no thread switch, unlike clearMemoryCache.
        GlideRequestManager glideRequestManager = GlideRequestManager.getInstance(context);
        glideRequestManager.clearDiskCache();
    }

    public void clearMemoryCache() {
        // Posts to the main looper so the memory clear runs on the main thread whatever thread
        // calls this; it happens after this method has returned.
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

    /**
     * Copies DisplayOptions onto the request and adds transformations taken from the view's scale
     * type and the corner radius, returning the builder so the chain can continue.
     */
    private <T> com.bumptech.glide.RequestBuilder<T> applyOptions(ImageView imageView, final DisplayOptions displayOptions, com.bumptech.glide.RequestBuilder<T> request) {
        if (displayOptions != null) {
            // Without options, no placeholder, error, fallback, format or cache setting is made
            // and Glide's defaults stay; skipMemoryCache is the inverse of isCacheInMemory, and
            // disk caching is either ALL or NONE.
            request = request.placeholder(displayOptions.getPlaceholderResId())
                    .error(displayOptions.getErrorResId())
                    .fallback(displayOptions.getFallbackResId())
                    .format(displayOptions.getBitmapConfig() == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.DEFAULT)
                    .skipMemoryCache(!displayOptions.isCacheInMemory())
                    .diskCacheStrategy(displayOptions.isCacheOnDisk() ? com.bumptech.glide.load.engine.DiskCacheStrategy.ALL : com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
        // The scale transformation is added first and rounded corners second, so corners are cut
        // on the already scaled bitmap: CENTER_CROP with radius 16 gives [CenterCrop,
        // RoundedCorners(16)].
        List<com.bumptech.glide.load.resource.bitmap.BitmapTransformation> transformations = new ArrayList<>();
        if (imageView != null && imageView.getScaleType() != null) {
            com.bumptech.glide.load.resource.bitmap.BitmapTransformation scaleTransformation = getScaleTransformation(imageView.getScaleType());
            if (scaleTransformation != null) {
                transformations.add(scaleTransformation);
            }
        }

        // A radius of 0 or less adds no rounding.
        if (displayOptions != null && displayOptions.getCornerRadius() > 0) {
            transformations.add(new RoundedCorners(displayOptions.getCornerRadius()));
        }

        // transform is called only when something was collected, so an empty list leaves the
        // request's transformations as they were.
        if (transformations.size() > 0) {
            request = request.transform(transformations.toArray(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[0]));

        }
        return request;
    }

    /**
     * FIT_XY is mapped to CenterInside, and CENTER, MATRIX or any other type gives null, which
     * means no scale transformation is added.
     */
    private com.bumptech.glide.load.resource.bitmap.BitmapTransformation getScaleTransformation(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            return null;
        }
        com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation;
        switch (scaleType) {
            case CENTER_CROP:
                transformation = new com.bumptech.glide.load.resource.bitmap.CenterCrop();
                break;
            case CENTER_INSIDE:
            case FIT_XY:
                transformation = new com.bumptech.glide.load.resource.bitmap.CenterInside();
                break;
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
                transformation = new com.bumptech.glide.load.resource.bitmap.FitCenter();
                break;
            default:
                transformation = null;
        }
        return transformation;
    }

    /**
     * Resolves the model, fires onLoadingStarted and then starts the request into the view; the
     * outcome arrives later through the listener callbacks. With a null context the view's context
     * is used, or the application context if the view has none.
     */
    public void loadImage(Context context, String imageUri, View view, final DisplayOptions options, final ImageLoadingListener2 listener) {
        if (context == null) {
            if (view.getContext() == null) {
                context = this.context;
            } else {
                context = view.getContext();
            }
        }

        // Any exception while building or starting the request, including a failed cast when view
        // is not an ImageView, is reported through onLoadingFailed instead of propagating.
        try {

            Object source = this.resolveSource(imageUri, options);
            if (listener != null) {
                listener.onLoadingStarted(imageUri, view);
            }

            ImageRequestManager glideRequestManager = GlideRequestManager.with(context);
            ImageRequestBuilder<Drawable> builder = glideRequestManager.loadAny(source);
            // Both callbacks return false, so Glide still puts the result or error drawable on the
            // target after the listener has run.
            applyOptions((ImageView) view, options, builder).addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        // The failure reason is always an empty string; the GlideException is not
                        // passed on.
                        listener.onLoadingFailed(imageUri, view, "");
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {

                        listener.onLoadingComplete(imageUri, view, resource);
                    }
                    return false;
                }


            }).into((ImageView) view);

        } catch (Exception e) {
            if (listener != null) {
                listener.onLoadingFailed(imageUri, view, "");
            }
            e.printStackTrace();
        }

        return;
    }

    /**
     * Variant with no listener; the context comes from the view.
     */
    public void displayImage(String imageUri, View view, final DisplayOptions options) {
        this.loadImage(null, imageUri, view, options, null);
    }

    public void displayImageWithBackground(String imageUri, ImageView imageView, String bgColor) {
        this.displayImageWithBackgroundAndOptions(imageUri, imageView, bgColor, null);
    }

    /**
     * The background is set before the load, so it shows behind transparent or still-loading
     * images.
     */
    public void displayImageWithBackgroundAndOptions(String imageUri, ImageView imageView, String bgColor, final DisplayOptions options) {
        if (TextUtils.isEmpty(bgColor)) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            try {
                // Color.parseColor throws on strings it cannot parse, such as #12, which fall back
                // to transparent; #FF0000 gives red.
                imageView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                imageView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        this.displayImage(imageUri, imageView, options);
    }

    /**
     * Returns the internal cache subfolder if it already exists, else the external one when that
     * storage is writable, else the internal path even though it may not exist yet; null only when
     * there is no internal cache dir and no writable external one.
     */
    public File getDiskCacheDir() {
        // The anonymous CacheDirectoryGetter is built and used at once; only its result is kept.
        return new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.CacheDirectoryGetter() {
            private File getInternalCacheDir() {
                File cacheDir = context.getCacheDir();
                if (cacheDir == null) {
                    return null;
                }
                return new File(cacheDir, "AppImgCache");
            }

            @Override
            public File getCacheDirectory() {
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
        }.getCacheDirectory();
    }
}
