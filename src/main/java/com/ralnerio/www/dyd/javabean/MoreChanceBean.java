/*
 * Carries the user's free-order chance counts, split by source, under a status code. DataBean
 * pairs each source's count (an int) with the hint text the server sends for it. Values are stored
 * and returned as given, and nothing here adds the counts together.
 */
package com.ralnerio.www.dyd.javabean;

/**
 * The user's free-order chances by where they come from (GetMoreFreeChanceNew): the new-user gift,
 * free orders handed in, and invited friends, each with its count and the server's hint.
 */
public class MoreChanceBean {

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

    /**
     * Holds three count and message pairs, one pair per source; the Times fields are the numbers
     * and the Message fields are the matching text.
     */
    public static class DataBean {

        private String childMessage;
        /**
         * Int fields default to 0, so a source whose count was never set shows zero chances rather
         * than failing.
         */
        private int childTimes;
        private String newMessage;
        private int newTimes;
        private String orderMessage;
        /**
         * A caller wanting the total adds the three counts itself, for example 1 + 2 + 3 = 6.
         */
        private int orderTimes;

        public String getChildMessage() {
            return childMessage;
        }

        public void setChildMessage(String childMessage) {
            this.childMessage = childMessage;
        }

        public int getChildTimes() {
            return childTimes;
        }

        public void setChildTimes(int childTimes) {
            this.childTimes = childTimes;
        }

        public String getNewMessage() {
            return newMessage;
        }

        public void setNewMessage(String newMessage) {
            this.newMessage = newMessage;
        }

        public int getNewTimes() {
            return newTimes;
        }

        public void setNewTimes(int newTimes) {
            this.newTimes = newTimes;
        }

        public String getOrderMessage() {
            return orderMessage;
        }

        public void setOrderMessage(String orderMessage) {
            this.orderMessage = orderMessage;
        }

        public int getOrderTimes() {
            return orderTimes;
        }

        public void setOrderTimes(int orderTimes) {
            this.orderTimes = orderTimes;
        }
    }
}
