/*
 * Checks SnapshotExtractor.extractFrames against a Robolectric shadow retriever. A 2500 ms,
 * 200x100 clip with frames stored at 1 s and 2 s must yield two callbacks of 100x50 bitmaps
 * numbered 1/2 and 2/2, and a file whose video flag is "no" must return false.
 */
package com.netease.transcoding;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class SnapshotExtractorTest {

    @Test
    public void takesAFrameEachIntervalScaledDownAndRefusesAFileWithoutVideo() throws Exception {
        String clip = "/sdcard/clip.mp4";
        ShadowMediaMetadataRetriever.addMetadata(clip, METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip, METADATA_KEY_VIDEO_WIDTH, "200");
        ShadowMediaMetadataRetriever.addMetadata(clip, METADATA_KEY_VIDEO_HEIGHT, "100");
        ShadowMediaMetadataRetriever.addMetadata(clip, METADATA_KEY_DURATION, "2500");
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Frame times are in microseconds, so these are 1 s and 2 s into the clip.
        ShadowMediaMetadataRetriever.addFrame(clip, 1_000_000, frame);
        ShadowMediaMetadataRetriever.addFrame(clip, 2_000_000, frame);
        List<String> got = new ArrayList<>();

        // from the start, every second, to the end (duration 0), at most 100x50
        assertTrue(SnapshotExtractor.extractFrames(clip, 0, 1000, 0, 100, 50, true,
                (bitmap, index, count) -> got.add(bitmap.getWidth() + "x" + bitmap.getHeight() + " " + index + "/" + count)));
        // Fitting 200x100 into at most 100x50 keeps its 2:1 ratio, giving exactly 100x50.
        assertEquals(Arrays.asList("100x50 1/2", "100x50 2/2"), got);

        ShadowMediaMetadataRetriever.addMetadata("/sdcard/song.mp3", METADATA_KEY_HAS_VIDEO, "no");
        // A null callback is passed, so the call must refuse the file before any frame is
        // delivered.
        assertFalse(SnapshotExtractor.extractFrames("/sdcard/song.mp3", 0, 1000, 0, 0, 0, true, null));
    }
}
