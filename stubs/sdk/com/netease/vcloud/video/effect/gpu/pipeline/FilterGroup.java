/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. A chain of stages, run in
 * list order by a GPU that isn't here. */
package com.netease.vcloud.video.effect.gpu.pipeline;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup {
    final List<FilterStage> stages;

    public FilterGroup(List<FilterStage> stages) {
        this.stages = new ArrayList<>(stages);
    }
}
