/*
 * Plain holder of one page: a status, a further-page flag and the list of DataBean shops, each
 * value set and read only through accessors. Only DataBean is Serializable, so a single shop row
 * can be written out or passed where a Serializable is wanted, while the page object itself
 * cannot.
 */
package com.ralnerio.www.dyd.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of local shops (GetIspList): id, owner (userID), name, contact, main business, phone,
 * address and place ids, pictures (pic the main one, shopPics a comma-separated list), pay
 * type, status, and distance in metres from the place asked about; hasMore when a next page
 * exists.
 */
public class CommunityOutletBean {

    private int code;
    /**
     * False until set, so an answer that omits it reads as having no further page.
     */
    private boolean hasMore;
    private List<DataBean> data;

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
     * Declares no serialVersionUID, so Java computes one from the class's shape; adding, removing
     * or retyping a field changes it, and a row written before such a change fails to read back
     * after it.
     */
    public static class DataBean implements Serializable {

        /**
         * The id fields are ints, so any that the answer leaves out read as 0 rather than null.
         */
        private int id;
        private int userID;
        private String name;
        private String contact;
        private String mainBusiness;
        private String phone;
        private String fullAddress;
        private int provinceID;
        private int cityID;
        private int areaID;
        /**
         * pic, picture and shopPics are three separate text fields; none is derived from another
         * here.
         */
        private String pic;
        private String picture;
        /**
         * A caller splits it on commas, so "a.jpg,b.jpg,c.jpg" gives three names; a null value
         * must be checked first, since calling split on null throws NullPointerException.
         */
        private String shopPics;
        /**
         * payType and status are plain ints with no named values here; a missing one reads as 0.
         */
        private int payType;
        private int status;
        /**
         * In metres as a double, so 1534.0 is 1.534 km; a missing value reads as 0.0, the same as
         * a shop at the very spot asked about.
         */
        private double distance;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getMainBusiness() {
            return mainBusiness;
        }

        public void setMainBusiness(String mainBusiness) {
            this.mainBusiness = mainBusiness;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFullAddress() {
            return fullAddress;
        }

        public void setFullAddress(String fullAddress) {
            this.fullAddress = fullAddress;
        }

        public int getProvinceID() {
            return provinceID;
        }

        public void setProvinceID(int provinceID) {
            this.provinceID = provinceID;
        }

        public int getCityID() {
            return cityID;
        }

        public void setCityID(int cityID) {
            this.cityID = cityID;
        }

        public int getAreaID() {
            return areaID;
        }

        public void setAreaID(int areaID) {
            this.areaID = areaID;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getShopPics() {
            return shopPics;
        }

        public void setShopPics(String shopPics) {
            this.shopPics = shopPics;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }
    }
}
