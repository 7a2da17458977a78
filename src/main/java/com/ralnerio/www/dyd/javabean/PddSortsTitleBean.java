/*
 * Wraps a status code and the list of PDD categories, each an int id paired with a name.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The PDD goods categories (PddGetLeimu): id and name.
 */
public class PddSortsTitleBean {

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
         * An int, so a category id that was never set reads as 0; the caller must tell that apart
         * from a real id.
         */
        private int opt_id;
        private String opt_name;

        public int getOpt_id() {
            return opt_id;
        }

        public void setOpt_id(int opt_id) {
            this.opt_id = opt_id;
        }

        public String getOpt_name() {
            return opt_name;
        }

        public void setOpt_name(String opt_name) {
            this.opt_name = opt_name;
        }
    }
}
