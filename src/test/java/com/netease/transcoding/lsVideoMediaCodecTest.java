/*
 * Drives lsVideoMediaCodec.YUVProcess with a GpuVideoEffect whose brightness and watermark calls
 * are written to a list, and checks that list after three frames. The frame at 0 records nothing.
 * After the frames at 10 and 31, the list holds the brightness given to setColorParams and then a
 * single watermark drawn at 7,1.
 */
package com.netease.transcoding;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.netease.vcloud.video.effect.gpu.GpuVideoEffect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class lsVideoMediaCodecTest {

    @Test
    public void colourParamsReachTheEffectOnTheSecondFrameAndAWatermarkOnlyInItsWindow() {
        List<String> calls = new ArrayList<>();
        // Only these two overrides record anything, so the list can hold nothing else. Every other
        // effect call keeps its GpuVideoEffect behaviour.
        GpuVideoEffect effect = new GpuVideoEffect() {
            @Override
            public void setBrightness(float value) {
                calls.add("brightness " + value);
            }

            @Override
            public void addBitmapToI420(byte[] i420, int width, int height, byte[] rgba, int bitmapWidth,
                                        int bitmapHeight, int rect, int x, int y) {
                calls.add("watermark at " + x + "," + y);
            }
        };
        effect.init(null, true, false);
        lsVideoMediaCodec codec = new lsVideoMediaCodec();
        codec.effect = effect;
        codec.init(null, 4, 2, false);
        codec.setColorParams(0.5f, 1, 1, 0, 0);
        codec.waterMarks = new TranscodingAPI.TranWaterMark[]{new TranscodingAPI.TranWaterMark(
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 10, 20, 0, 7, 1)};
        // 12 bytes is 4 × 2 × 1.5, the size of an I420 frame of 4 by 2, matching the sizes passed
        // to init.
        byte[] frame = new byte[12];

        codec.YUVProcess(4, 0, frame);
        assertEquals(Arrays.asList(), calls);
        codec.YUVProcess(4, 10, frame);
        codec.YUVProcess(4, 31, frame);
        // The list is compared in order, so brightness must come before the watermark. Across the
        // two frames only one watermark call may happen.
        assertEquals(Arrays.asList("brightness 0.5", "watermark at 7,1"), calls);
    }
}
