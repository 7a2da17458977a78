/*
 * Holds the status value and one DataBean per redeemed code, each with phone, amount and time as
 * plain text behind getters and setters. The status is a double, unlike the int code of the other
 * answer beans, so a comparison with an int such as 0 still works by widening.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The recharge codes the user has redeemed (GetUserCodeList): by which phone, the yuan each added
 * and when (seconds since 1970).
 */
public class UserCodeListBean {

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

        private String userPhone;
        /**
         * Text, not a number: a caller parses it before adding amounts, e.g. "5.00" gives 5.0.
         */
        private String freeBalance;
        /**
         * Seconds, not milliseconds: multiply by 1000 before using it where milliseconds are
         * expected.
         */
        private String usedTime;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getFreeBalance() {
            return freeBalance;
        }

        public void setFreeBalance(String freeBalance) {
            this.freeBalance = freeBalance;
        }

        public String getUsedTime() {
            return usedTime;
        }

        public void setUsedTime(String usedTime) {
            this.usedTime = usedTime;
        }
    }
}
