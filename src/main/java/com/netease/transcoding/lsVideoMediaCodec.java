/*
 * Prepares raw YUV frames for a MediaCodec encoder and drains its output. init sets the frame size
 * and creates the VideoEffect once. YUVProcess then edits each I420 buffer in place with the color
 * filter, static watermarks and a cycling animated watermark. EncodeMediaCODECVideoEncoder
 * converts the buffer to the layout chosen by codecType, queues it, and copies each ready encoded
 * packet into the caller's arrays.
 */
package com.netease.transcoding;

import android.content.Context;
import android.media.MediaCodec;

import com.netease.transcoding.util.LogUtil;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffectFactory;

import java.nio.ByteBuffer;

public class lsVideoMediaCodec extends Thread {


    private MediaCodec codec;
    private int videoWidth;
    private int videoHeight;
    private int codecType;
    private long startTimeMillis;

    private int outputCount = 0;

    DeviceEntry[] deviceTable = new DeviceEntry[]{
            new DeviceEntry("M351", 19),
            new DeviceEntry("vivo X7", 22),
            new DeviceEntry("MX5", 21)
    };

    VideoEffect effect;
    TranscodingAPI.TranWaterMark waterMarks[];
    TranscodingAPI.TranDynamicWater dynamicWaterMark;
    private float brightness = 0;
    private float contrast = 1;
    private float saturation = 1;
    private float hue = 0;
    private float sharpness = 0;
    private boolean filterEnabled = false;

    /**
     * This counts the frames still to filter before the stored color values are pushed to the
     * effect.
     */
    private int pendingParamFrames = 2;

    /**
     * Holds the position in the animated watermark's bitmap array, while dynamicFrameCount counts
     * the frames shown at that position.
     */
    private int dynamicIndex = 0;

    private int dynamicFrameCount = 0;

