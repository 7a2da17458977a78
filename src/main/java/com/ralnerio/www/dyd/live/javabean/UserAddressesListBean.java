/*
 * Holds a code, a msg and a list of DataBean addresses, each with an int id, recipient, phone, an
 * int regionId, address and addressDetail strings and an int isDefault. Only DataBean is
 * Serializable, so a single address can go into an Intent extra or Bundle, while the outer bean is
 * not Serializable.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses: who receives, their phone, the region (district code and its
 * names) and the street address; isDefault 1 marks the default one.
 */
public class UserAddressesListBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable with no serialVersionUID, so the JVM derives one from the class shape; adding
     * or renaming fields changes that id, and copies serialized before the change can no longer be
     * read back.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String shipTo;
        private String phone;
        private int regionId;
        private String address;
        private String addressDetail;
        /**
         * An int flag, not a boolean; the bean does not ensure that only one address in the list
         * has it set.
         */
        private int isDefault;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShipTo() {
            return shipTo;
        }

        public void setShipTo(String shipTo) {
            this.shipTo = shipTo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
