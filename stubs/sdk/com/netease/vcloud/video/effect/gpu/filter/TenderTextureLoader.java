/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. Would upload the tender
 * filter's curve and mask textures on the GL thread; with no GPU nothing is uploaded and the ids stay -1. */
package com.netease.vcloud.video.effect.gpu.filter;

class TenderTextureLoader implements Runnable {
    TenderTextureLoader(TenderFilter filter) {
    }

    @Override
    public void run() {
    }
}
