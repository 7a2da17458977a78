/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The whitening stage, without
 * its shader. */
package com.netease.vcloud.video.effect.gpu.filter;

import com.netease.vcloud.video.effect.gpu.pipeline.FilterStage;

public class WhitenFilter implements FilterStage {
}
