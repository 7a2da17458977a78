/*
 * Stand-in for NewbieGuide's model.HighLight (not served): a view that the guide's dim overlay
 * leaves uncovered, as a rectangle or a circle round it.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE
    }

    public final View view;
    public final Shape shape;
    public final HighlightOptions options;

    HighLight(View view, Shape shape, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.options = options;
    }

    /** The view's bounds in the coordinates of the given overlay. */
    public RectF boundsIn(View overlay) {
        int[] viewAt = new int[2];
        int[] overlayAt = new int[2];
        view.getLocationInWindow(viewAt);
        overlay.getLocationInWindow(overlayAt);
        float left = viewAt[0] - overlayAt[0];
        float top = viewAt[1] - overlayAt[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
