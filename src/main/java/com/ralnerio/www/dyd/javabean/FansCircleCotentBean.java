/*
 * Holds one page of posts as plain fields: the outer object gives a status and the list, and each
 * DataBean is one post with its author, texts, goods fields and a list of ImageVideoListBean
 * media. Every value is set and read only through its accessor, with no checks and no decoding of
 * the texts.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of fans-circle posts (GetHfContentV2).
 */
public class FansCircleCotentBean {

    private int code;
    /**
     * Null when the answer has no posts, so a caller checks it before looping.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One post: its author, time, text, pictures or videos and share count; a goods post also names the
     * goods (indexs 1 Taobao, 2 JD, 3 PDD) with its picture, title, coupon price, commission and a
     * comment to copy. The texts come as the app sends them, in unicode escapes.
     */
    public static class DataBean {

        private int id;
        private String foundName;
        private String foundImage;
        /**
         * Kept as text exactly as it comes; no parsing of the time is done here.
         */
        private String timeStr;
        private String contentText;
        /**
         * A text of its own, separate from contentText; the two are not joined here.
         */
        private String commentsText;
        /**
         * Null when a post has no media; each entry may carry only a picture, or a picture and a
         * video.
         */
        private List<ImageVideoListBean> imageVideoList;
        /**
         * An int count; a missing value reads as 0.
         */
        private int shareNumber;
        /**
         * An int, so a post without it reads as 0, outside 1 to 3, and a caller testing for 1, 2
         * or 3 matches none of them.
         */
        private int indexs;
        /**
         * goodsId, goodsImages, goodsTittle, couponPrice and commission stay null when the answer
         * leaves them out, so a caller checks them before use.
         */
        private String goodsId;
        private String goodsImages;
        private String goodsTittle;
        /**
         * Both couponPrice and commission are text, so a caller parses them before any arithmetic,
         * for example "9.90" to 9.9.
         */
        private String couponPrice;
        private String commission;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFoundName() {
            return foundName;
        }

        public void setFoundName(String foundName) {
            this.foundName = foundName;
        }

        public String getFoundImage() {
            return foundImage;
        }

        public void setFoundImage(String foundImage) {
            this.foundImage = foundImage;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public String getCommentsText() {
            return commentsText;
        }

        public void setCommentsText(String commentsText) {
            this.commentsText = commentsText;
        }

        public List<ImageVideoListBean> getImageVideoList() {
            return imageVideoList;
        }

        public void setImageVideoList(List<ImageVideoListBean> imageVideoList) {
            this.imageVideoList = imageVideoList;
        }

        public int getShareNumber() {
            return shareNumber;
        }

        public void setShareNumber(int shareNumber) {
            this.shareNumber = shareNumber;
        }

        public int getIndexs() {
            return indexs;
        }

        public void setIndexs(int indexs) {
            this.indexs = indexs;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImages() {
            return goodsImages;
        }

        public void setGoodsImages(String goodsImages) {
            this.goodsImages = goodsImages;
        }

        public String getGoodsTittle() {
            return goodsTittle;
        }

        public void setGoodsTittle(String goodsTittle) {
            this.goodsTittle = goodsTittle;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(String couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        /**
         * A picture of the post; with a videoUrl, the picture is the video's cover.
         */
        public static class ImageVideoListBean {

            /**
             * videoUrl is null for a plain picture, so a null check tells a picture from a video
             * cover.
             */
            private String imageUrl;
            private String videoUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
