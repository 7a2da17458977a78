/*
 * Stand-in for GalleryFinal's ImageLoader (not served). The stand-in picker hands on to the
 * system's picker, which shows the thumbnails itself, so nothing is asked of the loader the app
 * passes in (its GlideImageLoader).
 */
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
}
