/*
 * Holds the same shape as TbOrderListBean: a status code, a message, a hasMore flag and a list of
 * DataBean rows, each with paired int and s-prefixed String values. The one difference in the row
 * type is tbGoodsID, which is kept as a String, so it carries the identifier as text with no
 * precision limit. The fields are plain storage with getters and setters. Nothing is converted,
 * checked or copied.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

public class TbValuationAndAccountBean {

    /**
     * Starts at 0 and is set only through setCode, and no value is checked here.
     */
    private int code;
    private String msg;
    private boolean hasMore;
    /**
     * Shared with the caller. getData hands back the stored list itself and setData keeps the
     * given reference, so both sides see later edits. It is null until set.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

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
     * A row type separate from the other DataBean classes of this package. Code that converts rows
     * between beans must copy field by field and convert tbGoodsID between String and double.
     */
    public static class DataBean {

        private String tbGoodsTitle;
        private String tbSellShopTitle;
        private String tbGoodsImage;
        private String tbTradeParentID;
        /**
         * Each s-prefixed String sits beside a matching field: sTbPayPrice with tbPayPrice,
         * sUserCommission with userCommission, sPreUserCommission with preUserCommission, and
         * sSrcUserPhone with srcUserPhone. The pairs are not kept in sync.
         */
        private String sUserCommission;
        private String sTbPayPrice;
        private String sSrcUserPhone;
        private String sPreUserCommission;
        private int tbTkStatus;
        private String statusName;
        private String tbCreateTime;
        /**
         * A String here, so an id such as 123456789012345678 survives exactly. The double in
         * TbOrderListBean.DataBean would round that id to 123456789012345680.
         */
        private String tbGoodsID;
        private int tbGoodsNum;
        private String srcUserPhone;
        /**
         * The int fields hold only whole numbers from -2147483648 to 2147483647, and no unit or
         * rounding is applied when they are set.
         */
        private int tbPayPrice;
        private int preUserCommission;
        private int userCommission;
        private String createTimeSpan;

        public String getTbGoodsTitle() {
            return tbGoodsTitle;
        }

        public void setTbGoodsTitle(String tbGoodsTitle) {
            this.tbGoodsTitle = tbGoodsTitle;
        }

        public String getTbSellShopTitle() {
            return tbSellShopTitle;
        }

        public void setTbSellShopTitle(String tbSellShopTitle) {
            this.tbSellShopTitle = tbSellShopTitle;
        }

        public String getTbGoodsImage() {
            return tbGoodsImage;
        }

        public void setTbGoodsImage(String tbGoodsImage) {
            this.tbGoodsImage = tbGoodsImage;
        }

        public String getTbTradeParentID() {
            return tbTradeParentID;
        }

        public void setTbTradeParentID(String tbTradeParentID) {
            this.tbTradeParentID = tbTradeParentID;
        }

        public String getSrcUserPhone() {
            return srcUserPhone;
        }

        public void setSrcUserPhone(String srcUserPhone) {
            this.srcUserPhone = srcUserPhone;
        }

        public int getTbPayPrice() {
            return tbPayPrice;
        }

        public void setTbPayPrice(int tbPayPrice) {
            this.tbPayPrice = tbPayPrice;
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

        public String getTbCreateTime() {
            return tbCreateTime;
        }

        public void setTbCreateTime(String tbCreateTime) {
            this.tbCreateTime = tbCreateTime;
        }

        /**
         * Returns the text as stored. Turning it into a number is left to callers, who must handle
         * null and non-numeric text.
         */
        public String getTbGoodsID() {
            return tbGoodsID;
        }

        public void setTbGoodsID(String tbGoodsID) {
            this.tbGoodsID = tbGoodsID;
        }

        public int getTbGoodsNum() {
            return tbGoodsNum;
        }

        public void setTbGoodsNum(int tbGoodsNum) {
            this.tbGoodsNum = tbGoodsNum;
        }

        public String getSTbPayPrice() {
            return sTbPayPrice;
        }

        public void setSTbPayPrice(String sTbPayPrice) {
            this.sTbPayPrice = sTbPayPrice;
        }

        public String getSPreUserCommission() {
            return sPreUserCommission;
        }

        public void setSPreUserCommission(String sPreUserCommission) {
            this.sPreUserCommission = sPreUserCommission;
        }

        public String getSSrcUserPhone() {
            return sSrcUserPhone;
        }

        public void setSSrcUserPhone(String sSrcUserPhone) {
            this.sSrcUserPhone = sSrcUserPhone;
        }

        public String getSUserCommission() {
            return sUserCommission;
        }

        public void setSUserCommission(String sUserCommission) {
            this.sUserCommission = sUserCommission;
        }

        public int getTbTkStatus() {
            return tbTkStatus;
        }

        public void setTbTkStatus(int tbTkStatus) {
            this.tbTkStatus = tbTkStatus;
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
    }
}
