/*
 * Draws a row of equal-width text tabs, one per department type, with the selected tab filled in
 * the theme color. setItems rebuilds the children and applies styles. A click moves the selection,
 * restyles every tab through updateTabStyles and reports the index to the OnTabClickListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.DepartmentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.zt.player.R;

import app.misc.FontUtils;

import java.util.List;

public class DepartmentSlideIndiacator extends LinearLayout implements View.OnClickListener {
    private int themeColor;
    /**
     * Index of the highlighted child; set by setItems and by clicks.
     */
    private int selectedIndex;
    private OnTabClickListener tabClickListener;

    private GradientDrawable middleTabBackground;
    private GradientDrawable firstTabBackground;
    private GradientDrawable lastTabBackground;

    public DepartmentSlideIndiacator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepartmentSlideIndiacator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        themeColor = ActivityUtils.getThemeColor(context);
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        middleTabBackground = ShapeUtils.createRectangleGradientDrawable(0.0F, themeColor);
        // Eight values as four x/y radius pairs: the first-tab array puts the radius on the first
        // and fourth pairs, and the last-tab array puts it on the middle two, so the two arrays
        // mirror each other.
        firstTabBackground = ShapeUtils.createRectangleGradientDrawable(new float[]{
                radius, radius,
                0, 0,
                0, 0,
                radius, radius
        }, themeColor);
        lastTabBackground = ShapeUtils.createRectangleGradientDrawable(new float[]{
                0, 0,
                radius, radius,
                radius, radius,
                0, 0,
        }, themeColor);
    }

    /**
     * Each child is cast to TextView, so the layout must contain only the labels added by
     * setItems.
     */
    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            if (i == selectedIndex) {
                tabView.setTextColor(0xFFFFFFFF);
                // The first and last positions get their own shapes so the row's outer corners
                // match; with two tabs there is no middle shape.
                if (i == 0) {
                    tabView.setBackground(firstTabBackground);
                } else if (i == getChildCount() - 1) {
                    tabView.setBackground(lastTabBackground);
                } else {
                    tabView.setBackground(middleTabBackground);
                }
            } else {
                tabView.setTextColor(themeColor);
                if (i == 0) {
                    tabView.setBackground(getResources()
                            .getDrawable(com.cj.yun.chibi.R.drawable.first_department_indicator));
                } else if (i == getChildCount() - 1) {
                    tabView.setBackground(getResources()
                            .getDrawable(com.cj.yun.chibi.R.drawable.last_department_indicator));
                } else {
                    tabView.setBackground(getResources()
                            .getDrawable(com.cj.yun.chibi.R.drawable.department_indicator));
                }
            }
        }
    }

    public void setItems(NewItem item, int index) {
        List<DepartmentEntity> types = item.getDepartmentTypes();
        // With one type or none, the strip is hidden and returns early, keeping any previous
        // children.
        if (types.size() <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The index is not range-checked here; DepartmentSlideView clamps it before calling.
        this.selectedIndex = index;
        removeAllViews();

        for (int i = 0; i < types.size(); i++) {
            TextView tabLabel = new TextView(getContext());
            tabLabel.setTypeface(FontUtils.getTypeface(getContext()));
            tabLabel.setText(types.get(i).getName());
            tabLabel.setGravity(Gravity.CENTER);
            tabLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(com.cj.yun.chibi.R.dimen.DIMEN_16SP));
            // The position stored as the tag is read back in onClick to find which tab was hit.
            tabLabel.setTag(i);
            tabLabel.setOnClickListener(this);
            // Zero width with weight 1 gives each tab an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tabLabel.setLayoutParams(params);
            addView(tabLabel);
        }
        updateTabStyles();
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // Tapping the tab that is already selected neither restyles nor notifies the listener.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        updateTabStyles();
        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        }
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
