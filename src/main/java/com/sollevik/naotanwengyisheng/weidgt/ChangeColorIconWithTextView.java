/*
 * A TextView whose text and compound drawables share one color, blended between grey and highlight
 * by an alpha.
 */
package com.sollevik.naotanwengyisheng.weidgt;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChangeColorIconWithTextView extends TextView {
    public static final int GREY = 0xff888888, HIGHLIGHT = 0xff33bbee;

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts fully grey.
        setIconAlpha(0);
    }

    public void setIconAlpha(float alpha) {
        // Blends each ARGB channel separately: 0 gives GREY, 1 gives HIGHLIGHT, and 0.5 is halfway
        // on every channel.
        int color = (Integer) new ArgbEvaluator().evaluate(alpha, GREY, HIGHLIGHT);
        setTextColor(color);
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // setTint needs API 21; empty drawable slots are skipped.
                drawable.setTint(color);
            }
        }
    }
}
