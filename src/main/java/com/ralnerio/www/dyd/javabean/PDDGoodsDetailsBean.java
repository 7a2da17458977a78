/*
 * Holds the answer for one PDD goods: a status code and a single DataBean. Nothing in this class
 * ties code to data, so callers check code before trusting the goods fields. DataBean keeps almost
 * every amount, count and rate as a String and nests the pictures one level deeper in
 * SmallImagesBean. Values are stored and returned unchanged through setters and getters.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A PDD goods' details (GetSingleproduct): code 1 with the goods, -1 when it is off the shelf.
 */
public class PDDGoodsDetailsBean {

    private int code;
    /**
     * Null until set; callers read it only after checking code.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One PDD goods: prices in yuan, the coupon's link (coupon_click_url) and the buy-for-oneself link
     * (coupon_info), both paths for the PDD app, commission and rate, the goods' page, pictures,
     * platform (user_type 2) and whether it is in the anchor's live room.
     */
    public static class DataBean {

        /**
         * Defaults to false, so the goods shows as not collected unless the flag was set.
         */
        private boolean collection;
        private String commission;
        /**
         * Amounts, counts and rates in this class are Strings, so "10" and "10.00" differ as text.
         * Parse them before comparing or doing arithmetic, for example zk_final_price "20" minus
         * coupon_amount "5" gives 15 only after both are parsed.
         */
        private String coupon_amount;
        private String coupon_click_url;
        private String coupon_info;
        private String coupon_price;
        /**
         * Both coupon counts are Strings too, so a check for no coupons left must parse the value,
         * not compare it with 0.
         */
        private String coupon_remain_count;
        private String coupon_total_count;
        private String item_url;
        private String max_commission_rate;
        /**
         * The pictures sit one level down. Read them with getSmall_images().getString(), and check
         * both steps for null.
         */
        private SmallImagesBean small_images;
        private String title;
        /**
         * Defaults to 0, not the PDD value 2, so this reads as 0 when it was never set.
         */
        private int user_type;
        /**
         * A String like the other counts; parse it before sorting by sales.
         */
        private String volume;
        private String zk_final_price;

        public boolean isCollection() {
            return collection;
        }

        public void setCollection(boolean collection) {
            this.collection = collection;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getCoupon_click_url() {
            return coupon_click_url;
        }

        public void setCoupon_click_url(String coupon_click_url) {
            this.coupon_click_url = coupon_click_url;
        }

        public String getCoupon_info() {
            return coupon_info;
        }

        public void setCoupon_info(String coupon_info) {
            this.coupon_info = coupon_info;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getCoupon_remain_count() {
            return coupon_remain_count;
        }

        public void setCoupon_remain_count(String coupon_remain_count) {
            this.coupon_remain_count = coupon_remain_count;
        }

        public String getCoupon_total_count() {
            return coupon_total_count;
        }

        public void setCoupon_total_count(String coupon_total_count) {
            this.coupon_total_count = coupon_total_count;
        }

        public String getItem_url() {
            return item_url;
        }

        public void setItem_url(String item_url) {
            this.item_url = item_url;
        }

        public String getMax_commission_rate() {
            return max_commission_rate;
        }

        public void setMax_commission_rate(String max_commission_rate) {
            this.max_commission_rate = max_commission_rate;
        }

        public SmallImagesBean getSmall_images() {
            return small_images;
        }

        public void setSmall_images(SmallImagesBean small_images) {
            this.small_images = small_images;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        /**
         * The goods' pictures.
         */
        public static class SmallImagesBean {

            /**
             * A field named string holds the list of picture addresses, so the access reads
             * getString().
             */
            private List<String> string;

            public List<String> getString() {
                return string;
            }

            public void setString(List<String> string) {
                this.string = string;
            }
        }
    }
}
