/*
 * Holds the user's balance response: a status and one data object with the coin total and its cash
 * value.
 */
package com.peldevo.taskcenter.model;

/** The user's coins and their cash value (Mycenter/mycenter). */
public class MineGoldBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int credits;
        /**
         * Today's coins come as a float, unlike the integer credits total.
         */
        private float todaycoin;
        private double money;
        /**
         * money is a double while channel_rate stays a string; any coin-to-cash conversion is left
         * to callers.
         */
        private String channel_rate;
        private String unit;

        public int getCredits() {
            return credits;
        }

        public float getTodaycoin() {
            return todaycoin;
        }

        public double getMoney() {
            return money;
        }

        public String getChannel_rate() {
            return channel_rate;
        }

        public String getUnit() {
            return unit;
        }
    }
}
