/*
 * Holds a code and a list of labels, each DataBean pairing a display name with an int value; the
 * bean only stores them.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * The sort labels of the live-shop search (assets/sort_labe.json): each label's name and its
 * orderBy value.
 */
public class SortLabelBean {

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

        private String name;
        /**
         * A label whose value is never set reads 0, since the field is a primitive int.
         */
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
