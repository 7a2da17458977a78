/*
 * Holds a parsed list of member upgrades: code carries the status number and data holds one
 * DataBean per upgrade, each read through its getters and filled through its setters. Nothing here
 * checks or converts values, so each field keeps whatever was set, and an unset field stays null,
 * or 0 for code.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The members the user has upgraded (UesrUpLog): phone, old and new level name, and when
 * (milliseconds since 1970).
 */
public class UpgradeRecordBean {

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

        private String userphone;
        private String oldLevelName;
        private String levelName;
        /**
         * Kept as text, so a caller turns it into a long before building a time from it; a value
         * that is not a number fails there, not here.
         */
        private String dateSpan;

        public String getUserphone() {
            return userphone;
        }

        public void setUserphone(String userphone) {
            this.userphone = userphone;
        }

        public String getOldLevelName() {
            return oldLevelName;
        }

        public void setOldLevelName(String oldLevelName) {
            this.oldLevelName = oldLevelName;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getDateSpan() {
            return dateSpan;
        }

        public void setDateSpan(String dateSpan) {
            this.dateSpan = dateSpan;
        }
    }
}
