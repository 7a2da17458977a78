/*
 * Holds a status code, a message, a hasMore flag and a single nested DataBean record. Every member
 * is a plain field with a getter and a setter. Nothing is validated, converted or derived, so
 * values stay exactly as set, and unset fields keep Java defaults (0, 0.0, false, null). The
 * DataBean nested here is a different class from the DataBean nested in the list beans of this
 * package, so code that handles both must use the qualified name TbOrderBean.DataBean.
 */
package com.ralnerio.www.dyd.javabean;

public class TbOrderBean {

    /**
     * Stays 0 until setCode is called, and this class gives no meaning to any value.
     */
    private int code;
    /**
     * A single record, not a list. getData returns null until setData is called, so callers must
     * check it before reading its fields.
     */
    private DataBean data;
    private String msg;
    /**
     * Defaults to false and is read through isHasMore, which follows the boolean getter naming
     * rule.
     */
    private boolean hasMore;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * There is no constructor, so instances start empty and are filled only through the setters.
     */
    public static class DataBean {

        /**
         * Stored as a double, which represents whole numbers exactly only up to 2^53
         * (9007199254740992). An identifier above that reads back rounded to a nearby value.
         */
        private double id;
        private int companyID;
        private int userID;
        private String userPhone;
        private int userLevel;
        private String tbTradeParentID;
        private String tbTradeID;
        private String tbGoodsTitle;
        /**
         * Also a double, with the same 2^53 limit on exact whole numbers as id.
         * TbValuationAndAccountBean.DataBean keeps a field of the same name as a String instead.
         */
        private double tbGoodsID;
        private int tbGoodsNum;
        /**
         * tbGoodsPrice, tbPayPrice and the later commission and total fields are int, so they hold
         * only whole numbers between -2147483648 and 2147483647. No unit or scaling is applied in
         * this class.
         */
        private int tbGoodsPrice;
        private int tbPayPrice;
        private String tbSellNick;
        private String tbSellShopTitle;
        private int tbCommission;
        /**
         * Kept as an int, while tbIncomeRate below is a double, so only the latter can hold a rate
         * with a fractional part.
         */
        private int tbCommissionRate;
        /**
         * The time fields here and below are plain strings. Nothing parses or checks their format,
         * so comparing or sorting them needs parsing outside this class.
         */
        private String tbCreateTime;
        private String tbEarningTime;
        /**
         * The status is held as a raw int, and this class maps no values to names.
         */
        private int tbTkStatus;
        private double tbIncomeRate;
        private int tbPubSharePreFee;
        /**
         * A string, unlike the int status above, so its values are compared as text.
         */
        private String tbOrderType;
        private int tbAlipayTotalPrice;
        private String tbRelationId;
        private String tbAdzoneID;
        private String tbAdzoneName;
        private String tbSiteID;
        private String tbSiteName;
        /**
         * A numeric flag rather than a boolean, so any int is accepted and its meaning is left to
         * callers.
         */
        private int isCountCommission;
        private String updateTime;
        private String createTime;
        /**
         * The image address is a plain string and is neither checked nor loaded here.
         */
        private String tbGoodsImage;

        /**
         * Returns the raw double. Turning it into text with String.valueOf gives scientific
         * notation for large values, for example 1.2345678901E10 for 12345678901, so convert it to
         * an integer type before showing it.
         */
        public double getId() {
            return id;
        }

        public void setId(double id) {
            this.id = id;
        }

        public int getCompanyID() {
            return companyID;
        }

