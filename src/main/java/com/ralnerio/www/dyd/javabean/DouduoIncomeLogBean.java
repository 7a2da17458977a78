/*
 * Plain holder of one page: a status, a further-page flag and the rows, each with an amount, a
 * time and a remark, all set and read only through accessors.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * A page of the duodou log (GetDouduoIncomeLog): each change, when and why.
 */
public class DouduoIncomeLogBean {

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
         * Text, not a number, so a caller parses it before any arithmetic; a null value makes
         * Double.parseDouble throw.
         */
        private String amount;
        private String createTime;
        private String remark;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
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
