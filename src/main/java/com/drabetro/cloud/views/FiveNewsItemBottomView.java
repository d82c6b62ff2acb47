/*
 * Lays out, in code, a small round avatar, an account name and a publish time side by side. The
 * name and time use 12sp grey single-line text. Each bind first resets every part to empty and
 * GONE, then shows only the parts whose values are non-empty. A reused row therefore never keeps
 * an earlier item's avatar, name or time. The static formatCount also turns counts into short
 * labels for other views.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoadUtils;

import java.text.DecimalFormat;

/**
 * 新闻条目的底栏：来源账号（头像、名称）和发布时间。
 */
public class FiveNewsItemBottomView extends LinearLayout {
    private final RoundImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;

    public FiveNewsItemBottomView(Context context) {
        this(context, null);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The avatar is 16dp square with a 5dp gap to the name, and the name keeps 10dp before the
        // time.
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP);
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        avatarView = new RoundImageView(context);
        avatarView.setRectangle(false);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(avatarSize, avatarSize);
        avatarParams.rightMargin = gap;
        addView(avatarView, avatarParams);
        nameView = createText(context);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        addView(nameView, nameParams);
        timeView = createText(context);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        textView.setSingleLine(true);
        // Long names or times are cut with an ellipsis at the end instead of wrapping.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /** 清掉上一次绑定的内容（条目复用时） */
    public void resetViews() {
        avatarView.setImageDrawable(null);
        avatarView.setVisibility(GONE);
        nameView.setText("");
        nameView.setVisibility(GONE);
        timeView.setText("");
        timeView.setVisibility(GONE);
    }

    public void bindData(RecyclerView listView, NewItem item, RecyclerView.ViewHolder holder) {
        // item must not be null, because its getters are called directly.
        resetViews();
        if (!TextUtils.isEmpty(item.getAccount_avatar())) {
            avatarView.setVisibility(VISIBLE);
            ImageLoadUtils.displayImage(item.getAccount_avatar(), avatarView, null);
        }
        if (!TextUtils.isEmpty(item.getAccount_name())) {
            nameView.setVisibility(VISIBLE);
            nameView.setText(item.getAccount_name());
        }
        if (!TextUtils.isEmpty(item.getPublishedNew())) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(item.getPublishedNew());
        }
    }

    /** 即 {@link #bindData(RecyclerView, NewItem, RecyclerView.ViewHolder)} */
    public void bindNewsItem(RecyclerView listView, NewItem item, RecyclerView.ViewHolder holder) {
        bindData(listView, item, holder);
    }

    /**
     * 计数显示：一万以下原样，以上为“1.2万”。
     */
    public static String formatCount(Context context, int count) {
        // Values under 10000, including negatives, are printed as plain integers.
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Larger counts are divided by 10000 and keep at most one decimal. For example, 12345
        // gives "1.2万" and 10000 gives "1万". DecimalFormat's default half-even rounding also turns
        // 12500 into "1.2万".
        return new DecimalFormat("#.#").format(count / 10000.0) + "万";
    }
}
