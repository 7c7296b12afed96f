/*
 * Draws one dot per emoji page in a centred horizontal row. setIndicatorCount rebuilds all dots
 * with the first selected, and moveIndicator repaints only the old and new positions.
 */
package com.nortevio.ytxemotionkeyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of dots under the emoji pages; the current page's dot is dark. */
public class EmojiIndicatorView extends LinearLayout {
    private static final int DOT_DP = 6;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        // Converts 6 dp to pixels; at density 2.0 that is 12 px per dot.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DOT_DP, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot's margin on each side puts one dot width between neighbours, for example
            // 12 px at density 2.0.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
            paint(dot, i == 0);
        }
    }

    public void moveIndicator(int oldPosition, int newPosition) {
        // Positions outside the current dots are skipped, so passing -1 or a stale index is
        // harmless.
        if (oldPosition >= 0 && oldPosition < getChildCount()) {
            paint(getChildAt(oldPosition), false);
        }
        if (newPosition >= 0 && newPosition < getChildCount()) {
            paint(getChildAt(newPosition), true);
        }
    }

    private static void paint(View dot, boolean selected) {
        // Each paint builds a new oval drawable, so dots never share one drawable's colour state.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
        dot.setBackground(shape);
    }
}
