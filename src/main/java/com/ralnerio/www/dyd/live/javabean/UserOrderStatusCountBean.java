package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * How many orders the user has in each state (GetUserOrderStatusCountApp), in the order of the
 * "my orders" row; the row's icon and title are set by the screen.
 */
public class UserOrderStatusCountBean {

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

        private String icoTitle;
        private String icoUrl;
        private int num;

        public String getIcoTitle() {
            return icoTitle;
        }

        public void setIcoTitle(String icoTitle) {
            this.icoTitle = icoTitle;
        }

        public String getIcoUrl() {
            return icoUrl;
        }

        public void setIcoUrl(String icoUrl) {
            this.icoUrl = icoUrl;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
