/*
 * Holds the status code and one DataBean for the free-order page, three levels deep: DataBean has
 * the user's standing and a list of ItemsBean groups, each group a list of ProductsBean goods. A
 * page decides whether the user may claim from canBuyProduct, freeOrderNum and isNewUser, and per
 * group from isZeroNewUserBuy, then lists each product, with isDelete marking goods all claimed.
 * Flags are plain ints kept as set, so a value other than 0 or 1 matches neither documented case.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The free-order page (GetFreeproductInfoListNew): the user's chances and the free goods by group.
 */
public class ZeroDollarsBuyBean {

    private int code;
    private DataBean data;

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

    /**
     * canBuyProduct 1 when the user may not claim now (refuceMsg says why), freeOrderNum the chances
     * left, isNewUser 1 before the first claim, headImage the page's pictures, items the groups.
     */
    public static class DataBean {

        /**
         * Example: canBuyProduct 1 with freeOrderNum 2 means two chances remain but none may be
         * used now; refuceMsg carries the reason to show.
         */
        private int canBuyProduct;
        private int freeOrderNum;
        /**
         * Picture addresses for the page, in list order.
         */
        private List<String> headImage;
        /**
         * Works with each group's isZeroNewUserBuy: a group marked 1 is only for a user whose
         * isNewUser is 1, so after the first claim such groups no longer apply.
         */
        private int isNewUser;
        private List<ItemsBean> items;
        private String refuceMsg;

        public int getCanBuyProduct() {
            return canBuyProduct;
        }

        public void setCanBuyProduct(int canBuyProduct) {
            this.canBuyProduct = canBuyProduct;
        }

        public int getFreeOrderNum() {
            return freeOrderNum;
        }

        public void setFreeOrderNum(int freeOrderNum) {
            this.freeOrderNum = freeOrderNum;
        }

        public List<String> getHeadImage() {
            return headImage;
        }

        public void setHeadImage(List<String> headImage) {
            this.headImage = headImage;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getRefuceMsg() {
            return refuceMsg;
        }

        public void setRefuceMsg(String refuceMsg) {
            this.refuceMsg = refuceMsg;
        }

        /**
         * A group of free goods: its title and colour (#RRGGBB), isZeroNewUserBuy 1 for new users only.
         */
        public static class ItemsBean {

            /**
             * Colour as text; a #RRGGBB value such as #FF0000 has to be parsed to an int colour
             * before drawing.
             */
            private String color;
            private int isZeroNewUserBuy;
            private List<ProductsBean> products;
            private String titleName;

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public int getIsZeroNewUserBuy() {
                return isZeroNewUserBuy;
            }

            public void setIsZeroNewUserBuy(int isZeroNewUserBuy) {
                this.isZeroNewUserBuy = isZeroNewUserBuy;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public String getTitleName() {
                return titleName;
            }

            public void setTitleName(String titleName) {
                this.titleName = titleName;
            }

            /**
             * One free goods: its id among the free goods, Taobao item id, isDelete 1 once all are claimed.
             */
            public static class ProductsBean {

                /**
                 * Int id among the free goods, distinct from itemId, the Taobao item id kept as
                 * text; the two are not interchangeable.
                 */
                private int id;
                /**
                 * 1 once all are claimed; the entry stays in the list, so a page checks this flag
                 * rather than relying on the goods being absent.
                 */
                private int isDelete;
                private String itemId;
                private String productImage;
                private String productName;
                /**
                 * Sales as text, shown as given.
                 */
                private String sales;
                private String shopName;
                private String showName;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getIsDelete() {
                    return isDelete;
                }

                public void setIsDelete(int isDelete) {
                    this.isDelete = isDelete;
                }

                public String getItemId() {
                    return itemId;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }

                public String getProductImage() {
                    return productImage;
                }

                public void setProductImage(String productImage) {
                    this.productImage = productImage;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getSales() {
                    return sales;
                }

                public void setSales(String sales) {
                    this.sales = sales;
                }

                public String getShopName() {
                    return shopName;
                }

                public void setShopName(String shopName) {
                    this.shopName = shopName;
                }

                public String getShowName() {
                    return showName;
                }

                public void setShowName(String showName) {
                    this.showName = showName;
                }
            }
        }
    }
}
