/*
 * Paints the corners of its bounds in a cover color, outside a rounded rectangle whose four radii
 * can be set, so content beneath appears rounded.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在图片上、把四个角涂成背景色的遮罩，让下面的图片看起来是圆角的。
 */
public class CircularCoverView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float[] radii = new float[8];

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        float radius = 4 * context.getResources().getDisplayMetrics().density;
        // The default radius is 4dp truncated to whole pixels, e.g. 10px at density 2.625.
        setRadius((int) radius, (int) radius, (int) radius, (int) radius);
    }

    public void setCoverColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** 左上、右上、左下、右下的圆角半径（像素） */
    public void setRadius(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        // Path expects x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // the two bottom corners swap places from the parameter order.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // Even-odd fill cancels where the full rectangle and the rounded one overlap, leaving only
        // the corner areas painted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(rect, Path.Direction.CW);
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
