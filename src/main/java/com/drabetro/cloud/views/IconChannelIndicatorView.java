/*
 * Draws a rounded track divided into total equal slots and fills the slot at index current with
 * the theme color. setCurrent triggers a redraw at once, while setTotal only stores the count, so
 * a new total appears on the next draw.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.zt.player.R;

public class IconChannelIndicatorView extends View {
    private Paint paint;

    private int current;
    /**
     * Defaults to 1, so a draw before setTotal fills the whole track. The value must stay above
     * zero, because onDraw divides by it.
     */
    private int total = 1;
    private int normalColor;
    private int selectedColor;
    private int radius;

    private RectF rect = new RectF();

    public IconChannelIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconChannelIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This radius rounds the corners of both the track and the filled slot.
        radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalColor = getResources().getColor(com.cj.yun.chibi.R.color.color_f4f4f4);
        selectedColor = ActivityUtils.getThemeColor(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        paint.setColor(normalColor);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Uses integer math to find the slot edges. With a width of 300, total 4 and current 1,
        // left is 75 and right is 150.
        int left = width * current / total;
        int right = width * (current + 1) / total;

        rect.set(left, 0, right, height);
        paint.setColor(selectedColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
