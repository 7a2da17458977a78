/*
 * Holds the hot search reply: a status code and the keyword list in the server's order. The class
 * doc gives that order as most searched first; nothing here sorts it.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The hot search words (GetShopPopulars), most searched first.
 */
public class HotSearchBean {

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

        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
