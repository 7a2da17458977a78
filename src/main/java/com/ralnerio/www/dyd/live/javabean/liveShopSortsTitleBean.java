package com.ralnerio.www.dyd.live.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * The live shop's categories (GetCategories): the children of one category, each with its id,
 * name and icon. Passed between screens whole, so it is serializable.
 */
public class liveShopSortsTitleBean implements Serializable {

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

    public static class DataBean implements Serializable {

        private String icon;
        private int id;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
