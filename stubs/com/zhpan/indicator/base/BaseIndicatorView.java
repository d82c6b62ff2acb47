// Stand-in for zhpan's viewpagerindicator (com.zhpan.indicator.base.BaseIndicatorView), which no registry
// serves: a View that draws a banner's page indicator; the banner tells it the number of pages and the
// page shown, and subclasses draw from getPageSize() and getCurrentPosition().
package com.zhpan.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BaseIndicatorView extends View {
    private int pageSize;
    private int currentPosition;

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Page {@code position} is shown. */
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    /** The number of pages changed: measure and draw again. */
    public void notifyDataChanged() {
        requestLayout();
        invalidate();
    }
}
