/*
 * Holds one child at a time, built fresh from the adapter for the current position, and passes
 * each change to the indicator. Once startAutoFlowTimer is called, run advances the position and
 * re-arms itself every timeSpan ms.
 */
package com.sollevik.naotanwengyisheng.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one adapter view at a time; once started, moves on every time span within the side buffer.
 */
public class ViewFlow extends FrameLayout implements Runnable {
    private Adapter adapter;
    private CircleFlowIndicator indicator;
    private int sideBuffer = 1, position;
    private long timeSpan = 3000;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Rebuilds the shown child from the new adapter at the position already held.
        setSelection(position);
    }

    public void setSelection(int position) {
        this.position = position;
        if (indicator != null) {
            indicator.setCurrent(position);
        }
        if (adapter != null && adapter.getCount() > 0) {
            removeAllViews();
            // Wraps into the adapter's range: position 4 with 3 items shows item 1. With no
            // adapter or no items, the old child stays.
            addView(adapter.getView(position % adapter.getCount(), null, this));
        }
    }

    public void startAutoFlowTimer() {
        // Removing the callback first keeps at most one run pending.
        removeCallbacks(this);
        postDelayed(this, timeSpan);
    }

    @Override
    public void run() {
        // Wraps by sideBuffer, not by the adapter's count. A sideBuffer of 3 cycles 0, 1, 2, 0;
        // the default of 1 stays at 0; and 0 makes % throw ArithmeticException.
        setSelection((position + 1) % sideBuffer);
        startAutoFlowTimer();
    }
}
