/*
 * Stand-in for the image preview library's ZoomMediaLoader (not served): holds the loader that the
 * preview screen loads its pictures with.
 */
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    IZoomMediaLoader getLoader() {
        return loader;
    }
}
