/*
 * Small, centred grey label that shows a read mark on a list item when the item is flagged as
 * read, and stays hidden otherwise.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;

/**
 * 条目上的“已读”标记：读过的条目显示。
 */
public class NewsItemReadedMarkView extends AppCompatTextView {

    public NewsItemReadedMarkView(Context context) {
        this(context, null);
    }

    public NewsItemReadedMarkView(Context context, AttributeSet attrs) {
        // Passing the theme's text view style keeps the default TextView styling when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NewsItemReadedMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        setText(R.string.news_item_readed);
        // Hidden until bound, so an unbound mark never shows.
        setVisibility(GONE);
    }

    public void bindData(NewItem item) {
        // Only 1 counts as read; any other value hides the mark, which also resets a recycled
        // view.
        setVisibility(item.getIsReaded() == 1 ? VISIBLE : GONE);
    }

    /** 即 {@link #bindData(NewItem)} */
    public void bindNewsItem(NewItem item) {
        bindData(item);
    }
}
