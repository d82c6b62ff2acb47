/*
 * Shows a horizontally scrollable row of rounded text tabs built from menu entries and highlights
 * one of them. setItems rebuilds all tabs inside one padded horizontal LinearLayout. A tap first
 * asks ActivityUtils.openMenuDirectly whether the entry opens on its own, and only if it does not,
 * highlights the tab and tells the listener. selectTab recolours every tab, giving the theme
 * colour and white text to the chosen one and grey to the rest.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.zt.player.R;

import java.util.List;

public class ThirdNavigationIndicator extends HorizontalScrollView {
    private LinearLayout container;

    public ThirdNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThirdNavigationIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // The LinearLayout is the single child the HorizontalScrollView scrolls, so every tab is
        // added to it.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        container.setPadding(padding, 0, padding, 0);
        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createTab(MenuChildEntity entity) {
        TextView tabView = new TextView(getContext());
        int unselectedColor = getResources().getColor(com.cj.yun.chibi.R.color.color_f8f9fb);
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        // Each tab starts with the unselected look; selectTab later changes only the colours of
        // this drawable.
        tabView.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, unselectedColor));
        tabView.setTextColor(getResources().getColor(com.cj.yun.chibi.R.color.color_909090));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP));
        tabView.setText(entity.getName());
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        tabView.setPadding(padding, padding, padding, padding);
        return tabView;
    }

    public void setItems(final List<MenuChildEntity> items, TabSelectListener tabSelectListener) {
        // Old tabs are removed first, so repeated calls replace the row instead of appending to
        // it; no tab is highlighted until selectTab runs.
        container.removeAllViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView tabView = createTab(items.get(i));
            // A final copy of the loop index for the click lambda.
            final int index = i;
            tabView.setOnClickListener(v -> {
                boolean openMenu = ActivityUtils.openMenuDirectly(getContext(), new MenuEntity(items.get(index)));
                // Entries that openMenuDirectly handles stop here, leaving the selection and the
                // listener untouched.
                if (openMenu) {
                    return;
                }
                selectTab(index);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(index);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 15dp gaps go between tabs only, none after the last, since the container already has
            // 15dp side padding.
            if (i != count - 1) {
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            }
            tabView.setLayoutParams(layoutParams);
            container.addView(tabView);
        }
    }

    public void selectTab(int position) {
        int count = container.getChildCount();
        int selectedColor = ActivityUtils.getThemeColor(getContext());
        int unselectedColor = getResources().getColor(com.cj.yun.chibi.R.color.color_f8f9fb);
        int unselectedTextColor = getResources().getColor(com.cj.yun.chibi.R.color.color_909090);
        for (int i = 0; i < count; ++i) {
            TextView item = (TextView) container.getChildAt(i);
            // The cast requires each tab background to be a GradientDrawable; two equal colours
            // turn the gradient into a solid fill.
            GradientDrawable v = (GradientDrawable) item.getBackground();
            // Only one index can match, so a position outside the range leaves every tab
            // unselected.
            if (i == position) {
                v.setColors(new int[]{selectedColor, selectedColor});
                item.setTextColor(Color.WHITE);
            } else {
                v.setColors(new int[]{unselectedColor, unselectedColor});
                item.setTextColor(unselectedTextColor);
            }
        }
    }

    @FunctionalInterface
    public interface TabSelectListener {
        void onTabSelected(int position);
    }
}
