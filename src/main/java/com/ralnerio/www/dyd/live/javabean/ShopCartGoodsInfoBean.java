/*
 * Models the cart as a code plus a list of shops, each DataBean holding a shop id, name, image
 * string, a shopIsChecked flag and its productlist of ProductlistBean lines. A line carries ids
 * for the cart row, product and sku, prices as strings, two int counts (number and quantity), a
 * status int and a goodsIsChecked flag. The classes only store and return values: nothing here
 * keeps a shop's flag in line with its goods' flags or adds up prices, so any code that changes
 * one must update the other itself.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * The user's cart (GetShopcartList), by shop. The check marks and operateState are kept by the
 * cart screen.
 */
public class ShopCartGoodsInfoBean {

    private int code;
    /**
     * Null until set; getData returns this list itself, not a copy.
     */
    private List<DataBean> data;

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

    public static class DataBean {

        /**
         * The shop's goods; the same list reference goes to anyone who calls getProductlist, so
         * ticking or removing goods through it changes this bean.
         */
        private List<ProductlistBean> productlist;
        private int shopBranchId;
        private String shopImgUrl;
        /**
         * A plain boolean that is false for a new bean; it is not computed from the goodsIsChecked
         * values of the goods below.
         */
        private boolean shopIsChecked;
        private String shopName;

        public List<ProductlistBean> getProductlist() {
            return productlist;
        }

        public void setProductlist(List<ProductlistBean> productlist) {
            this.productlist = productlist;
        }

        public int getShopBranchId() {
            return shopBranchId;
        }

        public void setShopBranchId(int shopBranchId) {
            this.shopBranchId = shopBranchId;
        }

        public String getShopImgUrl() {
            return shopImgUrl;
        }

        public void setShopImgUrl(String shopImgUrl) {
            this.shopImgUrl = shopImgUrl;
        }

        public boolean isShopIsChecked() {
            return shopIsChecked;
        }

        public void setShopIsChecked(boolean shopIsChecked) {
            this.shopIsChecked = shopIsChecked;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public static class ProductlistBean {

            /**
             * False for a new bean; setGoodsIsChecked only stores the value and does not touch the
             * shop's shopIsChecked.
             */
            private boolean goodsIsChecked;
            private int id;
            /**
             * Both prices are kept as strings; the bean does no arithmetic on them, so a caller
             * that sums them must parse them first.
             */
            private String marketPrice;
            /**
             * number and quantity are separate ints with no link between them here; setting one
             * leaves the other unchanged.
             */
            private int number;
            /**
             * A free string; the bean checks no allowed values.
             */
            private String operateState;
            private String price;
            private int productId;
            private int productStatus;
            private int quantity;
            private String shortTitle;
            private String skuDetails;
            private int skuId;
            private String thumbImageUrl;

            public boolean isGoodsIsChecked() {
                return goodsIsChecked;
            }

            public void setGoodsIsChecked(boolean goodsIsChecked) {
                this.goodsIsChecked = goodsIsChecked;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getOperateState() {
                return operateState;
            }

            public void setOperateState(String operateState) {
                this.operateState = operateState;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getProductStatus() {
                return productStatus;
            }

            public void setProductStatus(int productStatus) {
                this.productStatus = productStatus;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getShortTitle() {
                return shortTitle;
            }

            public void setShortTitle(String shortTitle) {
                this.shortTitle = shortTitle;
            }

            public String getSkuDetails() {
                return skuDetails;
            }

            public void setSkuDetails(String skuDetails) {
                this.skuDetails = skuDetails;
            }

            public int getSkuId() {
                return skuId;
            }

            public void setSkuId(int skuId) {
                this.skuId = skuId;
            }

            public String getThumbImageUrl() {
                return thumbImageUrl;
            }

            public void setThumbImageUrl(String thumbImageUrl) {
                this.thumbImageUrl = thumbImageUrl;
            }
        }
    }
}
