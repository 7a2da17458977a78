/*
 * Stand-in for LQRRecyclerView (com.lqr.recyclerview, not served): the app uses it as a plain
 * RecyclerView (layout manager and adapter set in code).
 */
package com.lqr.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LQRRecyclerView extends RecyclerView {

    public LQRRecyclerView(Context context) {
        super(context);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
