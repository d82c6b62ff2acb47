/*
 * Text view that switches on each tap between at most COLLAPSED_LINES lines with an end ellipsis
 * and no line limit. It reports the new state to an optional listener, so a list can store the
 * state per item and restore it through setmIsExpanded when the view is rebound.
 */
package com.drabetro.cloud.wechatandweibo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 微博正文：收起时最多显示 {@link #COLLAPSED_LINES} 行，点一下展开全文，再点收起；
 * 展开状态记在条目里（列表复用时由 {@link #setmIsExpanded} 恢复）。
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 5;
    private boolean mIsExpanded;
    private OnExpandClickListener onExpandClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onClick reads this end ellipsis through getEllipsisCount to tell whether the collapsed
        // text is cut.
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
        applyState();
    }

    public void setmIsExpanded(boolean isExpanded) {
        mIsExpanded = isExpanded;
        applyState();
    }

    public void setOnExpandClickListener(OnExpandClickListener onExpandClickListener) {
        this.onExpandClickListener = onExpandClickListener;
    }

    @Override
    public void onClick(View v) {
        if (!mIsExpanded && getLayout() != null && getLineCount() <= COLLAPSED_LINES
                && getLayout().getEllipsisCount(getLineCount() - 1) == 0) {
            // 全文已显示完，无需展开
            return;
        }
        mIsExpanded = !mIsExpanded;
        applyState();
        if (onExpandClickListener != null) {
            onExpandClickListener.onExpandClick(mIsExpanded);
        }
    }

    private void applyState() {
        // Integer.MAX_VALUE stands for no line limit.
        setMaxLines(mIsExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    public interface OnExpandClickListener {
        void onExpandClick(boolean isExpand);
    }
}
