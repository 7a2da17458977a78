/*
 * Wraps one page of the user's favourite goods under a status code. Each DataBean row holds the
 * same prices, title, link and platform that a goods list row shows. Values pass through setters
 * and getters untouched.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of the user's favourite goods of one platform (CollectionList).
 */
public class MyCollectBean {

    /**
     * A double, unlike the int codes of the other responses. Comparing it with an int still works
     * through numeric promotion, for example 1.0 == 1 is true.
     */
    private double code;
    private List<DataBean> data;

    public double getCode() {
        return code;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One favourite: as a goods list row (prices in yuan, user_type 0 Taobao, 1 Tmall, 2 PDD, 3 JD).
     */
    public static class DataBean {

        /**
         * The money fields are Strings such as "12.90", so they must be parsed before any
         * arithmetic or comparison.
         */
        private String commission;
        private String coupon;
        /**
         * A String, so item ids are compared with equals, not ==.
         */
        private String itemid;
        private String price;
        private String shop_price;
        private String title;
        private String url;
        /**
         * Defaults to 0, which is the Taobao value, so a row whose platform was never set reads as
         * Taobao.
         */
        private int user_type;

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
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

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }
    }
}
