package zrc.widget;

import android.content.Context;

/**
 * Stand-in for the zrc library's SimpleFooter, which no registry serves: the load-more state
 * text beside a circle, as the header shows its own.
 */
public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
    }
}
