/*
 * Holds a reply in three layers: a top level with a status code, a message and one data object;
 * the data with a list of shop groups and one total amount; and inside each shop group, a list of
 * goods lines. Callers walk data, then list, then items. Every getter returns the stored reference
 * as it was set, with no copy, so edits to a returned list change the bean itself. Money values
 * are kept as text, and nothing here parses, checks or adds them.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * A pre-order (CreatePreOrderDetils…): the goods by shop with each shop's courier fee, and the
 * total to pay.
 */
public class CreateOrderInfoBean {

    /**
     * An int, so it reads 0 before anything sets it, and a caller cannot tell that apart from a
     * reply that really carried 0.
     */
    private int code;
    /**
     * Null until set, so a caller must check it before reaching list or totalMoney.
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

    /**
     * Static, so it can be built without an outer instance.
     */
    public static class DataBean {

        private List<ListBean> list;
        /**
         * A string set on its own: it is not computed from the shop groups' fees or goods prices
         * here, so it can disagree with them.
         */
        private String totalMoney;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        /**
         * One shop group: its fee, its shop details and its goods lines share this object, and
         * nothing else ties the fee to the goods.
         */
        public static class ListBean {

            /**
             * Text like the total, and not added into totalMoney by this code.
             */
            private String courierFee;
            /**
             * Null until set, so a group without goods can show up as null or as an empty list,
             * and readers should handle both.
             */
            private List<ItemsBean> items;
            private String shopLogo;
            private String shopName;

            public String getCourierFee() {
                return courierFee;
            }

            public void setCourierFee(String courierFee) {
                this.courierFee = courierFee;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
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

            /**
             * One goods line within a shop group.
             */
            public static class ItemsBean {

                private String goodsName;
                /**
                 * An int that defaults to 0 and needs no parsing, unlike the price strings beside
                 * it.
                 */
                private int goodsNum;
                private String goodsOldPrice;
                private String goodsPic;
                /**
                 * goodsPrice and goodsOldPrice are independent strings, and nothing here keeps one
                 * at or below the other.
                 */
                private String goodsPrice;
                /**
                 * The chosen options as a single string; nothing here splits it into parts.
                 */
                private String skuDetails;

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public int getGoodsNum() {
                    return goodsNum;
                }

                public void setGoodsNum(int goodsNum) {
                    this.goodsNum = goodsNum;
                }

                public String getGoodsOldPrice() {
                    return goodsOldPrice;
                }

                public void setGoodsOldPrice(String goodsOldPrice) {
                    this.goodsOldPrice = goodsOldPrice;
                }

                public String getGoodsPic() {
                    return goodsPic;
                }

                public void setGoodsPic(String goodsPic) {
                    this.goodsPic = goodsPic;
                }

                public String getGoodsPrice() {
                    return goodsPrice;
                }

                public void setGoodsPrice(String goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public String getSkuDetails() {
                    return skuDetails;
                }

                public void setSkuDetails(String skuDetails) {
                    this.skuDetails = skuDetails;
                }
            }
        }
    }
}
