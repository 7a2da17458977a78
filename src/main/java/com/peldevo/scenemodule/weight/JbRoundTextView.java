/*
 * Adds no behaviour to RoundTextView and offers only the two-argument constructor used when
 * inflating from XML.
 */
package com.peldevo.scenemodule.weight;

import android.content.Context;
import android.util.AttributeSet;

/** The reward dialogs' rounded button. */
public class JbRoundTextView extends RoundTextView {

    public JbRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