        public void setCompanyID(int companyID) {
            this.companyID = companyID;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public String getTbTradeParentID() {
            return tbTradeParentID;
        }

        public void setTbTradeParentID(String tbTradeParentID) {
            this.tbTradeParentID = tbTradeParentID;
        }

        public String getTbTradeID() {
            return tbTradeID;
        }

        public void setTbTradeID(String tbTradeID) {
            this.tbTradeID = tbTradeID;
        }

        public String getTbGoodsTitle() {
            return tbGoodsTitle;
        }

        public void setTbGoodsTitle(String tbGoodsTitle) {
            this.tbGoodsTitle = tbGoodsTitle;
        }

        public double getTbGoodsID() {
            return tbGoodsID;
        }

        public void setTbGoodsID(double tbGoodsID) {
            this.tbGoodsID = tbGoodsID;
        }

        public int getTbGoodsNum() {
            return tbGoodsNum;
        }

        public void setTbGoodsNum(int tbGoodsNum) {
            this.tbGoodsNum = tbGoodsNum;
        }

        public int getTbGoodsPrice() {
            return tbGoodsPrice;
        }

        public void setTbGoodsPrice(int tbGoodsPrice) {
            this.tbGoodsPrice = tbGoodsPrice;
        }

        public int getTbPayPrice() {
            return tbPayPrice;
        }

        public void setTbPayPrice(int tbPayPrice) {
            this.tbPayPrice = tbPayPrice;
        }

        public String getTbSellNick() {
            return tbSellNick;
        }

        public void setTbSellNick(String tbSellNick) {
            this.tbSellNick = tbSellNick;
        }

        public String getTbSellShopTitle() {
            return tbSellShopTitle;
        }

        public void setTbSellShopTitle(String tbSellShopTitle) {
            this.tbSellShopTitle = tbSellShopTitle;
        }

        public int getTbCommission() {
            return tbCommission;
        }

        public void setTbCommission(int tbCommission) {
            this.tbCommission = tbCommission;
        }

        public int getTbCommissionRate() {
            return tbCommissionRate;
        }

        public void setTbCommissionRate(int tbCommissionRate) {
            this.tbCommissionRate = tbCommissionRate;
        }

        public String getTbCreateTime() {
            return tbCreateTime;
        }

        public void setTbCreateTime(String tbCreateTime) {
            this.tbCreateTime = tbCreateTime;
        }

        public String getTbEarningTime() {
            return tbEarningTime;
        }

        public void setTbEarningTime(String tbEarningTime) {
            this.tbEarningTime = tbEarningTime;
        }

        public int getTbTkStatus() {
            return tbTkStatus;
        }

        public void setTbTkStatus(int tbTkStatus) {
            this.tbTkStatus = tbTkStatus;
        }

        public double getTbIncomeRate() {
            return tbIncomeRate;
        }

        public void setTbIncomeRate(double tbIncomeRate) {
            this.tbIncomeRate = tbIncomeRate;
        }

        public int getTbPubSharePreFee() {
            return tbPubSharePreFee;
        }

        public void setTbPubSharePreFee(int tbPubSharePreFee) {
            this.tbPubSharePreFee = tbPubSharePreFee;
        }

        public String getTbOrderType() {
            return tbOrderType;
        }

        public void setTbOrderType(String tbOrderType) {
            this.tbOrderType = tbOrderType;
        }

        public int getTbAlipayTotalPrice() {
            return tbAlipayTotalPrice;
        }

        public void setTbAlipayTotalPrice(int tbAlipayTotalPrice) {
            this.tbAlipayTotalPrice = tbAlipayTotalPrice;
        }

        public String getTbRelationId() {
            return tbRelationId;
        }

        public void setTbRelationId(String tbRelationId) {
            this.tbRelationId = tbRelationId;
        }

        public String getTbAdzoneID() {
            return tbAdzoneID;
        }

        public void setTbAdzoneID(String tbAdzoneID) {
            this.tbAdzoneID = tbAdzoneID;
        }

        public String getTbAdzoneName() {
            return tbAdzoneName;
        }

        public void setTbAdzoneName(String tbAdzoneName) {
            this.tbAdzoneName = tbAdzoneName;
        }

        public String getTbSiteID() {
            return tbSiteID;
        }

        public void setTbSiteID(String tbSiteID) {
            this.tbSiteID = tbSiteID;
        }

        public String getTbSiteName() {
            return tbSiteName;
        }

        public void setTbSiteName(String tbSiteName) {
            this.tbSiteName = tbSiteName;
        }

        public int getIsCountCommission() {
            return isCountCommission;
        }

        public void setIsCountCommission(int isCountCommission) {
            this.isCountCommission = isCountCommission;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTbGoodsImage() {
            return tbGoodsImage;
        }

        public void setTbGoodsImage(String tbGoodsImage) {
            this.tbGoodsImage = tbGoodsImage;
        }
    }
}
