/*
 * Base for custom views that draw a progress value; subclasses read the clamped progress field in
 * onDraw.
 */
package com.peldevo.walkmodule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view that draws a progress of 0-100. */
public abstract class BaseProgress extends View {

    protected int progress;

    public BaseProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps to 0-100, so 150 stores 100 and -5 stores 0; invalidate then asks for a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
}
