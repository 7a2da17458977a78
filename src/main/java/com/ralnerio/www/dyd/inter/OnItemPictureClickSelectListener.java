package com.ralnerio.www.dyd.inter;

import android.widget.ImageView;

import java.util.List;

/**
 * 自定义监听
 */
public interface OnItemPictureClickSelectListener {

    /**
     * 多图点击查看大图
     *
     * @param pos           图片位置
     * @param postion       动态位置
     * @param content       动态内容
     * @param originalPics  原图
     * @param thumbnailPics 缩略图
     */
    void onItemPictureClick(int pos, int postion, String content, List<String> originalPics, List<String> thumbnailPics, ImageView mImageView);

    /**
     * 单图点击查看大图
     *
     * @param pos           图片位置
     * @param postion       动态位置
     * @param content       动态内容
     * @param thumbnailPics 缩略图
     */
    void onItemPictureClick(int pos, int postion, String content, List<String> thumbnailPics, ImageView imageView);

}
