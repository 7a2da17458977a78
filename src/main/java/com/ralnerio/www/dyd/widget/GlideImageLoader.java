package com.ralnerio.www.dyd.widget;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * The image loader the app hands to GalleryFinal's CoreConfig.
 */
public class GlideImageLoader implements ImageLoader {
}
