/*
 * A response wrapper: an int code, a msg string and one DataBean, which nests the carrier details
 * and a list of ListBean trace steps, each a station text and a time string. All members are plain
 * fields behind getters and setters, with no checks.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * A shipment as the logistics screen reads it (GetOrderLogisticsInfoApp): the carrier's name,
 * phone and logo, and its trace, the latest step first.
 */
public class OrderLogisticsInfoBean {

    private int code;
    /**
     * A single object rather than a list; it is null until set, so calling getList or getName on
     * what getData returns throws when the data was never filled.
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
         * Null until set; the bean keeps whatever order the list was given in and sorts nothing
         * itself.
         */
        private List<ListBean> list;
        private String name;
        private String phone;
        private String picture;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public static class ListBean {

            private String acceptStation;
            /**
             * Kept as a string, so no date parsing or time zone handling happens in the bean.
             */
            private String acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public void setAcceptStation(String acceptStation) {
                this.acceptStation = acceptStation;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                this.acceptTime = acceptTime;
            }
        }
    }
}
