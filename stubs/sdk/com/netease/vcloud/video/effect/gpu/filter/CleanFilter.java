/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. A style filter without its shader. */
package com.netease.vcloud.video.effect.gpu.filter;

import android.content.Context;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class CleanFilter extends BaseFilter {
    public CleanFilter(Context context) {
        super(null, null, context);
    }
}
