/*
 * Applies the app's theme colors to plain views and to button-like TextViews that switch between
 * an active and an inactive look.
 */
package app.misc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;

public class ThemeStyles {
    public static void applyBackground(Context context, View targetView, boolean isColored) {
        // Colored views use the second entry of the theme gradient array; other views use the
        // color_dedede resource.
        targetView.setBackgroundColor(isColored ? TemplateManager.getGradientThemeColor(context)[1] : context.getResources().getColor(R.color.color_dedede));
    }

    /**
     * Enabled buttons get white text on a left-to-right theme gradient with DIMEN_2DP corners.
     * Disabled buttons get color_aaaaaa text on a color_f4f4f4 to color_f7f7f7 rectangle with a
     * DIMEN_1DP border. Both branches set the enabled flag and the background together, so the
     * look matches whether the view takes clicks.
     */
    public static void applyButtonStyle(Context context, TextView targetView, boolean isEnabled) {
        int cornerRadius = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_2DP);
        int textColor = context.getResources().getColor(R.color.color_aaaaaa);

        if (isEnabled) {
            textColor = Color.WHITE;
            targetView.setEnabled(true);
            int[] themeColors = TemplateManager.getGradientThemeColor(context);
            targetView.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, themeColors, GradientDrawable.Orientation.LEFT_RIGHT));
        } else {
            int startColor = context.getResources().getColor(R.color.color_f4f4f4);
            int endColor = context.getResources().getColor(R.color.color_f7f7f7);
            int strokeWidth = context.getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP);

            targetView.setEnabled(false);
            targetView.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(cornerRadius, startColor, endColor, strokeWidth));
        }

        targetView.setTextColor(textColor);
    }
}
