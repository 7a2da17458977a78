/*
 * Plain holder with no status field: one DataBean of three doubles, each set and read only through
 * accessors.
 */
package com.ralnerio.www.dyd.javabean;

/**
 * The Ele.me income summary (GetAnticipatedIncomeSummary), in yuan: this month's estimate, last
 * month's and the total.
 */
public class ElmEstimateCommissionBean {

    /**
     * Null when the answer has no data, so a caller checks it before reading the three figures.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Binary doubles, so sums of yuan amounts can carry tiny errors, as 0.1 + 0.2 gives
         * 0.30000000000000004; a missing value reads as 0.0.
         */
        private double anticipatedIncome;
        private double lastmonthIncome;
        private double totalIncome;

        public double getAnticipatedIncome() {
            return anticipatedIncome;
        }

        public void setAnticipatedIncome(double anticipatedIncome) {
            this.anticipatedIncome = anticipatedIncome;
        }

        public double getLastmonthIncome() {
            return lastmonthIncome;
        }

        public void setLastmonthIncome(double lastmonthIncome) {
            this.lastmonthIncome = lastmonthIncome;
        }

        public double getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(double totalIncome) {
            this.totalIncome = totalIncome;
        }
    }
}
