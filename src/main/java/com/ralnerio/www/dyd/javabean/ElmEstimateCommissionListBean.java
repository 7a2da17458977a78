/*
 * Plain holder of one page: a status, a further-page flag and the rows of DataBean orders, each
 * set and read only through accessors.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of Ele.me orders with their income (GetAnticipatedIncomeDetails,
 * GetSettledIncomeDetails): status 0 paid, 1 settled, 2 cancelled, 3 disputed.
 */
public class ElmEstimateCommissionListBean {

    private int code;
    /**
     * False until set, so an answer that omits it reads as having no further page.
     */
    private boolean hasMore;
    private List<DataBean> data;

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
         * Text, so an order id of any length keeps all its digits.
         */
        private String orderIDString;
        private String date;
        private String userPhone;
        /**
         * amount and incomeAmount are both text; the income is not worked out from the amount
         * here, so each is parsed on its own.
         */
        private String amount;
        private String incomeAmount;
        /**
         * An int, so a row whose answer leaves status out reads as 0, the same as a paid order; a
         * value outside 0 to 3 is kept as it comes.
         */
        private int status;

        public String getOrderIDString() {
            return orderIDString;
        }

        public void setOrderIDString(String orderIDString) {
            this.orderIDString = orderIDString;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(String incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
