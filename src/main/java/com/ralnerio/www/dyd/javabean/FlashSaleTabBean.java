/*
 * Holds the parsed reply for the flash sale's slot tabs. The outer bean carries the status code
 * and one DataBean, which pairs the ordered slot list with the index of the current slot. Nothing
 * here checks that position lies within cut, so a reader should bound it by cut's size before
 * indexing.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The flash sale's time slots of today (GetShopRpbsTag): each slot's start time and state (1
 * started, 2 on now, 3 coming), and the index of the slot on now.
 */
public class FlashSaleTabBean {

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

        /**
         * Stays 0 until set, and 0 also points at the first slot, so an unset value and a
         * first-slot value look the same.
         */
        private int position;
        private List<CutBean> cut;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<CutBean> getCut() {
            return cut;
        }

        public void setCut(List<CutBean> cut) {
            this.cut = cut;
        }

        public static class CutBean {

            /**
             * Start time kept as the text the server sends; nothing here parses it.
             */
            private String time;
            private int type;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
