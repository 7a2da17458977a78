/*
 * A LinearLayout that records the coordinates of the last press and release touch events, relative
 * to this view, in public fields for other code to read. Touch handling is otherwise unchanged.
 */
package com.peldevo.scenemodule.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class AdViewGroup extends LinearLayout {
    /**
     * down x
     */
    public float dx;
    /**
     * down y
     */
    public float dy;
    /**
     * up x
     */
    public float ux;
    /**
     * up y
     */
    public float uy;

    public AdViewGroup(Context context) {
        super(context);
    }

    public AdViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction keeps the pointer index bits, so only the primary pointer's plain down and up
        // events match here, while extra fingers (ACTION_POINTER_DOWN/UP) are ignored.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dx = ev.getX();
                dy = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                ux = ev.getX();
                uy = ev.getY();
                break;
        }
        // The coordinates are recorded before normal dispatch, so the children still receive every
        // event and the return value is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
