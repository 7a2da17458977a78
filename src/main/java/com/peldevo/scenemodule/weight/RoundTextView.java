package com.peldevo.scenemodule.weight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view on a rounded background whose border colour can be set through its delegate. */
public class RoundTextView extends TextView {

    private final Delegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new Delegate(context.getResources().getDisplayMetrics().density);
        setBackground(delegate.background);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /** The rounded background: corner radius and border. */
    public static class Delegate {
        private final GradientDrawable background = new GradientDrawable();
        private final int strokeWidth;

        Delegate(float density) {
            strokeWidth = Math.round(density);
            background.setCornerRadius(16 * density);
        }

        public void setStrokeColor(int color) {
            background.setStroke(strokeWidth, color);
        }
    }
}
