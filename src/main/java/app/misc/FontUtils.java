/*
 * Gives the title typefaces: a medium sans-serif that is created once and cached in a static
 * field, and the platform's default bold; the context argument is not read.
 */
package app.misc;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 标题用字体：列表、模块标题用中粗体，栏目大标题用粗体。
 */
public class FontUtils {
    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return typeface;
    }

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
