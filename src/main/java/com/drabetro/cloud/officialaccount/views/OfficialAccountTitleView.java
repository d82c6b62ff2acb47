/*
 * Inflates its layout into itself and sets a default background only when none was given. It
 * styles the back icon and wires it to finish the hosting Activity. setHeadTitle is the only way
 * to change the title text.
 */
package com.drabetro.cloud.officialaccount.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 号页面的标题栏：左边返回（关闭所在页面），中间标题。
 */
public class OfficialAccountTitleView extends RelativeLayout {
    /**
     * Set once in the constructor; setHeadTitle writes to it.
     */
    private TextView titleView;

    public OfficialAccountTitleView(Context context) {
        this(context, null);
    }

    public OfficialAccountTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialAccountTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_official_account_title, this, true);
        // The super constructor has already applied any background from XML attributes, so this
        // default is used only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        titleView = findViewById(R.id.oa_head_title);
        TextView backView = findViewById(R.id.oa_title_back);
        // The back arrow is an icon glyph from a string resource shown in a TextView, not an
        // image.
        BgTool.setTextColorAndIcon(context, backView, R.string.text_icon_back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context can be a wrapper, such as a ContextThemeWrapper, rather than an
                // Activity; the tap then does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setHeadTitle(String title) {
        titleView.setText(title);
    }
}
