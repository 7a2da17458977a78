/*
 * Samples frames from a video file at a fixed step and hands each one, optionally downscaled, to a
 * callback. extractFrames opens a MediaMetadataRetriever and rejects files without a video track
 * or a readable size. It then clamps the caller's start, interval, duration and output size
 * against the file's metadata and walks timestamps in microseconds up to the end time. Any
 * exception inside is logged and becomes a false return, and the retriever is released on every
 * path.
 */
package com.netease.transcoding;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.netease.transcoding.util.LogUtil;

import java.io.IOException;
import java.util.Locale;

public final class SnapshotExtractor {
    private final String tag;

    public SnapshotExtractor() {
        this.tag = "Snapshot";
    }

    /**
     * Times arrive in milliseconds and are converted to microseconds for getFrameAtTime. Returns
     * true once the loop ends, even if no frame was delivered, and false on a missing track, a
     * zero size or any exception.
     */
    public static boolean extractFrames(String filePath, int start, int interval, int duration, int outWidth, int outHeight, boolean closest, TranscodingAPI.SnapshotPara.SnapshotCallback callback) throws IOException {
        long startTime;
        int option;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            LogUtil.instance().i("Snapshot", "snapshoot start ");
            LogUtil.instance().i("Snapshot", String.format(Locale.getDefault(), "start = %d,interval = %d,duration = %d,outWidth = %d,outHeight = %d,filePath = %s", start, interval, duration, outWidth, outHeight, filePath));
            startTime = System.currentTimeMillis();
            retriever.setDataSource(filePath);
            // METADATA_KEY_HAS_VIDEO reports "yes" when a video track is present.
            if (!"yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))) {
                LogUtil.instance().e("Snapshot", "snapshoot file has no video");
                return false;
            }
            String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // A missing width or height becomes 0, and that is rejected just below.
            int videoWidth = !TextUtils.isEmpty(widthString) ? Integer.parseInt(widthString) : 0;
            String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoHeight = !TextUtils.isEmpty(heightString) ? Integer.parseInt(heightString) : 0;
            if (videoWidth == 0 || videoHeight == 0) {
                LogUtil.instance().e("Snapshot", "snapshoot file videoWidth == 0 || videoHeight == 0");
                return false;
            }
            // An output size larger than the video in either dimension turns scaling off by
            // zeroing both values.
            if (outWidth > videoWidth || outHeight > videoHeight) {
                LogUtil.instance().w("Snapshot", "outWidth > videoWidth || outHeight > videoHeight so set outWidth = 0 and outHeight = 0");
                outHeight = 0;
                outWidth = 0;
            }
            String videoTimeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            LogUtil.instance().i("Snapshot", "videoTime: " + videoTimeString);
            // The duration is in milliseconds. A missing value throws here and leads to the
            // false return.
            int videoTime = Integer.parseInt(videoTimeString);
            // endTimeUs starts from the requested duration and is replaced by the full video
            // length when that is non-positive or too long.
            long endTimeUs = (long) duration * 1000;
            if (start < 0) {
                LogUtil.instance().w("Snapshot", "start < 0 so reset start = 0");
                start = 0;
            }
            if (duration <= 0 || duration > videoTime) {
                LogUtil.instance().w("Snapshot", "duration <= 0 || duration > videoTime so set duration = " + videoTimeString);
                endTimeUs = (long) videoTime * 1000;
            }
            if (interval <= 0) {
                LogUtil.instance().w("Snapshot", "interval <= 0 so reset interval = 1000");
                interval = 1000;
            }
            // This runs after interval is normalized, so the step back uses the final interval.
            // With videoTime 10000, interval 1000 and the whole video as range, start becomes 9000
            // and one frame is taken at 9 s.
            if (start >= videoTime) {
                start = videoTime - interval;
                LogUtil.instance().w("Snapshot", "start >= videoTime so reset start = " + start);
            }
            long intervalUs = (long) interval * 1000;
            long startUs = (long) start * 1000;
            // a zero start begins at the first interval
            long timeUs = startUs == 0 ? intervalUs : startUs;
            // This is the ceiling of the remaining span over the step, used only as the total
            // passed to the callback. For example, end 10,000,000 with timeUs and step both
            // 3,000,000 gives 2 plus 1 for the remainder, so 3, matching frames at 3, 6 and 9 s.
            int frameCount = ((endTimeUs - timeUs) % intervalUs == 0 ? 0 : 1) + ((int) ((endTimeUs - timeUs) / intervalUs));
            // An empty or negative span still reports a total of 1, although the loop then
            // delivers nothing.
            if (frameCount <= 0) {
                frameCount = 1;
            }
            // OPTION_CLOSEST decodes the exact frame at the time; OPTION_CLOSEST_SYNC returns the
            // nearest sync frame, which is faster but less precise.
            if (closest) {
                option = MediaMetadataRetriever.OPTION_CLOSEST;
            } else {
                option = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
            }
            int frameIndex = 0;
            while (timeUs < endTimeUs) {
                // The index advances before the fetch, so it is 1-based and a null frame leaves a
                // gap in the indices the callback sees.
                frameIndex++;
                Bitmap frameAtTime = retriever.getFrameAtTime(timeUs, option);
                if (frameAtTime != null) {
                    if (outWidth != 0 && outHeight != 0) {
                        int width = frameAtTime.getWidth();
                        int height = frameAtTime.getHeight();
                        // Only frames larger than the target in some dimension are scaled, to
                        // exactly outWidth by outHeight; smaller frames keep their size.
                        if (width > outWidth || height > outHeight) {
                            frameAtTime = Bitmap.createScaledBitmap(frameAtTime, outWidth, outHeight, true);
                        }
                    }
                    if (callback != null) {
                        callback.result(frameAtTime, frameIndex, frameCount);
                    }
                }
                timeUs += intervalUs;
            }
            long currentTimeMillis = System.currentTimeMillis();
            LogUtil.instance().i("Snapshot", "snapshoot end use time =  " + (currentTimeMillis - startTime));
            return true;
        } catch (Exception e) {
            LogUtil.instance().e("Snapshot", "snapshoot failed ", e);
            return false;
        } finally {
            // release is guarded so that a failure there cannot replace the return value with an
            // exception.
            try {
                retriever.release();
            } catch (RuntimeException e2) {
                LogUtil.instance().e("Snapshot", "snapshoot release metadataRetriever failed ", e2);
            }
        }
    }
}
