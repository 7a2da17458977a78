/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. After a frame-size change GpuVideoEffect drops its filter
 * and starts this thread, which puts the last filter type (or else the colour filter) back on the engine. */
package com.netease.vcloud.video.effect.gpu;

class FilterRestoreThread extends Thread {
    private final GpuVideoEffect effect;

    FilterRestoreThread(GpuVideoEffect effect) {
        this.effect = effect;
    }

    @Override
    public void run() {
        if (effect.filterType != null) {
            effect.setFilterType(effect.filterType);
        } else if (effect.colorFilter != null && effect.gpuCore != null) {
            effect.gpuCore.setFilter(effect.colorFilter.getFilter());
        }
    }
}
