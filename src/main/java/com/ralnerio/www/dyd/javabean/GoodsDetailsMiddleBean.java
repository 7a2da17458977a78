package com.ralnerio.www.dyd.javabean;

/**
 * The share part of a Taobao goods' details (TaoBaoDetailsMiddle, TaoBaoDetailsMiddleShare): the
 * goods' Taobao password (tkl) and its share page (wctUrl), both carrying the user's relation.
 */
public class GoodsDetailsMiddleBean {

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

    public static class DataBean {

        private String tkl;
        private String wctUrl;

        public String getTkl() {
            return tkl;
        }

        public void setTkl(String tkl) {
            this.tkl = tkl;
        }

        public String getWctUrl() {
            return wctUrl;
        }

        public void setWctUrl(String wctUrl) {
            this.wctUrl = wctUrl;
        }
    }
}
