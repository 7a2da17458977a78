/* Stand-in for the beauty SDK (com.tormeria.beautylibrary), which is not served: its licence check always
 * refuses (no key is made), so no effect is applied to a frame. */
package com.tormeria.beautylibrary.manager;

import android.content.Context;
import android.graphics.Bitmap;

/** The effect settings are accepted; without a licence render hands each frame back unchanged. */
public class MHBeautyManager {
    public MHBeautyManager(Context context) {
    }

    /** The beauty panel's data model (the app's BeautyDataModel). */
    public void setBeautyDataModel(Object model) {
    }

    public int render(int texture, int width, int height) {
        return texture;
    }

    public void setFilter(Bitmap filter) {
    }

    public void changeDynamicFilter(String name) {
    }

    public void setSkinWhiting(int level) {
    }

    public void setSkinSmooth(int level) {
    }

    public void setSkinTenderness(int level) {
    }
}
