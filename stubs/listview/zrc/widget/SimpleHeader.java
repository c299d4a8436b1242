/*
 * A centered TextView showing a 16dp circle left of its text; setCircleColor recolors it.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the zrc library's SimpleHeader, which no registry serves: state text and a circle.
 */
public class SimpleHeader extends TextView {
    private final ShapeDrawable circle = new ShapeDrawable(new OvalShape());

    public SimpleHeader(Context context) {
        super(context);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        circle.setIntrinsicWidth(size);
        circle.setIntrinsicHeight(size);
        setCompoundDrawablesWithIntrinsicBounds(circle, null, null, null);
        setCompoundDrawablePadding(size / 2);
        setGravity(Gravity.CENTER);
        setPadding(size, size, size, size);
    }

    public void setCircleColor(int color) {
        circle.getPaint().setColor(color);
        invalidate();
    }
}
