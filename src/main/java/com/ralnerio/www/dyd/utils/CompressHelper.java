/*
 * Shrinks a picture in two stages. It first reads only the bounds to choose a power-of-two sample
 * size, decodes at that size, then scales exactly to fit within maxWidth by maxHeight, keeping the
 * aspect ratio and never enlarging. It then writes the result with the chosen format and quality.
 * The Builder's defaults are 720×960, JPEG at quality 80, the app's cache folder, and the source
 * file's name.
 */
package com.ralnerio.www.dyd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before upload: scaled down to fit the maximum size, re-encoded at the given
 * format and quality into the destination folder under the given name.
 */
public class CompressHelper {
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat format;
    private final String fileName;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        format = builder.format;
        fileName = builder.fileName;
        destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * The compressed copy of the file; the file itself when it cannot be decoded or written.
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: if the file cannot be decoded, outWidth and outHeight are negative,
        // the loop below never runs, and the full decode returns null.
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size while half of the current sampled size still reaches the maximum
        // on either side. A 4000×3000 photo with max 720×960 goes 1, 2, 4, then stops, because
        // 4000/8 = 500 and 3000/8 = 375 are both under the limits, so it decodes at about
        // 1000×750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        // Continuing the example, the scale is min(1, 720/1000, 960/750) = 0.72, giving 720×540.
        // The cap at 1 means a small picture keeps its size.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(destinationDirectoryPath);
        // If the folder cannot be made, opening the stream below throws and the source file is
        // returned.
        dir.mkdirs();
        // Without a set name, the copy takes the source file's name inside the destination folder.
        File out = new File(dir, fileName == null ? file.getName() : fileName);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // Android ignores the quality value for lossless formats such as PNG.
            bitmap.compress(format, quality, stream);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    public static class Builder {
        /**
         * Defaults used unless the matching setter is called before build().
         */
        private float maxWidth = 720;
        private float maxHeight = 960;
        private int quality = 80;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        private String fileName;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            // The destination defaults to the app's internal cache folder.
            destinationDirectoryPath = context.getCacheDir().getPath();
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
