package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * Answer of the area-code list: one row per country or region, with the number shown ("86") and
 * the prefix put before a phone number sent to the server.
 */
public class CountryCodeBean {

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

    public static class DataBean {
        private String areaName;
        private String showNumber;
        private String valueNumber;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getShowNumber() {
            return showNumber;
        }

        public void setShowNumber(String showNumber) {
            this.showNumber = showNumber;
        }

        public String getValueNumber() {
            return valueNumber;
        }

        public void setValueNumber(String valueNumber) {
            this.valueNumber = valueNumber;
        }
    }
}
