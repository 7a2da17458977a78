/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. A stage of a filter chain. */
package com.netease.vcloud.video.effect.gpu.pipeline;

public interface FilterStage {
}
