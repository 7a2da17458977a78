/*
 * Plain holder in three levels: the outer object holds a status and one DataBean, not a list, and
 * that DataBean holds the total and the list of BalancelistBean rows. Each value is set and read
 * only through its accessor.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The rewards for recommended codes (GetCodeBalanceList): their total in yuan and a page of them
 * (the code's user or order, the reward in yuan, when in seconds since 1970).
 */
public class CodeRecommendBean {

    /**
     * A double, so a whole status such as 1 reads back as 1.0.
     */
    private double code;
    private DataBean data;

    public double getCode() {
        return code;
    }

    public void setCode(double code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The total is text and is not summed from the rows here; a caller parses it before any
         * arithmetic, for example "12.50" to 12.5.
         */
        private String totalBalance;
        private List<BalancelistBean> balancelist;

        public String getTotalBalance() {
            return totalBalance;
        }

        public void setTotalBalance(String totalBalance) {
            this.totalBalance = totalBalance;
        }

        public List<BalancelistBean> getBalancelist() {
            return balancelist;
        }

        public void setBalancelist(List<BalancelistBean> balancelist) {
            this.balancelist = balancelist;
        }

        public static class BalancelistBean {

            /**
             * Text, so an id of any length keeps all its digits.
             */
            private String inpourId;
            private String balance;
            private String createTime;

            public String getInpourId() {
                return inpourId;
            }

            public void setInpourId(String inpourId) {
                this.inpourId = inpourId;
            }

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
        }
    }
}
