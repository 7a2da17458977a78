/*
 * Carries the reply of the goods details head request. The outer bean gives the outcome code and
 * message, and data holds the one goods a details screen reads. A reader should look at code
 * before data, since only code 1 is described as carrying the goods. Every money, count and rate
 * field is a String and needs parsing before any arithmetic; only duodou_num is numeric and
 * user_type an int.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The head of a Taobao / Tmall goods' details (TaoBaoDetailsHead): code 1 with the goods, -1 when it
 * is off the shelf or pays no commission, 1001 when the user has no Taobao relation id; msg the
 * server's words.
 */
public class GoodsDetailsHeadBean {

    /**
     * Defaults to 0 until set, which is none of the codes the class doc lists, so an unfilled bean
     * differs from each described outcome.
     */
    private int code;
    /**
     * Server text meant to be shown as is; null until set.
     */
    private String msg;
    /**
     * Null until set, so a reader that skips the code check must still guard against it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One goods: prices in yuan (zk_final_price the original, coupon_price after the coupon of
     * coupon_amount), the coupon's link, dates and counts, commission in yuan and its rate in per cent,
     * the shop (nick) and its three scores, pictures, video link, promotion text, platform (user_type 0
     * Taobao, 1 Tmall), bean reward, and whether the anchor has it in the live room (collection).
     */
    public static class DataBean {

        /**
         * False by default, so an unset flag reads as not in the live room.
         */
        private boolean collection;
        private String commission;
        private String copywriting;
        /**
         * Coupon amount in yuan as text. For example, with zk_final_price "59.90" and
         * coupon_amount "10", the class doc's coupon_price would read "49.90".
         */
        private String coupon_amount;
        private String coupon_click_url;
        /**
         * Kept as text in the server's format, like coupon_start_time; neither date is parsed
         * here.
         */
        private String coupon_end_time;
        private String coupon_price;
        /**
         * Remaining and total counts are text, for example "30" of "100", so comparing them needs
         * integer parsing first.
         */
        private String coupon_remain_count;
        private String coupon_start_time;
        private String coupon_total_count;
        /**
         * The bean reward is a double, so it starts at 0.0 when unset, unlike the String fields,
         * which start null.
         */
        private double duodou_num;
        /**
         * Per-cent rate as text, for example "20" for 20 per cent, not a fraction such as 0.2.
         */
        private String max_commission_rate;
        private String nick;
        private String pict_url;
        /**
         * The shop's three scores as text, in list order. The list is handed out by reference, so
         * changes made through the getter change this bean.
         */
        private List<String> score;
        /**
         * The pictures sit in a nested object whose single list is named string, so they are
         * reached through getSmall_images().getString(). Either level can be null.
         */
        private SmallImagesBean small_images;
        private String subsidy;
        private String title;
        /**
         * Holds 0 until set, which the class doc reads as Taobao, so an unset value looks like a
         * Taobao goods.
         */
        private int user_type;
        /**
         * Video link as text; null until set.
         */
        private String video;
        private String volume;
        /**
         * Original price in yuan as text, the base that coupon_price is measured against.
         */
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

        public String getCopywriting() {
            return copywriting;
        }

        public void setCopywriting(String copywriting) {
            this.copywriting = copywriting;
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

        public String getCoupon_end_time() {
            return coupon_end_time;
        }

        public void setCoupon_end_time(String coupon_end_time) {
            this.coupon_end_time = coupon_end_time;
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

        public String getCoupon_start_time() {
            return coupon_start_time;
        }

        public void setCoupon_start_time(String coupon_start_time) {
            this.coupon_start_time = coupon_start_time;
        }

        public String getCoupon_total_count() {
            return coupon_total_count;
        }

        public void setCoupon_total_count(String coupon_total_count) {
            this.coupon_total_count = coupon_total_count;
        }

        public double getDuodou_num() {
            return duodou_num;
        }

        public void setDuodou_num(double duodou_num) {
            this.duodou_num = duodou_num;
        }

        public String getMax_commission_rate() {
            return max_commission_rate;
        }

        public void setMax_commission_rate(String max_commission_rate) {
            this.max_commission_rate = max_commission_rate;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPict_url() {
            return pict_url;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public List<String> getScore() {
            return score;
        }

        public void setScore(List<String> score) {
            this.score = score;
        }

        public SmallImagesBean getSmall_images() {
            return small_images;
        }

        public void setSmall_images(SmallImagesBean small_images) {
            this.small_images = small_images;
        }

        public String getSubsidy() {
            return subsidy;
        }

        public void setSubsidy(String subsidy) {
            this.subsidy = subsidy;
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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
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
             * A plain list under the name string; like score, it is returned by reference.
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
