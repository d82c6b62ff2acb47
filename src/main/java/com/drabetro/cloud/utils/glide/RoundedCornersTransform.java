/*
 * A Glide BitmapTransformation that center-crops a bitmap to the target size and rounds its
 * corners in a single draw, using a scaled and offset BitmapShader inside a rounded rectangle. The
 * radius is fixed at construction in pixels. equals, hashCode and updateDiskCacheKey all combine a
 * fixed id string with that radius, so Glide caches results for different radii separately.
 */
package com.drabetro.cloud.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁剪后切圆角；半径以 dp 给出。
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.drabetro.cloud.utils.glide.RoundedCornersTransform";
    private final float radiusPx;

    public RoundedCornersTransform(Context context, float radiusDp) {
        // Converts the dp radius to pixels once, at construction. For example, 8 dp at density 3.0
        // gives 24 px, and that pixel value also takes part in equality and the cache key.
        this.radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Taking the larger ratio makes the scaled source cover the whole output. For a 200x100
        // source and a 100x100 output, scale is max(0.5, 1) = 1, dx is -50 and dy is 0, so the
        // middle 100x100 is kept.
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        float scaledWidth = toTransform.getWidth() * scale;
        float scaledHeight = toTransform.getHeight() * scale;
        float dx = (outWidth - scaledWidth) / 2f;
        float dy = (outHeight - scaledHeight) / 2f;

        // The output bitmap is taken from Glide's pool. setHasAlpha is needed because the area
        // outside the rounded corners must stay transparent.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // CLAMP only matters at the edges. With cover scaling the shader already fills the whole
        // rectangle.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawRoundRect(new RectF(0, 0, outWidth, outHeight), radiusPx, radiusPx, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two transforms are equal when their pixel radii are equal, so the same dp radius can
        // compare unequal on screens of different density.
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as its 4 raw float bytes after the id, matching the fields used in
        // equals and hashCode.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radiusPx).array());
    }
}
