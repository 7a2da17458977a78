/*
 * Holds a page of orders plus a hasMore flag for paging. Each order is a record with times,
 * totals, shipping details, buyer contact, an int status and a list of product lines. All three
 * classes implement Serializable and declare no serialVersionUID, so the JVM derives one from each
 * class's shape; adding or removing a field stops objects written before from being read back.
 * Serializing an order also writes its list field, which works only if the List instance stored
 * there is itself serializable.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's live-shop orders (GetUserOrderListApp). orderStatus: 0 unpaid, 100 paid,
 * 200 shipped, 300 received, 400 cancelled, 500 closed, 600 removed. An order is handed to the
 * detail and logistics screens whole, so it is serializable.
 */
public class MineGoodsOrderListBean implements Serializable {

    /**
     * An int, 0 until set.
     */
    private int code;
    /**
     * Null until set, so check it before iterating.
     */
    private List<DataBean> data;
    /**
     * False unless set, so a missing flag stops paging.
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
     * One order. Every field here is non-transient, so all of them, including the product lines
     * and buyer contact, are written when the order is serialized.
     */
    public static class DataBean implements Serializable {

        /**
         * Time fields are strings stored as given; they are not parsed and stay null when not set.
         */
        private String createTime;
        private String doneTime;
        /**
         * Product lines. The runtime List type must be serializable for the order to serialize.
         */
        private List<ListBean> list;
        /**
         * Carrier code, channel and post number are three separate strings, with no check that
         * they match each other.
         */
        private String merchantCarrierCode;
        private String merchantChannel;
        private String merchantPostNo;
        private String merchantShopLogo;
        private String merchantShopName;
        /**
         * orderId and orderNo are distinct strings; nothing here derives one from the other.
         */
        private String orderId;
        private String orderNo;
        /**
         * An int status. The class accepts any int and has no transition rules, so setOrderStatus
         * can move an order to any value.
         */
        private int orderStatus;
        private String payTime;
        /**
         * postFee, totalFee and totalShouldFee are independent strings, and none is computed from
         * the others or from the lines here. A check such as goods 20.00 plus post 5.00 equals
         * 25.00 must be done by the caller after parsing.
         */
        private String postFee;
        private String sendTime;
        private String totalFee;
        private String totalShouldFee;
        /**
         * Address, name and phone are each stored as a single string, with no split into parts.
         */
        private String userAddress;
        private String userName;
        private String userPhone;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDoneTime() {
            return doneTime;
        }

        public void setDoneTime(String doneTime) {
            this.doneTime = doneTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getMerchantCarrierCode() {
            return merchantCarrierCode;
        }

        public void setMerchantCarrierCode(String merchantCarrierCode) {
            this.merchantCarrierCode = merchantCarrierCode;
        }

        public String getMerchantChannel() {
            return merchantChannel;
        }

        public void setMerchantChannel(String merchantChannel) {
            this.merchantChannel = merchantChannel;
        }

        public String getMerchantPostNo() {
            return merchantPostNo;
        }

        public void setMerchantPostNo(String merchantPostNo) {
            this.merchantPostNo = merchantPostNo;
        }

        public String getMerchantShopLogo() {
            return merchantShopLogo;
        }

        public void setMerchantShopLogo(String merchantShopLogo) {
            this.merchantShopLogo = merchantShopLogo;
        }

        public String getMerchantShopName() {
            return merchantShopName;
        }

        public void setMerchantShopName(String merchantShopName) {
            this.merchantShopName = merchantShopName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPostFee() {
            return postFee;
        }

        public void setPostFee(String postFee) {
            this.postFee = postFee;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getTotalShouldFee() {
            return totalShouldFee;
        }

        public void setTotalShouldFee(String totalShouldFee) {
            this.totalShouldFee = totalShouldFee;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        /**
         * One product line. It is also Serializable, so it can be written inside its order.
         */
        public static class ListBean implements Serializable {

            /**
             * A quantity as an int, 0 when unset.
             */
            private int productsNum;
            private String productsPic;
            private String productsTitle;
            /**
             * The chosen options as one string, not split here.
             */
            private String skuDetails;
            /**
             * Both prices are text, so a line total such as 2 times "15.50" giving 31.00 needs
             * storePrice parsed first.
             */
            private String storeOldPrice;
            private String storePrice;

            public int getProductsNum() {
                return productsNum;
            }

            public void setProductsNum(int productsNum) {
                this.productsNum = productsNum;
            }

            public String getProductsPic() {
                return productsPic;
            }

            public void setProductsPic(String productsPic) {
                this.productsPic = productsPic;
            }

            public String getProductsTitle() {
                return productsTitle;
            }

            public void setProductsTitle(String productsTitle) {
                this.productsTitle = productsTitle;
            }

            public String getSkuDetails() {
                return skuDetails;
            }

            public void setSkuDetails(String skuDetails) {
                this.skuDetails = skuDetails;
            }

            public String getStoreOldPrice() {
                return storeOldPrice;
            }

            public void setStoreOldPrice(String storeOldPrice) {
                this.storeOldPrice = storeOldPrice;
            }

            public String getStorePrice() {
                return storePrice;
            }

            public void setStorePrice(String storePrice) {
                this.storePrice = storePrice;
            }
        }
    }
}
