/*
 * Draws count dots in a row centred on a given width, filling the dot at current and outlining the
 * rest. setCircleCount supplies width and count, and both setters trigger a redraw.
 */
package com.sollevik.naotanwengyisheng.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, count, current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setCircleCount(int screenWidth, int count) {
        this.width = screenWidth;
        this.count = count;
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the view's height, and dot centres sit three radii apart. For
        // example, height 40 gives r = 10 and gap = 30.
        float radius = getHeight() / 4f, gap = radius * 3;
        // Centres on the stored width, not the view's own width. With width 300 and count 3, x =
        // (300 − 60) / 2 = 120, so the dots sit at 120, 150 and 180.
        float x = (width - gap * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            // With count 0 nothing is drawn, and a current outside 0..count-1 fills no dot.
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
