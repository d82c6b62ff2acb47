/*
 * Just before drawing, on Jelly Bean and later, replaces the text with a shortened copy ending in
 * "..." when the text fills the maximum line count and runs past it. The check repeats on every
 * draw while the workaround flag is on.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizeTextView extends AppCompatTextView {
    private SpannableStringBuilder ellipsisBuilder;
    private volatile boolean ellipsizeEnabled = true;

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ellipsizeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Layout layout = getLayout();
            // subEndPos is the end of the visible text on the last allowed line, and one more
            // character is dropped to make room for the dots. With an end of 50, the new text is
            // the first 49 characters plus "...".
            if (layout.getLineCount() >= getMaxLines()) {
                CharSequence text = getText();
                int subEndPos = layout.getLineVisibleEnd(getMaxLines() - 1);
                if (subEndPos >= 1 && text.length() > subEndPos) {
                    if (ellipsisBuilder == null) {
                        ellipsisBuilder = new SpannableStringBuilder();
                    } else {
                        ellipsisBuilder.clear();
                    }
                    if (text instanceof String) {
                        ellipsisBuilder.append(text.subSequence(0, subEndPos - 1)).append("...");
                    } else {
                        ellipsisBuilder.append(text.subSequence(0, subEndPos - 1)).append("...");
                    }

                    // The view's own text is replaced, so this view no longer holds the full
                    // original.
                    setText(ellipsisBuilder);
                }
            }
        }
        super.onDraw(canvas);
    }

    public void setEnableEllipsizeWorkaround(boolean enabled) {
        ellipsizeEnabled = enabled;
    }
}
