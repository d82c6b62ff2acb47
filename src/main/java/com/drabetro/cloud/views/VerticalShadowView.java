/*
 * Fills its whole area with a vertical gradient in one color, from that color passed through
 * ColorUtils.withAlpha with 178 at the top to the plain color at the bottom. The gradient is
 * rebuilt when the size or the color changes, because its end point is the view's height.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.utils.ColorUtils;

public class VerticalShadowView extends View {
    private Paint paint;
    /**
     * Stays 0 until setShadowColor is called.
     */
    private int shadowColor;

    public VerticalShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With null positions the two colors are spread evenly from y 0 to y h; CLAMP holds the
        // end colors outside that span.
        LinearGradient gradient = new LinearGradient(0, 0, 0, h,
                new int[]{ColorUtils.withAlpha(178, shadowColor), shadowColor},
                null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        // Before layout getHeight() is 0; onSizeChanged then rebuilds the gradient with the real
        // height.
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(),
                new int[]{ColorUtils.withAlpha(178, this.shadowColor), this.shadowColor},
                null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        invalidate();
    }
}
