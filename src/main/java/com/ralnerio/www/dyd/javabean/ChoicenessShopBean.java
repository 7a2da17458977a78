/*
 * Plain holder with no status field: the outer object holds the list and each DataBean one shop,
 * all four of its fields kept as text and set or read only through accessors.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The featured shops of the home page (GetFineStoresIndex): icon, name, offer line and the
 * shop page's address.
 */
public class ChoicenessShopBean {

    /**
     * Null when the answer has no data, so a caller checks it before taking its size or looping.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String icon;
        private String name;
        private String discountInfo;
        private String turnUrl;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public void setDiscountInfo(String discountInfo) {
            this.discountInfo = discountInfo;
        }

        public String getTurnUrl() {
            return turnUrl;
        }

        public void setTurnUrl(String turnUrl) {
            this.turnUrl = turnUrl;
        }
    }
}
