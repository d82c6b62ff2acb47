/*
 * Makes an ImageView zoomable by drawing it through two matrices. baseMatrix fits the drawable
 * into the view and suppMatrix holds the user's zoom and pan; the two are concatenated into
 * drawMatrix. Every touch goes through a ScaleGestureDetector and a GestureDetector. Each change
 * they make to suppMatrix ends in applyMatrix, which keeps the picture's edges inside the view and
 * pushes the result to the view. update rebuilds the fit from scratch and runs on layout size
 * changes and when PhotoView gets a new drawable.
 */
package com.cmstopcloud.librarys.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted into the view, then pinching zooms it, dragging moves
 * a zoomed picture, a double tap zooms in and back out, and a single tap is told to the tap listener.
 * While the picture can still move sideways the parent (a pager) does not take the drag.
 */
public class PhotoViewController implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Scales are those of suppMatrix alone, so 1 means the fitted size from baseMatrix, not the
     * drawable's own pixel size.
     */
    static final float MIN_SCALE = 1f;
    static final float MID_SCALE = 2f;
    static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    /**
     * Fits the drawable into the view; only update resets and rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after baseMatrix; its X scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt as base followed by supp before each use.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Buffer reused by getScale so reading the scale allocates nothing.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewController(ImageView imageView) {
        this.imageView = imageView;
        // setImageMatrix only takes effect when the scale type is MATRIX.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Zooming in is allowed only below MAX_SCALE and zooming out only above MIN_SCALE;
                // at scale 4, a factor of 1.1 is ignored while 0.9 is applied.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // The target is clamped and then turned into a relative factor. At scale 3.8
                    // with factor 1.1 the product 4.18 is clamped to 4, so postScale gets 4 / 3.8
                    // ≈ 1.053 around the pinch focus.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a pinch is in progress the drag is left to the scale detector, so the two
                // do not both move the picture.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are the old finger position minus the new one, hence the negation;
                // applyMatrix then pulls the picture back if it moved past an edge.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                ViewParent parent = PhotoViewController.this.imageView.getParent();
                if (parent != null) {
                    RectF rect = getDisplayRect();
                    int width = PhotoViewController.this.imageView.getWidth();
                    // The half pixel absorbs float error. The parent may intercept only when the
                    // picture's edge already meets the view's edge and the finger keeps pulling
                    // that way. For example, with rect.left 0 and distanceX -5 (finger moving
                    // right), the picture cannot go further, so the pager gets the drag.
                    boolean atLeftEdge = rect.left >= -0.5f && distanceX < 0;
                    boolean atRightEdge = rect.right <= width + 0.5f && distanceX > 0;
                    parent.requestDisallowInterceptTouchEvent(!(atLeftEdge || atRightEdge));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap cycles 1 → 2 → 4 → 1. The 0.01 margin counts 1.995 as already at 2,
                // so it goes to 4; a pinched scale of 2.5 also goes to 4.
                float target = scale < MID_SCALE - 0.01f ? MID_SCALE : scale < MAX_SCALE - 0.01f ? MAX_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    RectF rect = getDisplayRect();
                    // With no drawable the rect is empty, and dividing by its size would give no
                    // meaningful fraction, so no tap is reported.
                    if (rect.width() > 0 && rect.height() > 0) {
                        // A tap at x = 150 over a rect from 100 to 300 gives 0.25. Taps beside a
                        // picture smaller than the view give values outside 0..1.
                        photoTapListener.onPhotoTap(PhotoViewController.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** The picture changed or the view was resized: fit it into the view again, unzoomed. */
    void update() {
        Drawable drawable = imageView.getDrawable();
        // The fitting box is the content area inside the view's padding.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Both matrices are reset first, so a new drawable or size starts unzoomed even when no
        // fit can be computed.
        baseMatrix.reset();
        suppMatrix.reset();
        // Before the first layout, or for a drawable with no intrinsic size, baseMatrix stays the
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio and shows the whole picture. A 2000×1000 image in a
            // 1000×1000 box is scaled by 0.5 to 1000×500 and moved 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    float getScale() {
        suppMatrix.getValues(values);
        // Only the X scale is read, because every postScale in this class scales X and Y alike.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Returns the shared displayRect field, which the next call overwrites, so callers read it
     * straight away.
     */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            // The intrinsic bounds, mapped through base and then supp, give the picture's
            // rectangle in view coordinates.
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /** Keeps the picture inside the view (centred where it is smaller) and shows it. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // A picture no wider than the view is centred, and a wider one is shifted so that no gap
        // shows at either side. For a view 1000 wide and a rect 1500 wide with left 100, dx is
        // -100, which pulls the left edge back to 0.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // The same rule is applied vertically.
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // The correction goes into suppMatrix itself, so the next gesture starts from the clamped
        // position.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a drawable the touch is not consumed and passes on to other views.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // At the start of each gesture a zoomed picture keeps the parent from intercepting;
            // onScroll may hand the drag back at an edge.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so both detectors see the whole gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The picture is refit only when the size changes; a pure move keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /** Told of a single tap on the picture, where x and y are fractions of its width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
