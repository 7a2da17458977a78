/*
 * Holds a page of product search results: a status code, the list, and a flag for whether another
 * page exists. Unlike several sibling replies, it has no message field. Each result carries the
 * shop name and logo beside the product's title, image, prices and commission rate, plus a
 * favourite flag that callers can change with setIsFavorited. The getter returns the stored list,
 * so appending later pages to it changes this bean.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * A page of live-shop products (LiveShopV1/SearchProducts): code, the page and whether more
 * follow.
 */
public class LiveShopProductsListBean {

    /**
     * An int, 0 until set.
     */
    private int code;
    private List<DataBean> data;
    /**
     * False by default, so a reply without it reads as the last page.
     */
    private boolean hasMore;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Has no equals or hashCode, so match results on id when merging pages.
     */
    public static class DataBean {

        /**
         * A rate stored as text; it is not applied to any price here.
         */
        private String commissionRate;
        /**
         * An int id, 0 when unset, while other beans use string ids, so passing it between them
         * needs a conversion.
         */
        private int id;
        /**
         * The field is named isFavorited, so the getter becomes isIsFavorited and the setter
         * setIsFavorited; under the JavaBeans rule the property is isFavorited.
         */
        private boolean isFavorited;
        /**
         * lowerPrice and marketPrice are independent strings; nothing here orders or parses them.
         */
        private String lowerPrice;
        private String marketPrice;
        private String shopLogo;
        private String shopName;
        private String thumbImageUrl;
        private String title;

        public String getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIsFavorited() {
            return isFavorited;
        }

        public void setIsFavorited(boolean isFavorited) {
            this.isFavorited = isFavorited;
        }

        public String getLowerPrice() {
            return lowerPrice;
        }

        public void setLowerPrice(String lowerPrice) {
            this.lowerPrice = lowerPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getThumbImageUrl() {
            return thumbImageUrl;
        }

        public void setThumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
