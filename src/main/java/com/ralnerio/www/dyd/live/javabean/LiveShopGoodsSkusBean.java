/*
 * Describes a product's options as two parallel lists. mapping gives each property its named
 * values with numeric ids, and stocks gives each buyable combination with its price, count and
 * image. The two lists join only through valueID. To find the entry for a choice, a caller
 * compares the chosen value ids with each entry's skuValueIDs; with two properties chosen as ids 3
 * and 7, the entry whose list holds 3 and 7 is the match. Each value also carries two mutable
 * fields that stocks never refers to.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * A product's specifications (GetProductSkus): each property with its values (mapping), and each
 * SKU (stocks) with the value ids that make it up, its price and stock. select and
 * currentPosition are kept by the spec sheet.
 */
public class LiveShopGoodsSkusBean {

    /**
     * An int, 0 until set.
     */
    private int code;
    /**
     * Null until set; check it before walking mapping or stocks.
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

        /**
         * Its order is kept as given, so a caller that maps a screen position to a property
         * depends on it.
         */
        private List<MappingBean> mapping;
        /**
         * An int merchant id, 0 when unset.
         */
        private int merchantID;
        /**
         * Each entry is one combination. Nothing here checks that its value ids all appear in
         * mapping.
         */
        private List<StocksBean> stocks;
        private String title;

        public List<MappingBean> getMapping() {
            return mapping;
        }

        public void setMapping(List<MappingBean> mapping) {
            this.mapping = mapping;
        }

        public int getMerchantID() {
            return merchantID;
        }

        public void setMerchantID(int merchantID) {
            this.merchantID = merchantID;
        }

        public List<StocksBean> getStocks() {
            return stocks;
        }

        public void setStocks(List<StocksBean> stocks) {
            this.stocks = stocks;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One property and its selectable values.
         */
        public static class MappingBean {

            private String name;
            /**
             * An int, 0 when unset. stocks refer to value ids, not to this id.
             */
            private int propertyID;
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPropertyID() {
                return propertyID;
            }

            public void setPropertyID(int propertyID) {
                this.propertyID = propertyID;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public void setValues(List<ValuesBean> values) {
                this.values = values;
            }

            /**
             * One selectable value: value is the label, and valueID is the number that stock
             * entries list.
             */
            public static class ValuesBean {

                /**
                 * A plain int with no link to the value's index in its list. Whoever sets it must
                 * keep it in step if the list is reordered.
                 */
                private int currentPosition;
                /**
                 * Starts false. Setting one value to true does not clear its siblings, so keeping
                 * a single choice per property is up to the caller.
                 */
                private boolean select;
                private String value;
                private int valueID;

                public int getCurrentPosition() {
                    return currentPosition;
                }

                public void setCurrentPosition(int currentPosition) {
                    this.currentPosition = currentPosition;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public int getValueID() {
                    return valueID;
                }

                public void setValueID(int valueID) {
                    this.valueID = valueID;
                }
            }
        }

        /**
         * One combination of values, with its price, count and image.
         */
        public static class StocksBean {

            private int id;
            /**
             * A count as an int, 0 when unset, so a zero here looks the same as a missing count.
             */
            private int number;
            /**
             * The price as text, unlike number, so parse it before comparing.
             */
            private String price;
            private String skuImageUrl;
            /**
             * Boxed Integers, so compare them with equals: == on Integer objects outside the small
             * cached range compares identity, and two Integer 200 values may not be ==.
             */
            private List<Integer> skuValueIDs;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSkuImageUrl() {
                return skuImageUrl;
            }

            public void setSkuImageUrl(String skuImageUrl) {
                this.skuImageUrl = skuImageUrl;
            }

            public List<Integer> getSkuValueIDs() {
                return skuValueIDs;
            }

            public void setSkuValueIDs(List<Integer> skuValueIDs) {
                this.skuValueIDs = skuValueIDs;
            }
        }
    }
}
