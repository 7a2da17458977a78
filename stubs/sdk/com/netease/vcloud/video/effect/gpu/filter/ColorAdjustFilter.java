/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. Brightness, contrast,
 * saturation, hue and sharpness as one filter chain; nothing is drawn. */
package com.netease.vcloud.video.effect.gpu.filter;

import android.content.Context;

import com.netease.vcloud.video.effect.gpu.pipeline.FilterGroup;
import com.netease.vcloud.video.effect.gpu.pipeline.FilterStage;

import java.util.Collections;

public class ColorAdjustFilter {
    private final FilterGroup filter = new FilterGroup(Collections.<FilterStage>emptyList());

    public ColorAdjustFilter(Context context) {
    }

    public FilterGroup getFilter() {
        return filter;
    }

    public void setBrightness(float value) {
    }

    public void setContrast(float value) {
    }

    public void setSaturation(float value) {
    }

    public void setHue(float value) {
    }

    public void setSharpen(float value) {
    }
}
