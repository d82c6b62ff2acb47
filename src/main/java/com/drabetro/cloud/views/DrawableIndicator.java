/*
 * Draws a row of page-indicator dots from two bitmaps, one for the current page and one for every
 * other page, with a fixed gap between dots. setBitmaps loads both images, decoding each resource
 * or, when decoding gives nothing, rendering it as a drawable. setSize records target sizes. Both
 * then run scaleBitmaps, which resizes the images and caches their final widths and heights in
 * fields. onMeasure and onDraw read only those cached sizes and the spacing, so the measured width
 * matches the drawn row.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zhpan.indicator.base.BaseIndicatorView;

/**
 * 用drawable画的圆点指示器
 */
public class DrawableIndicator extends BaseIndicatorView {
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private int spacing;
    private ScaleSize scaleSize;
    /**
     * These sizes are cached from the bitmaps by scaleBitmaps and stay zero until bitmaps are set;
     * onDraw and onMeasure use them instead of asking the bitmaps.
     */
    private int normalWidth;
    private int normalHeight;
    private int selectedWidth;
    private int selectedHeight;
    /**
     * This flag is cleared when the bitmap had to be rendered from a drawable, so scaleBitmaps
     * builds a scaled copy instead of resizing that bitmap in place.
     */
    private boolean normalScalable = true;
    private boolean selectedScalable = true;

    public DrawableIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawBitmapAt(Canvas canvas, int x, int y, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, x, y, null);
    }

    /**
     * Holds the target pixel sizes from setSize; the constructor takes both normal values before
     * both selected ones.
     */
    static class ScaleSize {
        int normalWidth;
        int normalHeight;
        int selectedWidth;
        int selectedHeight;

        public ScaleSize(int normalWidth, int normalHeight, int selectedWidth, int selectedHeight) {
            this.normalWidth = normalWidth;
            this.selectedWidth = selectedWidth;
            this.normalHeight = normalHeight;
            this.selectedHeight = selectedHeight;
        }
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. The drawable must
     * report a positive width and height, since createBitmap rejects sizes of zero or less.
     */
    private static Bitmap createBitmapFromDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // On older platforms the drawable is wrapped and mutated so it gets its own state
            // instead of sharing it with other users of the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * With no target size set, only the cached widths and heights are refreshed.
     */
    private void scaleBitmaps() {
        if (selectedBitmap != null) {
            if (scaleSize != null) {
                // A mutable, scalable bitmap has its dimensions set directly; otherwise a scaled
                // copy is built. For example, a 40x40 image with a 20x10 target gets factors 0.5
                // and 0.25.
                if (selectedBitmap.isMutable() && selectedScalable) {
                    selectedBitmap.setWidth(scaleSize.selectedWidth);
                    selectedBitmap.setHeight(scaleSize.selectedHeight);
                } else {
                    int w = selectedBitmap.getWidth();
                    int h = selectedBitmap.getHeight();
                    float scaleWidth = ((float) scaleSize.selectedWidth) / w;
                    float scaleHeight = ((float) scaleSize.selectedHeight) / h;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    selectedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, w, h, matrix, true);
                }
            }
            selectedWidth = selectedBitmap.getWidth();
            selectedHeight = selectedBitmap.getHeight();
        }
        if (normalBitmap != null) {
            if (scaleSize != null) {
                if (normalBitmap.isMutable() && normalScalable) {
                    normalBitmap.setWidth(scaleSize.normalWidth);
                    normalBitmap.setHeight(scaleSize.normalHeight);
                } else {
                    int w = normalBitmap.getWidth();
                    int h = normalBitmap.getHeight();
                    float scaleWidth = ((float) scaleSize.normalWidth) / normalBitmap.getWidth();
                    float scaleHeight = ((float) scaleSize.normalHeight) / normalBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    normalBitmap = Bitmap.createBitmap(normalBitmap, 0, 0, w, h, matrix, true);
                }
            }
            normalWidth = normalBitmap.getWidth();
            normalHeight = normalBitmap.getHeight();
        }
    }

    public DrawableIndicator setBitmaps(int normalResId, int selectedResId) {
        // Decoding yields null for resources that are not bitmap files, such as XML drawables, and
        // the fallbacks below handle that case.
        normalBitmap = selectedBitmap = BitmapFactory.decodeResource(getResources(), normalResId);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedResId);
        if (normalBitmap == null) {
            normalBitmap = createBitmapFromDrawable(getContext(), normalResId);
            normalScalable = false;
        }
        if (selectedBitmap == null) {
            selectedBitmap = createBitmapFromDrawable(getContext(), selectedResId);
            selectedScalable = false;
        }
        scaleBitmaps();
        postInvalidate();
        return this;
    }

    public DrawableIndicator setSpacing(int spacing) {
        if (spacing >= 0) {
            this.spacing = spacing;
            this.postInvalidate();
        }
        return this;
    }

    public DrawableIndicator setSize(int normalWidth, int normalHeight, int selectedWidth, int selectedHeight) {
        scaleSize = new ScaleSize(normalWidth, normalHeight, selectedWidth, selectedHeight);
        scaleBitmaps();
        postInvalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for zero or one page, or before both bitmaps exist.
        if (getPageSize() <= 1 || selectedBitmap == null || normalBitmap == null) return;
        for (int i = 1; i < getPageSize() + 1; i++) {
            Bitmap bitmap = normalBitmap;
            int drawX;
            int drawY;
            // Dots before the current one sit at multiples of normal width plus spacing, and dots
            // after it are shifted by the selected width in place of one normal width. With normal
            // width 10, selected width 20, spacing 5 and current position 1, the dots land at x 0,
            // 15 and 40. Each dot is centred vertically.
            if (i - 1 < getCurrentPosition()) {
                drawX = (i - 1) * (normalWidth + spacing);
                drawY = getMeasuredHeight() / 2 - normalHeight / 2;
            } else if (i - 1 == getCurrentPosition()) {
                drawX = (i - 1) * (normalWidth + spacing);
                drawY = getMeasuredHeight() / 2 - selectedHeight / 2;
                bitmap = selectedBitmap;
            } else {
                drawX = (i - 1) * spacing + (i - 2) * normalWidth + selectedWidth;
                drawY = getMeasuredHeight() / 2 - normalHeight / 2;
            }
            drawBitmapAt(canvas, drawX, drawY, bitmap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.max(selectedHeight, normalHeight);
        // The width is one selected dot plus the remaining dots as normal dots with gaps, giving
        // 20 + (10 + 5) × 2 = 50 for the example above; the measure specs are not consulted.
        setMeasuredDimension(selectedWidth + (normalWidth + spacing) * (getPageSize() - 1), height);
    }
}
