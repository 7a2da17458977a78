/*
 * Callback with no arguments fired on a camera click.
 */
package com.tormeria.phonebeautyui.ui.interfaces;

public interface MHCameraClickListener {
    void onCameraClick();
}
