package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Icons drawn as glyphs of the app's icon fonts: the string resources {@code text_icon_*} are glyphs of
 * assets/iconfont/text_icon.ttf, the {@code txicon_*} ones of assets/iconfont/txicon.ttf.
 */
public class BgTool {
    private static final String TEXT_ICON_FONT = "iconfont/text_icon.ttf";
    private static final String TX_ICON_FONT = "iconfont/txicon.ttf";
    /**
     * Each font is loaded once and cached for the life of the process. getTypeFace is synchronized
     * so two threads do not both load it.
     */
    private static Typeface textIconTypeface;
    private static Typeface txIconTypeface;

    /** Shows the glyph {@code iconRes} of the text-icon font, in the view's own colour. */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes) {
        textView.setTypeface(getTypeFace(context, true));
        // The string resource's characters are drawn as glyphs of the font just set.
        textView.setText(iconRes);
    }

    /** Shows the glyph {@code iconRes} of the text-icon font in the colour value {@code color}. */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int color) {
        setTextColorAndIcon(context, textView, iconRes);
        textView.setTextColor(color);
    }

    /** As above; {@code isColorRes} says that {@code color} is a colour resource rather than a value. */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconRes, int color, boolean isColorRes) {
        // With isColorRes the id is resolved to a colour value first. Otherwise it is passed on as
        // a value.
        setTextColorAndIcon(context, textView, iconRes, isColorRes ? ContextCompat.getColor(context, color) : color);
    }

    /** Shows the glyph {@code iconRes} of the older tx-icon font in the colour resource {@code colorRes}. */
    public static void setTextBgIcon(Context context, TextView textView, int iconRes, int colorRes) {
        textView.setTypeface(getTypeFace(context, false));
        textView.setText(iconRes);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** The text-icon font when {@code textIcon}, else the tx-icon font; the default face if the app lacks it. */
    public static synchronized Typeface getTypeFace(Context context, boolean textIcon) {
        if (textIcon) {
            if (textIconTypeface == null) {
                textIconTypeface = load(context, TEXT_ICON_FONT);
            }
            return textIconTypeface;
        }
        if (txIconTypeface == null) {
            txIconTypeface = load(context, TX_ICON_FONT);
        }
        return txIconTypeface;
    }

    private static Typeface load(Context context, String asset) {
        try {
            // The application context is used so that the cached Typeface holds no activity.
            return Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
        } catch (RuntimeException e) {
            // A missing or unreadable asset throws a RuntimeException. DEFAULT is then cached, so
            // the load is not retried.
            return Typeface.DEFAULT;
        }
    }
}
