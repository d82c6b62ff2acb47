/*
 * A vertical LinearLayout, built entirely in code, with an intro TextView above a container of
 * preset-question rows. setData fills or hides the intro, and setTopPresets rebuilds the rows as
 * rounded grey TextViews that report clicks to the registered ActionListener. hidePresets
 * collapses the container, and a later call to setTopPresets with a non-null list shows it again.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.AIHomeIndexEntity;

import java.util.List;

/**
 * AI 助手对话列表的头部：开场介绍，以及可直接点选的预设问题。
 */
public class AIHelperHeaderView extends LinearLayout {
    private final TextView introView;
    private final LinearLayout presetsLayout;
    private ActionListener actionListener;

    public AIHelperHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The same 15dp value pads all four sides of the header.
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        setPadding(padding, padding, padding, padding);
        introView = new TextView(context);
        introView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        introView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        addView(introView);
        presetsLayout = new LinearLayout(context);
        presetsLayout.setOrientation(VERTICAL);
        addView(presetsLayout);
    }

    public void setData(AIHomeIndexEntity entity) {
        // A null entity or an empty intro hides the intro row entirely instead of leaving a blank
        // line.
        if (entity == null || TextUtils.isEmpty(entity.getIntro())) {
            introView.setVisibility(GONE);
        } else {
            introView.setVisibility(VISIBLE);
            introView.setText(entity.getIntro());
        }
    }

    /** 预设问题，每个一行，点击即提问 */
    public void setTopPresets(List<AIHomeIndexEntity.Preset.ListData.GuideData> presets) {
        // Old rows are removed first, so repeated calls replace the list instead of appending to
        // it.
        presetsLayout.removeAllViews();
        // A null list leaves the container empty and keeps its current visibility, so it stays
        // hidden after hidePresets.
        if (presets == null) {
            return;
        }
        presetsLayout.setVisibility(VISIBLE);
        // The 10dp value serves as the inner padding, the corner radius and the gap above each
        // row.
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        for (final AIHomeIndexEntity.Preset.ListData.GuideData preset : presets) {
            TextView item = new TextView(getContext());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            item.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(getContext(), R.color.color_f4f4f4));
            background.setCornerRadius(padding);
            item.setBackground(background);
            item.setText(preset.getClue());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the row is clicked, so it can be set after the
                    // rows are built. Clicks before any listener is set are ignored.
                    if (actionListener != null) {
                        actionListener.onGuideClick(preset);
                    }
                }
            });
            // Rows wrap their text instead of filling the width, so each looks like a chip sized
            // to its question.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            presetsLayout.addView(item, params);
        }
    }

    /** 开始对话后收起预设问题 */
    public void hidePresets() {
        presetsLayout.setVisibility(GONE);
    }

    public void setAIHelperHeaderActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public interface ActionListener {
        void onGuideClick(AIHomeIndexEntity.Preset.ListData.GuideData guide);
    }
}
