/*
 * Builds the title bar in code in the constructor: a back text view on the leading side, a
 * centered row with a hidden icon and a one-line title, and a hidden right text view, each given a
 * fixed id. The back click is wired at the end of construction. onMeasure pins the height to 48dp
 * unless the parent gives an exact height. All title setters, including the aliases at the end, go
 * through setTitle.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.utils.ImageLoadUtils;

/**
 * 页面顶部标题栏：左边返回（title_left，默认关闭所在页面），中间标题（title_middle，可带图标），
 * 右边文字按钮（title_right，默认隐藏）。
 */
public class TitleView extends RelativeLayout {
    private TextView leftView;
    private TextView titleView;
    private ImageView iconView;
    private TextView rightView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // White is applied only when no background came from XML or a style, so a background set
        // in the layout is kept.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        }
        // The same horizontal padding widens the touch area of the left and right views.
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);

        leftView = new TextView(context);
        // The fixed ids let pages find the children through findViewById(R.id.title_left) and the
        // like.
        leftView.setId(R.id.title_left);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        // The back arrow is the left compound drawable, so any text set on this view appears
        // beside it.
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_view_back, 0, 0, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Aligned to the start edge, so it moves to the right in right-to-left layouts.
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftView, leftParams);

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(LinearLayout.HORIZONTAL);
        middle.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        middle.addView(iconView, iconParams);
        // Stays hidden until setTitleIcon gets a non-empty URL.
        iconView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setId(R.id.title_middle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A single line with an end ellipsis keeps a long title from wrapping inside the
        // fixed-height bar.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        middle.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams middleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centered in the whole bar, whatever the widths of the left and right views.
        middleParams.addRule(CENTER_IN_PARENT);
        addView(middle, middleParams);

        rightView = new TextView(context);
        rightView.setId(R.id.title_right);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightView, rightParams);
        // Hidden until a caller passes VISIBLE to setRightTextViewVisibility.
        rightView.setVisibility(GONE);

        // Runs during construction, so back works with no setup.
        initTitleBar();
    }

    /**
     * 高度为 wrap_content 时用标题栏的高度 48dp：否则高为 match_parent 的子视图会把标题栏撑满整个屏幕。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, such as AT_MOST for wrap_content or UNSPECIFIED, is
        // replaced by an exact 48dp; at density 3 that is 144 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 左边返回键关闭所在页面。
     */
    public void initTitleBar() {
        // Calling this again shows the back view once more and replaces its click listener,
        // undoing any hide or custom handler set earlier.
        leftView.setVisibility(VISIBLE);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes when the view's context is an Activity instance; any other context
                // type makes the click do nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleIcon(String iconUrl) {
        // A null or empty URL hides the icon and skips loading.
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(GONE);
            return;
        }
        iconView.setVisibility(VISIBLE);
        ImageLoadUtils.displayImage(iconUrl, iconView, null);
    }

    public void setRightTextViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    // ---- 调用处使用的其他名字 ----

    public void setTitleText(String title) {
        // setTitleText, setTitleRes and setTitleResource all just forward to setTitle.
        setTitle(title);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setTitleResource(int resId) {
        setTitle(resId);
    }
}
