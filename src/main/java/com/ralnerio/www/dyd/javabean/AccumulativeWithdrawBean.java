/*
 * Holds one answer as plain fields, each set and read only through its getter and setter, with no
 * checks or conversion: the outer object carries a status and the list, and each DataBean one
 * withdrawal.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The user's withdrawals (GetUserWithdrawLists), newest first: when (seconds since 1970, as text),
 * the amount in yuan and what it went to.
 */
public class AccumulativeWithdrawBean {

    /**
     * A double, so a whole status such as 1 reads back as 1.0; an answer without it leaves 0.0.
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

    public static class DataBean {

        private String createTime;
        /**
         * Text, not a number: a caller must parse it, and Double.parseDouble on a null or
         * non-numeric value throws.
         */
        private String requestMoney;
        private String remark;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRequestMoney() {
            return requestMoney;
        }

        public void setRequestMoney(String requestMoney) {
            this.requestMoney = requestMoney;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
