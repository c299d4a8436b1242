package zrc.widget;

import android.content.Context;

/**
 * Stand-in for the zrc library's SimpleFooter, which no registry serves.
 */
public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
    }
}
