/*
 * Holds a parsed exchange-log response: a status code and a list of entries.
 */
package com.peldevo.taskcenter.model;

import java.util.List;

/** A page of the coin exchange log (channeldh/logs). */
public class ExchangeHistoryInfo {
    private int status;
    private List<DataInfo> data;

    public int getStatus() {
        return status;
    }

    public List<DataInfo> getData() {
        return data;
    }

    public static class DataInfo {
        private int coins;
        /**
         * Each entry keeps its amount and edit time as text, as given, while coins is an int.
         */
        private String amount;
        private String edittime;

        public int getCoins() {
            return coins;
        }

        public String getAmount() {
            return amount;
        }

        public String getEdittime() {
            return edittime;
        }
    }
}
