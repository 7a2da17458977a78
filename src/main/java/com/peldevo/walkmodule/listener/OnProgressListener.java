/*
 * Callback receiving a BaseProgress and its new integer value.
 */
package com.peldevo.walkmodule.listener;

import com.peldevo.walkmodule.weight.BaseProgress;

public interface OnProgressListener {
    void onProgress(BaseProgress progress, int value);
}
