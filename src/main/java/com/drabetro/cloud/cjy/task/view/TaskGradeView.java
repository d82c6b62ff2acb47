/*
 * Fills a two-part level bar from a LevelEntity: the current level's icon and name, then either
 * the next level with its icon, name and required growth, or a highest-level label. bindLevel can
 * run again on the same view, so each branch resets the visibility and click listener that the
 * other branch may have changed.
 */
package com.drabetro.cloud.cjy.task.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.cjy.task.entity.GradeEntity;
import com.drabetro.cloud.cjy.task.entity.LevelEntity;
import com.drabetro.cloud.cjy.task.entity.MyLevelEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.task.dialog.TaskDialogs;

/**
 * 我的等级页的等级栏：当前等级与下一等级（所需成长值），点下一等级查看它的礼包
 */
public class TaskGradeView extends LinearLayout {
    private final ImageView currentIcon;
    private final TextView currentName;
    private final View nextLayout;
    private final ImageView nextIcon;
    private final TextView nextName;
    private final TextView nextGrowth;

    public TaskGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.task_grade_view, this);
        currentIcon = findViewById(R.id.task_grade_current_icon);
        currentName = findViewById(R.id.task_grade_current_name);
        nextLayout = findViewById(R.id.task_grade_next_layout);
        nextIcon = findViewById(R.id.task_grade_next_icon);
        nextName = findViewById(R.id.task_grade_next_name);
        nextGrowth = findViewById(R.id.task_grade_next_growth);
    }

    /**
     * level itself must be non-null; only its two parts are null-checked.
     */
    public void bindLevel(LevelEntity level) {
        MyLevelEntity current = level.getMy_level();
        // With no current level, the icon and name from the previous bind stay as they were.
        if (current != null) {
            ImageLoader.getInstance().displayImage(current.getLevel_icon(), currentIcon,
                    ImageOptionsUtils.getOptions(R.drawable.icon_load_grade));
            currentName.setText(current.getLevel_name());
        }
        final GradeEntity next = level.getNext_level();
        // A next level without a name counts as none, the same as null.
        if (next == null || TextUtils.isEmpty(next.getName())) {
            nextIcon.setVisibility(GONE);
            nextGrowth.setVisibility(GONE);
            nextName.setText(R.string.highest_level);
            // Removing the listener stops a gift dialog from opening for a next level this bind
            // did not show.
            nextLayout.setOnClickListener(null);
            return;
        }
        nextIcon.setVisibility(VISIBLE);
        nextGrowth.setVisibility(VISIBLE);
        ImageLoader.getInstance().displayImage(next.getIcon_url(), nextIcon,
                ImageOptionsUtils.getOptions(R.drawable.icon_load_grade));
        nextName.setText(next.getName());
        // The growth value is followed directly by the growth label text, with no space added.
        nextGrowth.setText(next.getGrowth() + getResources().getString(R.string.growth));
        nextLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // next is final, so the listener keeps the level from this call.
                TaskDialogs.Companion.showGiftDialog(getContext(), next);
            }
        });
    }
}
