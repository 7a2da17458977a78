/*
 * Plain holder of one page: a status, a flag for a further page and the rows, each set and read
 * only through accessors.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of the balance's change log (GetBlanceChangeList): each change in fen, when and what it
 * was.
 */
public class BlanceChangeListBean {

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
         * An int of fen, so its largest value, 2147483647, is 21,474,836.47 yuan; a missing value
         * reads as 0.
         */
        private int changeBalance;
        private String createTime;
        private String tradeInfo;

        public int getChangeBalance() {
            return changeBalance;
        }

        public void setChangeBalance(int changeBalance) {
            this.changeBalance = changeBalance;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTradeInfo() {
            return tradeInfo;
        }

        public void setTradeInfo(String tradeInfo) {
            this.tradeInfo = tradeInfo;
        }
    }
}
