/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The engine draws nothing:
 * a frame comes back as it went in (a buffer unchanged, a bitmap as its RGBA bytes, a texture as its id). */
package com.netease.vcloud.video.effect.vcloud.core;

import android.graphics.Bitmap;
import android.opengl.EGLContext;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.gpu.pipeline.FilterGroup;

import java.nio.ByteBuffer;

public class FilterEngine {

    public FilterEngine(EGLContext sharedContext) {
    }

    public void setFilter(FilterGroup filter) {
    }

    public byte[] filterBufferToRGBA(VideoEffect.DataFormat format, byte[] data, int width, int height) {
        return data;
    }

    public byte[] filterBitmapToRGBA(Bitmap bitmap, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /** No texture is made without a GPU: 0. */
    public int filterBitmapToTexture(Bitmap bitmap, int width, int height) {
        return 0;
    }

    public int filterTexture(int srcTextureId, int width, int height) {
        return srcTextureId;
    }

    /** A texture can't be read back without a GPU: an empty frame of the size asked for. */
    public byte[] filterTextureToRGBA(int textureId, int width, int height) {
        return new byte[width * height * 4];
    }

    public void onCameraSwitch() {
    }

    public void release() {
    }
}
