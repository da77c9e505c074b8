/*
 * Renders a view tree as text, one line per view in depth-first order, indented two spaces per
 * level; StartApp uses it to print the launched screen. For example, a FrameLayout holding a
 * TextView showing Hi becomes a FrameLayout line followed by an indented TextView "Hi" line.
 */
package com.ex.smmfg.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Writes a view tree as indented lines: each view's class, id name and text. */
public final class ScreenText {

    /**
     * Static helper only, never instantiated.
     */
    private ScreenText() {
    }

    public static String of(View view) {
        StringBuilder out = new StringBuilder();
        write(view, 0, out);
        return out.toString();
    }

    private static void write(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids not defined in resources, such as generated ones; the numeric id is written
                // instead.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Marks both INVISIBLE and GONE views; only the view's own flag is checked, not its
            // ancestors'.
            out.append(" (hidden)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                write(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
