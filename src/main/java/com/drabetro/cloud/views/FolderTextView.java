/*
 * A text view capped at three ellipsized lines that switches between that cap and no cap each time
 * it is tapped.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠的简介：默认最多显示 3 行，点一下展开全文，再点收起。
 */
public class FolderTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 3;
    /**
     * Starts false, matching the three-line cap set in the constructor.
     */
    private boolean unfolded;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(FOLDED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unfolded = !unfolded;
                // Integer.MAX_VALUE lifts the line limit so the full text shows. The end ellipsis
                // only appears while the cap is in place.
                setMaxLines(unfolded ? Integer.MAX_VALUE : FOLDED_LINES);
            }
        });
    }
}
