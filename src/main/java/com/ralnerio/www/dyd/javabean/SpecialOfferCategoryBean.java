/*
 * Wraps a status code and the offer page's categories. Each category holds an id, a name, and two
 * icon addresses, one for the plain state and one for the chosen state.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The categories of the offers page (SpecialOfferCategory): Taobao category id, name, and its
 * icon plain (icon0) and chosen (icon1).
 */
public class SpecialOfferCategoryBean {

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
         * Kept as a String although it is a category id, so it is compared with equals and passed
         * on as text.
         */
        private String id;
        private String name;
        /**
         * The caller picks icon0 or icon1 according to whether the category is selected; the class
         * holds both and chooses neither.
         */
        private String icon0;
        private String icon1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon0() {
            return icon0;
        }

        public void setIcon0(String icon0) {
            this.icon0 = icon0;
        }

        public String getIcon1() {
            return icon1;
        }

        public void setIcon1(String icon1) {
            this.icon1 = icon1;
        }
    }
}
