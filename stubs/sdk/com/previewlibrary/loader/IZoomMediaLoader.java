/*
 * Stand-in for the image preview library's loader.IZoomMediaLoader (not served): loads one picture
 * of the preview into its ImageView. The app's ZoomImageLoader implements it.
 */
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
