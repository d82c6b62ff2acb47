/*
 * Renders a news item's title in the app's typeface, ellipsized at the end, and turns it grey once
 * the item has been read.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;

import app.misc.FontUtils;

/**
 * 新闻条目的标题：读过的条目标题变灰。
 */
public class FiveNewsItemTopView extends AppCompatTextView {

    public FiveNewsItemTopView(Context context) {
        this(context, null);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        // Passing the theme's textViewStyle keeps the default TextView styling when no style is
        // given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        setTypeface(FontUtils.getTypeface(context));
    }

    public void bindData(NewItem item) {
        setText(item.getTitle());
        // Only the value 1 counts as read and gives grey 999999. Any other value, including 0 or
        // an unexpected code, gives the dark 222222 colour.
        int color = item.getIsReaded() == 1 ? R.color.color_999999 : R.color.color_222222;
        setTextColor(ContextCompat.getColor(getContext(), color));
    }

    /** 即 {@link #bindData(NewItem)} */
    public void bindNewsItem(NewItem item) {
        bindData(item);
    }
}
