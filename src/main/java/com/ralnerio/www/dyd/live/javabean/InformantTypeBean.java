/*
 * Holds a status code and a list of typed options, each with a name, a numeric id and a checked
 * flag that a caller can flip with setChecked, so the list also serves as selection state.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

public class InformantTypeBean {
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
        private int typeId;
        /**
         * Starts false. Nothing in this class stops several entries from being checked at once.
         */
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
