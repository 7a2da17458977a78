/*
 * Plain holder with no status field: the outer object gives the list and each DataBean one change,
 * read and written only through accessors.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The wallet's change log (GetBalanceLog, the "data" object of the answer): each change in fen,
 * when and why.
 */
public class BalanceLogBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A Number, so callers pick intValue or doubleValue; a value of 150 fen gives 150 and
         * 150.0 and stands for 1.50 yuan, and a missing value is null.
         */
        private Number changeBalance;
        private String createTime;
        private String remark;

        public Number getChangeBalance() {
            return changeBalance;
        }

        public void setChangeBalance(Number changeBalance) {
            this.changeBalance = changeBalance;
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
