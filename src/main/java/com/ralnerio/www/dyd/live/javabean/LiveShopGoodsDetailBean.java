/*
 * Models a product detail reply: status code, message and one data object. The data holds two
 * lists of picture URLs, one for the main gallery and one for detail pictures, plus a nested
 * product record with prices, a merchant id, a quantity and text details. A caller checks code,
 * reads data, and then takes the lists and the product. Each getter returns the stored reference
 * unchanged, without copying.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * One live-shop product (GetProductDetails): its pictures, detail pictures and the product itself;
 * msg says why when code is not 1 (sold out, off the shelf).
 */
public class LiveShopGoodsDetailBean {

    private int code;
    /**
     * Null until set, and it may stay null when code signals a failure, so read msg first in that
     * case.
     */
    private DataBean data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * This may be null as well as empty, so a gallery that indexes into it must check both
         * cases.
         */
        private List<String> majorImageUrls;
        private ProductBean product;
        /**
         * Kept apart from majorImageUrls. The same URL can appear in both lists, and nothing here
         * removes duplicates.
         */
        private List<String> productDetailImageUrls;

        public List<String> getMajorImageUrls() {
            return majorImageUrls;
        }

        public void setMajorImageUrls(List<String> majorImageUrls) {
            this.majorImageUrls = majorImageUrls;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public List<String> getProductDetailImageUrls() {
            return productDetailImageUrls;
        }

        public void setProductDetailImageUrls(List<String> productDetailImageUrls) {
            this.productDetailImageUrls = productDetailImageUrls;
        }

        /**
         * The product's own fields. Its int id reads 0 when unset, unlike the string ids in
         * sibling beans, so a missing id looks the same as id 0.
         */
        public static class ProductBean {

            /**
             * Free text kept exactly as set; any markup in it is for the caller to handle.
             */
            private String details;
            private int id;
            /**
             * Both prices are strings, so a saving such as "129.00" minus "99.00" giving 30.00
             * exists only after the caller parses them.
             */
            private String lowerPrice;
            private String marketPrice;
            /**
             * An int with the capital ID suffix; the getter and setter keep that spelling, so
             * under the JavaBeans rule the property is merchantID.
             */
            private int merchantID;
            /**
             * A quantity as an int, 0 when unset; nothing here caps it or checks it against stock.
             */
            private int numbers;
            private String thumbImageUrl;
            private String title;

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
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

            public int getMerchantID() {
                return merchantID;
            }

            public void setMerchantID(int merchantID) {
                this.merchantID = merchantID;
            }

            public int getNumbers() {
                return numbers;
            }

            public void setNumbers(int numbers) {
                this.numbers = numbers;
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
}
