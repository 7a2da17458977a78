/* Stand-in for the NetEase video SDK (com.netease.vcloud / com.netease.transcoding), which is not served: a GPU
 * renderer and a capture device are not rebuilt here. Only the
 * snapshot callback and the watermark descriptions that the SDK's own files read. */
package com.netease.transcoding;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TranscodingAPI {

    public static class SnapshotPara {
        public interface SnapshotCallback {
            /** One extracted frame, its 1-based index and the number of frames planned. */
            void result(Bitmap bitmap, int index, int count);
        }
    }

    /** A still watermark: its bitmap (and that bitmap's RGBA bytes), time window, corner and offset. */
    public static class TranWaterMark {
        private final Bitmap bitmap;
        private final int start;
        private final int duration;
        private final int rect;
        private final int x;
        private final int y;
        public byte[] bitmapBuffer;

        public TranWaterMark(Bitmap bitmap, int start, int duration, int rect, int x, int y) {
            this.bitmap = bitmap;
            this.start = start;
            this.duration = duration;
            this.rect = rect;
            this.x = x;
            this.y = y;
            this.bitmapBuffer = rgba(bitmap);
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getStart() {
            return start;
        }

        public int getDuration() {
            return duration;
        }

        public int getRect() {
            return rect;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    /** An animated watermark: one bitmap a frame, each held for fps encoded frames. */
    public static class TranDynamicWater {
        private final Bitmap[] bitmapArray;
        private final int fps;
        private final int start;
        private final int duration;
        private final int rect;
        private final int x;
        private final int y;
        public List<byte[]> bufferArray = new ArrayList<>();

        public TranDynamicWater(Bitmap[] bitmapArray, int fps, int start, int duration, int rect, int x, int y) {
            this.bitmapArray = bitmapArray;
            this.fps = fps;
            this.start = start;
            this.duration = duration;
            this.rect = rect;
            this.x = x;
            this.y = y;
            for (Bitmap bitmap : bitmapArray) {
                bufferArray.add(rgba(bitmap));
            }
        }

        public Bitmap[] getBitmapArray() {
            return bitmapArray;
        }

        public int getFps() {
            return fps;
        }

        public int getStart() {
            return start;
        }

        public int getDuration() {
            return duration;
        }

        public int getRect() {
            return rect;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    static byte[] rgba(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
