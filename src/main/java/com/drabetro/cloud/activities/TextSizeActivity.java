/*
 * Lets the user pick one of four body text sizes. The index stored by SharePreferenceHelper picks
 * both the checked radio button and the preview size. Each change of the check writes the new
 * index back and resizes the preview. The two arrays run in parallel over indexes 0 to 3.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.views.TitleView;

/**
 * 正文字号：小、标准、大、特大（0~3），文章详情按此显示
 */
public class TextSizeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The position in this array is the stored size value, so its order must match PREVIEW_SIZES.
     */
    private static final int[] BUTTON_IDS = {R.id.text_size_small, R.id.text_size_middle, R.id.text_size_big,
            R.id.text_size_huge};
    /** 各档字号的预览大小（sp），与正文的缩放比例一致 */
    private static final float[] PREVIEW_SIZES = {13.6f, 16f, 18.4f, 20.8f};

    private TextView previewText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_size;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.text_size_title_view);
        titleView.setTitle("字体大小");
        previewText = findView(R.id.text_size_preview);
        RadioGroup group = findView(R.id.text_size_group);
        int size = SharePreferenceHelper.getNewsDetailFontSize(this);
        group.check(BUTTON_IDS[size]);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, PREVIEW_SIZES[size]);
        // The listener is attached after the initial check, so restoring the saved value does not
        // write it back.
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the index of the checked button. For example, text_size_big gives 2, which is
        // saved and previewed at 18.4 sp.
        for (int size = 0; size < BUTTON_IDS.length; size++) {
            if (BUTTON_IDS[size] == checkedId) {
                SharePreferenceHelper.setNewsDetailFontSize(this, size);
                previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, PREVIEW_SIZES[size]);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
