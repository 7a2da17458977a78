/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. A filter as a stage of a
 * chain. */
package com.netease.vcloud.video.effect.gpu.pipeline;

import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.BaseFilter;

public class FilterWrapper implements FilterStage {
    final BaseFilter filter;

    public FilterWrapper(BaseFilter filter) {
        this.filter = filter;
    }
}
