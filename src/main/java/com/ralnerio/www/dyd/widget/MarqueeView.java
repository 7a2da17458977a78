package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list of notices that scrolls itself upwards, a few pixels at a time, for as long as
 * it is on screen and has an adapter (such as MarqueeAdapter, whose list has no end).
 */
public class MarqueeView extends RecyclerView {

    private static final int STEP_PX = 2;
    private static final long STEP_MS = 30;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            scrollBy(0, STEP_PX);
            postDelayed(this, STEP_MS);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        restart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    private void restart() {
        removeCallbacks(step);
        if (getAdapter() != null && isAttachedToWindow()) {
            postDelayed(step, STEP_MS);
        }
    }
}
