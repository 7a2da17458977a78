/*
 * Carries a page of goods for a room: status code, message, the list, and a flag for more pages.
 * Each item has prices, commission, stock and sales volume, nearly all as strings, plus an int
 * source. Callers page by reading hasMore and appending the data of each reply, and the getter
 * returns the stored list directly, with no copy.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

public class LiveRoomGoodsInfoBean {
    /**
     * An int, 0 until set.
     */
    private int code;
    private List<DataBean> data;
    private String msg;
    /**
     * False by default, so a reply without it ends paging.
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * One goods item. It has no equals or hashCode, so value lookups in a list fail and callers
     * must match on id.
     */
    public static class DataBean {
        /**
         * A commission amount as text; it is not derived from any price here.
         */
        private String commission;
        private String id;
        /**
         * lowerPrice and marketPrice are separate strings; nothing here orders, formats or
         * compares them.
         */
        private String lowerPrice;
        private String marketPrice;
        /**
         * A string id, null when absent.
         */
        private String shopId;
        /**
         * The one int field in an item, 0 when unset; this class gives its values no fixed
         * meaning.
         */
        private int source;
        /**
         * stock and volume are text too, so a check such as stock greater than zero needs parsing
         * and must handle null.
         */
        private String stock;
        private String thumbImageUrl;
        private String title;
        /**
         * A count as text; it may hold any format the sender used.
         */
        private String volume;

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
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

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }
}
