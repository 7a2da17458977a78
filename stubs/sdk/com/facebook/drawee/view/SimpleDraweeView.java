/* Stand-in for Fresco (com.facebook), whose served 1.13.0 fails Fresco.initialize under Robolectric (SoLoader
 * needs the native library folder of a device): plain classes for the three that the app names. */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view; the image is set by whoever loads it. */
public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
