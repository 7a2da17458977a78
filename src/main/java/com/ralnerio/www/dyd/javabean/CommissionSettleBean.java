/*
 * Plain holder in three levels: a status, a message and one DataBean, which keeps the three totals
 * as text beside a list of BalancelistBean rows, each with its amount, time and remark. Values are
 * set and read only through accessors, with no parsing.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A platform's settled commission (GetCommissionBalanceList): the totals of the user's own, direct
 * and team orders in yuan, and a page of the settlements.
 */
public class CommissionSettleBean {

    /**
     * A double, so a whole status such as 1 reads back as 1.0; an answer without it leaves 0.0.
     */
    private double code;
    /**
     * Text that comes with the answer; null when the answer has none.
     */
    private String msg;
    private DataBean data;

    public double getCode() {
        return code;
    }

    public void setCode(double code) {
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

    public static class DataBean {

        /**
         * The three totals are separate text fields and are not added together here; a caller
         * parses each, for example "3.20", "1.00" and "0.80" to 3.2, 1.0 and 0.8, which sum to
         * 5.0.
         */
        private String selfBalance;
        private String referralBalance;
        private String teamBalance;
        private List<BalancelistBean> balancelist;

        public String getSelfBalance() {
            return selfBalance;
        }

        public void setSelfBalance(String selfBalance) {
            this.selfBalance = selfBalance;
        }

        public String getReferralBalance() {
            return referralBalance;
        }

        public void setReferralBalance(String referralBalance) {
            this.referralBalance = referralBalance;
        }

        public String getTeamBalance() {
            return teamBalance;
        }

        public void setTeamBalance(String teamBalance) {
            this.teamBalance = teamBalance;
        }

        public List<BalancelistBean> getBalancelist() {
            return balancelist;
        }

        public void setBalancelist(List<BalancelistBean> balancelist) {
            this.balancelist = balancelist;
        }

        public static class BalancelistBean {

            /**
             * Text in yuan, so it must be parsed before any arithmetic.
             */
            private String balance;
            private String createTime;
            private String remark;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
