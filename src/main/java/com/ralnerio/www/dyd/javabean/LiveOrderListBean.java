/*
 * Holds a paged list response whose DataBean records use snake_case field names for order numbers,
 * status codes, a user level, fees, pay money and times. Both fees exist as a double plus a show_
 * string twin, and each pair is set separately, so the class never formats one from the other.
 * Accessors mirror the field names with an upper-cased first letter, such as getP_order_no, and do
 * no checks.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

public class LiveOrderListBean {

    private String msg;
    private int code;
    private boolean hasMore;
    /**
     * Null until setData runs; the getter hands back the stored list itself, so callers that add
     * or remove items change this bean's contents.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when unset, a value outside the two listed codes, so callers can tell a
         * missing type from 1 or 2.
         */
        private int commission_type;//1:自购 2:推广
        private String create_time;//创建时间【格式：Y-m-d H:i:s】
        private String p_order_no;//平台订单号
        private String s_order_no;
        private String live_status_name;//状态名
        /**
         * Defaults to 0, which is also the listed submitted code, so an unset status cannot be
         * told apart from a submitted one; live_status_name is filled independently.
         */
        private int status;//状态 -1:已拒绝 0:已提交 5:确认中 10:已确认 101:完成
        private int s_user_level;//水滴等级
        private String user_level_name;//水滴等级名
        private String product_s_pic;
        private String s_user_phone;//车友手机
        /**
         * As a double, adding 0.1 and 0.2 gives 0.30000000000000004, so totals built from these
         * fields need explicit rounding before display.
         */
        private double d_pre_fee;//预估服务佣金，用于前台显示
        private String show_d_pre_fee;
        /**
         * Set separately from show_d_fee, so changing d_fee leaves the string unchanged, as with
         * the pre-fee pair.
         */
        private double d_fee;//服务佣金，用于前台显示
        private String show_d_fee;
        private int num;//商品数量
        private int product_id;//商品id
        private String product_s_title;//商品标题
        /**
         * Held as a double beside the int num and product_id, with no link to the fee fields, so
         * no fee is derived from it here.
         */
        private double pay_money;//支付金额
        /**
         * Stored as raw text like create_time, so parsing or ordering by time happens in the
         * caller.
         */
        private String settle_time;//结算时间
        private String m_name;//商家名

        public int getCommission_type() {
            return commission_type;
        }

        public void setCommission_type(int commission_type) {
            this.commission_type = commission_type;
        }

        public String getP_order_no() {
            return p_order_no;
        }

        public void setP_order_no(String p_order_no) {
            this.p_order_no = p_order_no;
        }

        public String getS_order_no() {
            return s_order_no;
        }

        public void setS_order_no(String s_order_no) {
            this.s_order_no = s_order_no;
        }

        public String getLive_status_name() {
            return live_status_name;
        }

        public void setLive_status_name(String live_status_name) {
            this.live_status_name = live_status_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getS_user_level() {
            return s_user_level;
        }

        public void setS_user_level(int s_user_level) {
            this.s_user_level = s_user_level;
        }

        public String getUser_level_name() {
            return user_level_name;
        }

        public void setUser_level_name(String user_level_name) {
            this.user_level_name = user_level_name;
        }

        public String getS_user_phone() {
            return s_user_phone;
        }

        public void setS_user_phone(String s_user_phone) {
            this.s_user_phone = s_user_phone;
        }

        public String getProduct_s_pic() {
            return product_s_pic;
        }

        public void setProduct_s_pic(String product_s_pic) {
            this.product_s_pic = product_s_pic;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getD_pre_fee() {
            return d_pre_fee;
        }

        public void setD_pre_fee(double d_pre_fee) {
            this.d_pre_fee = d_pre_fee;
        }

        public String getShow_d_pre_fee() {
            return show_d_pre_fee;
        }

        public void setShow_d_pre_fee(String show_d_pre_fee) {
            this.show_d_pre_fee = show_d_pre_fee;
        }

        public double getD_fee() {
            return d_fee;
        }

        public void setD_fee(double d_fee) {
            this.d_fee = d_fee;
        }

        public String getShow_d_fee() {
            return show_d_fee;
        }

        public void setShow_d_fee(String show_d_fee) {
            this.show_d_fee = show_d_fee;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getProduct_s_title() {
            return product_s_title;
        }

        public void setProduct_s_title(String product_s_title) {
            this.product_s_title = product_s_title;
        }

        public double getPay_money() {
            return pay_money;
        }

        public void setPay_money(double pay_money) {
            this.pay_money = pay_money;
        }

        public String getSettle_time() {
            return settle_time;
        }

        public void setSettle_time(String settle_time) {
            this.settle_time = settle_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }
    }
}
