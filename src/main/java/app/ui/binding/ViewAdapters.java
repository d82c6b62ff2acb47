/*
 * Static helpers that tint an image with a color and style a button for a boolean state through
 * ThemeStyles.
 */
package app.ui.binding;

import android.graphics.PorterDuff;
import android.widget.Button;
import android.widget.ImageView;

import app.misc.ThemeStyles;

public class ViewAdapters {

    public static void tintImage(ImageView imageView, int pro) {
        // SRC_IN keeps the image's alpha but replaces its colors with pro.
        imageView.setColorFilter(pro, PorterDuff.Mode.SRC_IN);
    }

    public static void applyButtonState(Button button, boolean state) {
        ThemeStyles.applyButtonStyle(button.getContext(), button, state);
    }
}
