/*
 * Wraps a status code and a list of bound users, each reduced to a phone number string.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The users bound to the service provider who asks (GetMyBindList), by phone.
 */
public class MyServeVipJavaBean {

    private int code;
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
         * Kept as a String, which keeps any leading zeros or a plus sign as they came.
         */
        private String userPhone;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }
}
