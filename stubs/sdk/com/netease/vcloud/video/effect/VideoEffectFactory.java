/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The factory hands out the
 * SDK's GPU effect, GpuVideoEffect (kept in the app's tree). */
package com.netease.vcloud.video.effect;

import com.netease.vcloud.video.effect.gpu.GpuVideoEffect;

public class VideoEffectFactory {
    public static VideoEffect getVCloudEffect() {
        return new GpuVideoEffect();
    }
}
