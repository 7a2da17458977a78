/*
 * Holds a shipment trace reply: a code, a message, and a data object whose list holds trace steps,
 * each a station text and a time text.
 */
package com.ralnerio.www.dyd.live.javabean;

import java.util.List;

/**
 * A shipment's trace as the order detail screen reads it (GetOrderLogisticsInfoApp): the latest
 * step first.
 */
public class LogisticsInfoBean {

    private int code;
    private DataBean data;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * Null until set, so an empty trace can come as null or as an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One trace step with two text fields.
         */
        public static class ListBean {

            /**
             * Free text describing a step, stored as given.
             */
            private String acceptStation;
            /**
             * The time as text, never parsed here. The list order is kept as given, and nothing
             * here sorts by this value.
             */
            private String acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public void setAcceptStation(String acceptStation) {
                this.acceptStation = acceptStation;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                this.acceptTime = acceptTime;
            }
        }
    }
}
