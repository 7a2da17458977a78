/*
 * Holds a paged list response: a message, an int code, a more flag and a list of DataBean records,
 * each holding one order's goods, amounts, phones, status and times. Three amounts and one phone
 * are stored twice, once in a field with an s prefix and once in a field without it, and the two
 * copies are set independently. No accessor converts or checks a value, so the caller decides
 * which copy to show or compute with.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

public class JDOrderListBean {

    private String msg;
    private int code;
    /**
     * False by default, so a record built without calling setHasMore reads as having no further
     * items.
     */
    private boolean hasMore;
    /**
     * Returned as the stored list itself and null until set; an empty list and a missing list are
     * different states for callers.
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

        private String jdCreateTime;//下单时间
        private String jdGoodsID;//CPS推广商品ID
        private int jdGoodsNum;//购买数量
        /**
         * Paired with jdPayPrice below, and setting one never updates the other: for example,
         * setSJdPayPrice("12.50") leaves getJdPayPrice at 0 unless that field is set too.
         */
        private String sJdPayPrice;//商品付款金额
        private int jdPayPrice;//商品付款金额
        private String srcUserPhone;//车友电话
        private String sSrcUserPhone;//车友电话
        /**
         * The same split applies to both commission pairs: the string and int versions are kept
         * apart, and the int ones default to 0.
         */
        private String sPreUserCommission;//预估车友的佣金
        private int preUserCommission;//预估车友的佣金
        private String sUserCommission;//我的预估佣金
        private int userCommission;//我的预估佣金
        /**
         * An int status with no listed codes here; statusName holds its text separately, and this
         * class does not keep the two in step.
         */
        private int jdTkStatus;//订单状态
        private String statusName;//订单状态描述
        /**
         * Kept apart from jdCreateTime, so the two time strings can differ and neither is derived
         * from the other.
         */
        private String createTimeSpan;//下单时间

        private String jdTradeID;//订单号
        private String jdSellShopTitle;//店铺信息
        private String jdGoodsImage;//图片
        private String jdGoodsTitle;//商品标题
        /**
         * A second order number field next to jdTradeID; both are plain strings with their own
         * accessors.
         */
        private String jdTradeParentID;//订单号



        public String getJdGoodsTitle() {
            return jdGoodsTitle;
        }

        public void setJdGoodsTitle(String jdGoodsTitle) {
            this.jdGoodsTitle = jdGoodsTitle;
        }

        public String getJdSellShopTitle() {
            return jdSellShopTitle;
        }

        public void setJdSellShopTitle(String jdSellShopTitle) {
            this.jdSellShopTitle = jdSellShopTitle;
        }

        public String getJdGoodsImage() {
            return jdGoodsImage;
        }

        public void setJdGoodsImage(String jdGoodsImage) {
            this.jdGoodsImage = jdGoodsImage;
        }

        public String getJdTradeParentID() {
            return jdTradeParentID;
        }

        public void setJdTradeParentID(String jdTradeParentID) {
            this.jdTradeParentID = jdTradeParentID;
        }

        public String getJdTradeID() {
            return jdTradeID;
        }

        public void setJdTradeID(String jdTradeID) {
            this.jdTradeID = jdTradeID;
        }

        public String getJdCreateTime() {
            return jdCreateTime;
        }

        public void setJdCreateTime(String jdCreateTime) {
            this.jdCreateTime = jdCreateTime;
        }

        public String getJdGoodsID() {
            return jdGoodsID;
        }

        public void setJdGoodsID(String jdGoodsID) {
            this.jdGoodsID = jdGoodsID;
        }

        public int getJdGoodsNum() {
            return jdGoodsNum;
        }

        public void setJdGoodsNum(int jdGoodsNum) {
            this.jdGoodsNum = jdGoodsNum;
        }

        public int getJdPayPrice() {
            return jdPayPrice;
        }

        public void setJdPayPrice(int jdPayPrice) {
            this.jdPayPrice = jdPayPrice;
        }

        public String getSrcUserPhone() {
            return srcUserPhone;
        }

        public void setSrcUserPhone(String srcUserPhone) {
            this.srcUserPhone = srcUserPhone;
        }

        public int getPreUserCommission() {
            return preUserCommission;
        }

        public void setPreUserCommission(int preUserCommission) {
            this.preUserCommission = preUserCommission;
        }

        public int getUserCommission() {
            return userCommission;
        }

        public void setUserCommission(int userCommission) {
            this.userCommission = userCommission;
        }

        public int getJdTkStatus() {
            return jdTkStatus;
        }

        public void setJdTkStatus(int jdTkStatus) {
            this.jdTkStatus = jdTkStatus;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getCreateTimeSpan() {
            return createTimeSpan;
        }

        public void setCreateTimeSpan(String createTimeSpan) {
            this.createTimeSpan = createTimeSpan;
        }

        /**
         * The accessor for sJdPayPrice is spelled getSJdPayPrice, with the s prefix upper-cased,
         * and the other s-prefixed fields follow the same pattern.
         */
        public String getSJdPayPrice() {
            return sJdPayPrice;
        }

        public void setSJdPayPrice(String sJdPayPrice) {
            this.sJdPayPrice = sJdPayPrice;
        }

        public String getSSrcUserPhone() {
            return sSrcUserPhone;
        }

        public void setSSrcUserPhone(String sSrcUserPhone) {
            this.sSrcUserPhone = sSrcUserPhone;
        }

        public String getSPreUserCommission() {
            return sPreUserCommission;
        }

        public void setSPreUserCommission(String sPreUserCommission) {
            this.sPreUserCommission = sPreUserCommission;
        }

        public String getSUserCommission() {
            return sUserCommission;
        }

        public void setSUserCommission(String sUserCommission) {
            this.sUserCommission = sUserCommission;
        }
    }
}
