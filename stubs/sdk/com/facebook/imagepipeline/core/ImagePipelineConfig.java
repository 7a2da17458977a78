/* Stand-in for Fresco (com.facebook), whose served 1.13.0 fails Fresco.initialize under Robolectric (SoLoader
 * needs the native library folder of a device): plain classes for the three that the app names. */
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

/** The image pipeline's settings; with no pipeline they are accepted and not used. */
public class ImagePipelineConfig {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setDownsampleEnabled(boolean enabled) {
            return this;
        }

        public Builder setResizeAndRotateEnabledForNetwork(boolean enabled) {
            return this;
        }

        public Builder setBitmapsConfig(Bitmap.Config config) {
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
