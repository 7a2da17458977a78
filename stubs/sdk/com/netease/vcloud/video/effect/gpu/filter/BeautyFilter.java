/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The skin-smoothing filter
 * without its shader. */
package com.netease.vcloud.video.effect.gpu.filter;

import android.content.Context;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class BeautyFilter extends BaseFilter {
    public BeautyFilter(Context context) {
        super(null, null, context);
    }

    public void setBeautyLevel(int level) {
    }
}
