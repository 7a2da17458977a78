/*
 * Holds a nested figures record: the outer object carries a message, an int code, a more flag and
 * one DataBean. DataBean keeps four month-level values as strings, plus two nested objects for
 * today and yesterday that each hold an estimate and an order count. Every accessor reads or
 * writes a single field with no checks or conversions, so no value is computed here.
 */
package com.ralnerio.www.dyd.javabean;

/**
 * 今日预估
 */
public class EstimateInfoBean {

    private String msg;
    private int code;
    /**
     * Stays null until setData runs, and both nested day objects inside it can be null on their
     * own, so each level needs its own check.
     */
    private DataBean data;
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

    public static class DataBean {

        /**
         * The monthly figures are strings, so summing or comparing them needs parsing first; an
         * unset one is null, not zero.
         */
        private String monthEstimate;//本月预估
        private String lastMonthEstimate;//上月预估
        private String monthSettlement;//本月结算
        private String lastMonthSettlement;//上月结算


        private TodayEstimateBean todayEstimate;
        private YesterdayEstimateBean yesterdayEstimate;

        public TodayEstimateBean getTodayEstimate() {
            return todayEstimate;
        }

        public void setTodayEstimate(TodayEstimateBean todayEstimate) {
            this.todayEstimate = todayEstimate;
        }

        public YesterdayEstimateBean getYesterdayEstimate() {
            return yesterdayEstimate;
        }

        public void setYesterdayEstimate(YesterdayEstimateBean yesterdayEstimate) {
            this.yesterdayEstimate = yesterdayEstimate;
        }

        public String getMonthEstimate() {
            return monthEstimate;
        }

        public void setMonthEstimate(String monthEstimate) {
            this.monthEstimate = monthEstimate;
        }

        public String getLastMonthEstimate() {
            return lastMonthEstimate;
        }

        public void setLastMonthEstimate(String lastMonthEstimate) {
            this.lastMonthEstimate = lastMonthEstimate;
        }

        public String getLastMonthSettlement() {
            return lastMonthSettlement;
        }

        public void setLastMonthSettlement(String lastMonthSettlement) {
            this.lastMonthSettlement = lastMonthSettlement;
        }

        public String getMonthSettlement() {
            return monthSettlement;
        }

        public void setMonthSettlement(String monthSettlement) {
            this.monthSettlement = monthSettlement;
        }


        /**
         * Has the same two fields as TodayEstimateBean but is a separate type, so a value of one
         * cannot be passed where the other is expected.
         */
        public static class YesterdayEstimateBean {
            private String estimate;
            private String orderNum;

            public String getEstimate() {
                return estimate;
            }

            public void setEstimate(String estimate) {
                this.estimate = estimate;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }
        }

        public static class TodayEstimateBean {

            private String estimate;
            /**
             * The order count is kept as a string, so a count of 3 arrives as "3" and must be
             * parsed before any arithmetic.
             */
            private String orderNum;

            public String getEstimate() {
                return estimate;
            }

            public void setEstimate(String estimate) {
                this.estimate = estimate;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }
        }
    }
}
