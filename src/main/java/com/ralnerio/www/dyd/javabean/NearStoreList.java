/*
 * Wraps a status code and the list of nearby shop kinds, each holding only an icon and a name
 * string.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The kinds of nearby shops (GetIspCg): icon and name.
 */
public class NearStoreList {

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
         * A String holding the icon's location, handed as is to whatever loads the picture.
         */
        private String icon;
        private String name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
