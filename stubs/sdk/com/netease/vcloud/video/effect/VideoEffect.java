/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. The effect's base: frames pass
 * through unchanged (a buffer keeps its bytes whatever its format is called), watermarks are not drawn. */
package com.netease.vcloud.video.effect;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class VideoEffect {

    public enum DataFormat {
        YUV420, RGBA
    }

    public enum FilterType {
        none, brooklyn, calm, clean, fairytale, healthy, nature, pixar, tender, whiten
    }

    /** With useFilter the subclass's filters are set up, on the current GL context or without one. */
    public void init(Context context, boolean useFilter, boolean withGLContext) {
        if (useFilter) {
            if (withGLContext) {
                filterInit(context);
            } else {
                filterInitWithoutGLContext(context);
            }
        }
    }

    /** Writes the frame into dst as I420: no conversion here, the bytes are copied as they are. */
    public void toI420(byte[] src, DataFormat format, int width, int height, byte[] dst) {
        if (src != null && dst != null && src != dst) {
            System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
        }
    }

    /** Blends an RGBA bitmap into an I420 frame: not drawn, the frame stays as it is. */
    public void addBitmapToI420(byte[] i420, int width, int height, byte[] rgba, int bitmapWidth, int bitmapHeight,
                                int rect, int x, int y) {
    }

    public abstract boolean filterInit(Context appContext);

    public abstract boolean filterInitWithoutGLContext(Context appContext);

    public abstract void filterUnInit();

    public abstract byte[] filterBufferToRGBA(DataFormat format, byte[] data, int width, int height);

    public abstract byte[] filterBitmapToRGBA(Bitmap bitmap, int width, int height);

    public abstract int filterBitmapToTexture(Bitmap bitmap, int width, int height);

    public abstract int filterTexture(int srcTextureId, int width, int height);

    public abstract byte[] filterTextureToRGBA(int textureId, int width, int height);

    public abstract void cameraSwitchDown();

    public abstract void setFilterType(FilterType type);

    public abstract void setFilterLevel(float level);

    public abstract void setBeautyLevel(int level);

    public abstract void setBrightness(float value);

    public abstract void setContrast(float value);

    public abstract void setSaturation(float value);

    public abstract void setHue(float value);

    public abstract void setSharpen(float value);
}
