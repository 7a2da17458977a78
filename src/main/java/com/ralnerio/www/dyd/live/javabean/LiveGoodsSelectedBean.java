/*
 * Models a response that lists goods for a live session: a message, a status code, a has-more flag
 * and a list of goods items. The wrapper and its items implement Serializable. Each item carries
 * ids, a link string, a checked flag, a title, image urls and two prices. The prices are stored as
 * the raw text they are set with and only go through RegexValidateUtils.fenToYuan when they are
 * read. Any failure in that conversion becomes an empty string.
 */
package com.ralnerio.www.dyd.live.javabean;

import com.ralnerio.www.dyd.utils.RegexValidateUtils;

import java.io.Serializable;
import java.util.List;

public class LiveGoodsSelectedBean implements Serializable {

    private String msg;
    private int code;
    private boolean hasMore;
    /**
     * Starts as null until set; there is no empty-list default.
     */
    private List<DataBean> data;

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

    /**
     * One goods item. It is Serializable like its wrapper, but serializing the whole list also
     * depends on the runtime class of the List that is stored.
     */
    public static class DataBean implements Serializable {
        /**
         * liveProuductId
         */
        private int liveProuductId;

        private int source;

        private boolean isInvalid;

        /**
         * kl : KL口令链接
         */
        private String kl;

        /**
         * shopId : 商品id
         */
        private String shopId;

        /**
         * 是否选择
         */
        private boolean isChecked;

        /**
         * 商品标题
         */
        private String title;
        /**
         * 缩略图-链接地址
         */
        private String thumbImageUrl;
        /**
         * 商品主图－链接地址
         */
        private String majorImageUrl;
        /**
         * 市场价位（商品主图）
         */
        private String marketPrice;
        /**
         * 最低价格（sku价格）
         */
        private String lowerPrice;

        public int getLiveProuductId() {
            return liveProuductId;
        }

        public void setLiveProuductId(int liveProuductId) {
            this.liveProuductId = liveProuductId;
        }

        public boolean isInvalid() {
            return isInvalid;
        }

        public void setInvalid(boolean invalid) {
            isInvalid = invalid;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getKl() {
            return kl;
        }

        public void setKl(String kl) {
            this.kl = kl;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbImageUrl() {
            return thumbImageUrl;
        }

        public void setThumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
        }

        public String getMajorImageUrl() {
            return majorImageUrl;
        }

        public void setMajorImageUrl(String majorImageUrl) {
            this.majorImageUrl = majorImageUrl;
        }

        /**
         * 市场价位（商品主图）
         */
        public String getMarketPrice() {
            try {
                // Concatenating with "" turns a null field into the text "null" before it reaches
                // fenToYuan. Any exception thrown there is printed and becomes an empty string, so
                // a caller gets "" instead of an exception.
                return RegexValidateUtils.fenToYuan("" + marketPrice);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Stores the value unconverted, since only the getter converts. Passing a getter result
         * back in would therefore be converted a second time when it is read.
         */
        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        /**
         * 最低价格（sku价格）
         */
        public String getLowerPrice() {
            try {
                // Same path as getMarketPrice: the raw field, possibly the text "null", goes
                // through fenToYuan, and any exception yields "".
                return RegexValidateUtils.fenToYuan("" + lowerPrice);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public void setLowerPrice(String lowerPrice) {
            this.lowerPrice = lowerPrice;
        }
    }
}
