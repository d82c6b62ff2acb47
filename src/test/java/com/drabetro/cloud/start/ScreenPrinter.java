/*
 * Walks a view tree depth-first: describe owns one StringBuilder, and the recursive append adds
 * one line per visible view, indented two spaces per level of depth. A view that is not VISIBLE is
 * skipped together with its whole subtree, so children of a hidden parent never print.
 */
package com.drabetro.cloud.start;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Prints what a screen shows: each visible view with its id name, and the text of visible text views.
 */
public final class ScreenPrinter {

    private ScreenPrinter() {
    }

    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        append(root, 0, out);
        return out.toString();
    }

    private static void append(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // An id with no resource entry prints as its number instead.
                line.append(" #").append(view.getId());
            }
        }
        // Empty text adds nothing, so a blank label prints only its class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // For example, a grandchild of root is at depth 2 and gets four spaces.
                append(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
