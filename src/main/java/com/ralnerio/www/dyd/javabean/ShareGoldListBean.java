/*
 * Wraps one page of the share-gold log: a status code, a hasMore flag for paging, and the entries.
 * Each entry holds the amount that changed, when it changed as text, and an int type.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of the share-gold log (GetShareMoneyLog): each change in fen, when, and its type (0
 * released, 1 taken out).
 */
public class ShareGoldListBean {

    private int code;
    /**
     * Defaults to false, so an unset flag ends paging.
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
         * Counted in fen, so display divides by 100; for example 150 shows as 1.50 yuan.
         */
        private int changeAmount;
        private String createTime;
        /**
         * Defaults to 0, the released value, so an entry whose type was never set reads as
         * released.
         */
        private int type;

        public int getChangeAmount() {
            return changeAmount;
        }

        public void setChangeAmount(int changeAmount) {
            this.changeAmount = changeAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
