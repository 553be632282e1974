/*
 * A LinearLayout that records the system-window insets passed to fitSystemWindows and exposes them
 * as a left, top, right, bottom array.
 */
package com.drarerex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FullScreenLinearLayout extends LinearLayout {
    public int[] insets = new int[4];

    public FullScreenLinearLayout(Context context) {
        super(context);
    }

    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean fitSystemWindows(Rect rect) {
        // The insets are recorded before the base class consumes them, so getInsets reflects the
        // last rect received.
        this.insets[0] = rect.left;
        this.insets[1] = rect.top;
        this.insets[2] = rect.right;
        this.insets[3] = rect.bottom;
        return super.fitSystemWindows(rect);
    }

    public final int[] getInsets() {
        // Returns the live array itself, so later calls to fitSystemWindows change what callers
        // hold.
        return this.insets;
    }
}
