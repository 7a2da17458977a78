/*
 * Holds a three-level object tree: an outer object with a message, an int code, a more flag and
 * one DataBean, and that DataBean carries a content string and a list of GoodListsBean entries.
 * Every member is a private field behind a plain getter and setter, with no validation or derived
 * values, so callers must fill and read each level themselves.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

public class CopyTklBean {

    private String msg;
    private int code;
    /**
     * Null until setData is called, so callers reaching content or goodLists through getData must
     * check it first.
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

        private String content;
        /**
         * Stored and returned as the same list reference, so edits made through getGoodLists
         * change this bean; it stays null when never set.
         */
        private List<GoodListsBean> goodLists;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<GoodListsBean> getGoodLists() {
            return goodLists;
        }

        public void setGoodLists(List<GoodListsBean> goodLists) {
            this.goodLists = goodLists;
        }

        /**
         * All five fields are strings, so any price or amount inside must be parsed by the caller
         * before arithmetic.
         */
        public static class GoodListsBean {

            private String couponPrice;
            private String coupon;
            private String commison;
            private String shopTittle;
            private String shopPic;

            public String getShopTittle() {
                return shopTittle;
            }

            public void setShopTittle(String shopTittle) {
                this.shopTittle = shopTittle;
            }

            public String getShopPic() {
                return shopPic;
            }

            public void setShopPic(String shopPic) {
                this.shopPic = shopPic;
            }

            public String getCoupon() {
                return coupon;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }

            public String getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(String couponPrice) {
                this.couponPrice = couponPrice;
            }

            public String getCommison() {
                return commison;
            }

            public void setCommison(String commison) {
                this.commison = commison;
            }
        }
    }
}
