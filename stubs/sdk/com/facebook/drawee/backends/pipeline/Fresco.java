/* Stand-in for Fresco (com.facebook), whose served 1.13.0 fails Fresco.initialize under Robolectric (SoLoader
 * needs the native library folder of a device): plain classes for the three that the app names. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    /** Nothing to set up: SimpleDraweeView is a plain image view. */
    public static void initialize(Context context, ImagePipelineConfig config) {
    }
}