    /**
     * Here width is used as the byte length of the whole I420 frame, not the pixel width. The
     * encoded packets are written back to back into outputBuffer, with each packet's length stored
     * in realvideoSize. The return value is the packet count, and an exception is printed and the
     * count reached so far is returned.
     */
    public int EncodeMediaCODECVideoEncoder(int width, int height, byte[] videoBuffer, byte[] outputBuffer, int[] realvideoSize) {

        byte[] tmp_buf = new byte[width];

        outputCount = 0;

        if (this.codecType == 21) {
            // I420 to NV12
            int y_array_len = width * 2 / 3;
            int uv_len = y_array_len / 4;

            System.arraycopy(videoBuffer, 0, tmp_buf, 0, y_array_len);

            for (int i = 0; i < uv_len; i++) {
                tmp_buf[y_array_len + 2 * i] = videoBuffer[y_array_len + i];
                tmp_buf[y_array_len + 2 * i + 1] = videoBuffer[y_array_len + uv_len + i];
            }
        }

        try {
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();

            int inputBufferIndex = codec.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();

                if (this.codecType == 21) {
                    inputBuffer.put(tmp_buf);
                } else if (this.codecType == 19) {
                    inputBuffer.put(videoBuffer);
                }

                // The presentation time is wall-clock microseconds since startTimeMillis, not a
                // time taken from the source.
                codec.queueInputBuffer(inputBufferIndex, 0, videoBuffer.length, (System.currentTimeMillis() - this.startTimeMillis) * 1000L, 0);

            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Waits 500 µs for the first packet and 400 µs for each later one; any negative index,
            // including format or buffer change notices, ends the drain.
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 500);
            int index = 0;

            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer_cache = outputBuffers[outputBufferIndex];
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer_cache.get(outData);

                System.arraycopy(outData, 0, outputBuffer, index, outData.length);
                index += outData.length;

                codec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 400);
                // realvideoSize needs one slot per packet and outputBuffer needs room for all of
                // them, or a copy throws and the drain stops.
                realvideoSize[outputCount] = outData.length;
                outputCount++;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return outputCount;
    }

    public int YUVProcess(int width, long st, byte[] videoBuffer) {

        // Filtering runs only for frames up to 921,600 pixels, so 1280x720 is exactly at the
        // limit. The frame passes through the filter to RGBA and is written back as I420 into
        // videoBuffer itself.
        if (this.filterEnabled && (this.videoWidth * this.videoHeight <= 921600)) {
            byte[] rgbaBuffer = effect.filterBufferToRGBA(VideoEffect.DataFormat.YUV420, videoBuffer, this.videoWidth, this.videoHeight);
            effect.toI420(rgbaBuffer, VideoEffect.DataFormat.RGBA, this.videoWidth, this.videoHeight, videoBuffer);

            // On the second filtered frame after init or setColorParams the stored values are
            // applied, so the frames before that use the effect's earlier settings.
            if (this.pendingParamFrames > 0) {

                this.pendingParamFrames--;
                if (this.pendingParamFrames == 0) {
                    effect.setBrightness(brightness);
                    effect.setContrast(contrast);
                    effect.setSaturation(saturation);
                    effect.setHue(hue);
                    effect.setSharpen(sharpness);
                }
            }
        }



        //add watermark to yuv
        if (waterMarks != null) {
            for (TranscodingAPI.TranWaterMark waterMark : waterMarks) {
                int start = waterMark.getStart();
                int end = start + waterMark.getDuration();

                // A static watermark is drawn while st lies within its window from start to start
                // plus duration, ends included, and only when both its pixel buffer and its bitmap
                // are set.
                if (st >= start && st <= end && waterMark.bitmapBuffer != null && waterMark.getBitmap() != null) {
                    effect.addBitmapToI420(videoBuffer, this.videoWidth, this.videoHeight, waterMark.bitmapBuffer, waterMark.getBitmap().getWidth(), waterMark.getBitmap().getHeight(), waterMark.getRect(), waterMark.getX(), waterMark.getY());
                }
            }
        }


        if (dynamicWaterMark != null) {

            int start = dynamicWaterMark.getStart();
            int end = start + dynamicWaterMark.getDuration();

            // Each bitmap is held for getFps() frames. With fps 3 and two bitmaps, frames 1 to 3
            // show the first, 4 to 6 the second, and frame 7 resets and draws nothing. With
            // getFps() zero or below, the index never moves.
            if (st >= start && st <= end) {
                if (dynamicIndex < dynamicWaterMark.getBitmapArray().length) {
                    if (dynamicWaterMark.bufferArray.get(dynamicIndex) != null && dynamicWaterMark.getBitmapArray()[dynamicIndex] != null) {

                        effect.addBitmapToI420(videoBuffer, this.videoWidth, this.videoHeight, dynamicWaterMark.bufferArray.get(dynamicIndex), dynamicWaterMark.getBitmapArray()[dynamicIndex].getWidth(), dynamicWaterMark.getBitmapArray()[dynamicIndex].getHeight(), dynamicWaterMark.getRect(), dynamicWaterMark.getX(), dynamicWaterMark.getY());
                    }
                    dynamicFrameCount++;

                    if (dynamicFrameCount == dynamicWaterMark.getFps()) {
                        dynamicIndex++;
                        dynamicFrameCount = 0;
                    }
                } else {
                    this.dynamicIndex = 0;
                }
            }
        }

        return 0;
    }


    /**
     * Stores the values, enables filtering and restarts the pendingParamFrames countdown. The values
     * reach the effect only when the countdown hits zero in YUVProcess.
     */
    public final void setColorParams(float brightness, float contrast, float saturation, float hue, float sharpness) {

        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
        this.sharpness = sharpness;
        this.pendingParamFrames = 2;

        this.filterEnabled = true;

    }

    /**
     * Every call resets the color values and the countdown, but the effect is created only on the
     * first call, so a later useFilter changes only filterEnabled. YUVProcess calls effect for
     * watermarks as well, so init must come first.
     */
    public final void init(Context context, int videoWidth, int videoHeight, boolean useFilter) {

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        this.brightness = 0;
        this.contrast = 1;
        this.saturation = 1;
        this.hue = 0;
        this.sharpness = 0;
        this.filterEnabled = useFilter;
        this.pendingParamFrames = 2;

        if (this.effect == null) {
            this.effect = VideoEffectFactory.getVCloudEffect();
            this.effect.init(context, useFilter, false);
            LogUtil.instance().i("lsVideoMediaCodec", "initEffect useFilter: " + useFilter);
        }

    }


    private final class DeviceEntry {

        private int apiLevel;
        private String model;

        public DeviceEntry(String model, int apiLevel) {
            this.model = model;
            this.apiLevel = apiLevel;
        }
    }
}
