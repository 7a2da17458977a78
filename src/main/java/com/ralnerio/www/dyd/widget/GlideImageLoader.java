package com.ralnerio.www.dyd.widget;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * The image loader the app hands to GalleryFinal's CoreConfig. The picker stand-in
 * (stubs/sdk/cn/finalteam) shows its thumbnails through the system's picker and asks nothing of
 * the loader.
 */
public class GlideImageLoader implements ImageLoader {
}
