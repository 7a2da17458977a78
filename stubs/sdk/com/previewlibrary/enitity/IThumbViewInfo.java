/*
 * Stand-in for the image preview library's enitity.IThumbViewInfo (com.previewlibrary, not served):
 * one picture to preview, handed to the preview screen as a Parcelable.
 */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
