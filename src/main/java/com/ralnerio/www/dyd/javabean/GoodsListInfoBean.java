package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of goods from the catalogue (JD and PDD lists, search results): code 1 on success, data
 * the goods. {@link DataBean} is the one goods row that every goods list of the app reads; the
 * other list beans' rows extend it.
 */
public class GoodsListInfoBean {

    private int code;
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
     * One goods: its item id on its platform (user_type 0 Taobao, 1 Tmall, 2 PDD, 3 JD, and from
     * the source the details screens are told), title, picture url, prices in yuan (price the
     * original, shop_price after the coupon), coupon amount, commission in yuan, monthly sales,
     * whether it has a video, and its bean (duodou) reward.
     */
    public static class DataBean {
        private String itemid;
        private String title;
        private String url;
        private String price;
        private String shop_price;
        private String coupon;
        private String commission;
        private String volume;
        private String from;
        private int user_type;
        private boolean isVideo;
        private String duodou_num;

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public boolean isIsVideo() {
            return isVideo;
        }

        public void setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }

        public String getDuodou_num() {
            return duodou_num;
        }

        public void setDuodou_num(String duodou_num) {
            this.duodou_num = duodou_num;
        }
    }
}
