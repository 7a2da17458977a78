/*
 * Holds a paged list response whose DataBean records each carry goods data, phones, amounts, a
 * status code and times for one order. Three amounts are kept twice, as an int and as an
 * s-prefixed string, and both the creation and earning times have a tp-prefixed twin, with each
 * copy set on its own. The outer fields are declared code, hasMore, msg, data while the accessors
 * start with msg, an order that has no effect on behaviour. No accessor converts, validates or
 * derives anything.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

public class PddOrderListBean {

    private int code;
    private boolean hasMore;
    private String msg;
    /**
     * Null until setData runs and returned as the same list reference, so callers must check for
     * null, and any changes they make affect this bean.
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
        private  String statusName;//订单状态
        private String pddGoodsTitle;//商品名称
        /**
         * The goods ID stays a string, so it is compared with equals and is not parsed into a
         * number here.
         */
        private String pddGoodsID;//CPS推广商品ID
        private String pddOrderSn;//订单号
        private String pddGoodsImage;//图片
        private String userPhone;//我的电话
        private int pddGoodsNum;//购买数量
        /**
         * Int twin of sPddPayPrice; setting either leaves the other untouched, so after
         * setPddPayPrice(990) getSPddPayPrice still returns null.
         */
        private int pddPayPrice;//商品付款金额
        private int pddPromotionAmount;//佣金
        /**
         * Defaults to 0 when unset, which is none of the listed codes, so a 0 marks a status that
         * was never filled in rather than a known state.
         */
        private int pddTkStatus;// 1-已支付；2-已成团；3-确认收货；4-审核成功；5-审核失败（不可提现）；8-非多多进宝商品（无佣金订单）
        private String sPddPayPrice;//价格
        private String sPddPromotionAmount;//佣金
        /**
         * String twin of preUserCommission further down; the two are independent and may differ,
         * so pick one source when showing a value.
         */
        private String sPreUserCommission;//预估佣金
        private String pddCreateTime;// 拼多多订单创建时间
        /**
         * Independent of pddCreateTime, and nothing here derives one from the other; the same
         * holds for tpPddEarningTime and pddEarningTime.
         */
        private String tpPddCreateTime;// 拼多多订单创建时间
        private String pddEarningTime;// 确认收货时间
        private String tpPddEarningTime;// 确认收货时间

        /**
         * Int value defaulting to 0, distinct from sPreUserCommission above, which stays null
         * until set.
         */
        private int preUserCommission;//团队佣
        private int companyID;//公司ID
        /**
         * Separate from userPhone above; the two phones are unrelated fields with no check between
         * them.
         */
        private String srcUserPhone;//来源人电话（直接上线）

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public int getCompanyID() {
            return companyID;
        }

        public void setCompanyID(int companyID) {
            this.companyID = companyID;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getPddOrderSn() {
            return pddOrderSn;
        }

        public void setPddOrderSn(String pddOrderSn) {
            this.pddOrderSn = pddOrderSn;
        }

        public String getPddGoodsID() {
            return pddGoodsID;
        }

        public void setPddGoodsID(String pddGoodsID) {
            this.pddGoodsID = pddGoodsID;
        }

        public String getPddGoodsTitle() {
            return pddGoodsTitle;
        }

        public void setPddGoodsTitle(String pddGoodsTitle) {
            this.pddGoodsTitle = pddGoodsTitle;
        }

        public String getPddGoodsImage() {
            return pddGoodsImage;
        }

        public void setPddGoodsImage(String pddGoodsImage) {
            this.pddGoodsImage = pddGoodsImage;
        }

        public int getPddPayPrice() {
            return pddPayPrice;
        }

        public void setPddPayPrice(int pddPayPrice) {
            this.pddPayPrice = pddPayPrice;
        }

        public int getPddPromotionAmount() {
            return pddPromotionAmount;
        }

        public void setPddPromotionAmount(int pddPromotionAmount) {
            this.pddPromotionAmount = pddPromotionAmount;
        }

        public int getPreUserCommission() {
            return preUserCommission;
        }

        public void setPreUserCommission(int preUserCommission) {
            this.preUserCommission = preUserCommission;
        }

        public String getSPddPayPrice() {
            return sPddPayPrice;
        }

        public void setSPddPayPrice(String sPddPayPrice) {
            this.sPddPayPrice = sPddPayPrice;
        }

        public String getSPddPromotionAmount() {
            return sPddPromotionAmount;
        }

        public void setSPddPromotionAmount(String sPddPromotionAmount) {
            this.sPddPromotionAmount = sPddPromotionAmount;
        }

        public String getSPreUserCommission() {
            return sPreUserCommission;
        }

        public void setSPreUserCommission(String sPreUserCommission) {
            this.sPreUserCommission = sPreUserCommission;
        }

        public String getSrcUserPhone() {
            return srcUserPhone;
        }

        public void setSrcUserPhone(String srcUserPhone) {
            this.srcUserPhone = srcUserPhone;
        }

        public String getPddCreateTime() {
            return pddCreateTime;
        }

        public void setPddCreateTime(String pddCreateTime) {
            this.pddCreateTime = pddCreateTime;
        }

        public String getPddEarningTime() {
            return pddEarningTime;
        }

        public void setPddEarningTime(String pddEarningTime) {
            this.pddEarningTime = pddEarningTime;
        }

        public String getTpPddCreateTime() {
            return tpPddCreateTime;
        }

        public void setTpPddCreateTime(String tpPddCreateTime) {
            this.tpPddCreateTime = tpPddCreateTime;
        }

        public String getTpPddEarningTime() {
            return tpPddEarningTime;
        }

        public void setTpPddEarningTime(String tpPddEarningTime) {
            this.tpPddEarningTime = tpPddEarningTime;
        }

        public int getPddGoodsNum() {
            return pddGoodsNum;
        }

        public void setPddGoodsNum(int pddGoodsNum) {
            this.pddGoodsNum = pddGoodsNum;
        }

        /**
         * Returns the raw int code; turning it into text is left to statusName or the caller.
         */
        public int getPddTkStatus() {
            return pddTkStatus;
        }

        public void setPddTkStatus(int pddTkStatus) {
            this.pddTkStatus = pddTkStatus;
        }
    }
}
