/*
 * Gives a ProgressBar the platform's horizontal style when it is inflated from XML.
 */
package com.peldevo.scenemodule.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar. */
public class ZzHorizontalProgressBar extends ProgressBar {

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        // The style attribute passed as defStyleAttr makes it a bar instead of the default
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
