/*
 * Holds the status code and one DataBean wrapping the month's days list, one DaysBean per day with
 * its date text, reward text and a sign-in flag. Values go in through setters and out through
 * getters unchanged; nothing is parsed or sorted here, so the list keeps the order it was given.
 */
package com.ralnerio.www.dyd.javabean;

import java.util.List;

/**
 * The days of a month with the user's sign-ins (GetUserSignDays): each day's date, the duodou a
 * sign-in gives, and whether the user signed in.
 */
public class UserSignDaysBean {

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

        private List<DaysBean> days;

        public List<DaysBean> getDays() {
            return days;
        }

        public void setDays(List<DaysBean> days) {
            this.days = days;
        }

        public static class DaysBean {

            private String dayTime;
            /**
             * Text, so a caller parses it, e.g. "5" to 5, before doing sums.
             */
            private String duoDouNum;
            /**
             * Read with isIsSignIn and set with setIsSignIn, the JavaBeans pair for property
             * isSignIn; false until set.
             */
            private boolean isSignIn;

            public String getDayTime() {
                return dayTime;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }

            public String getDuoDouNum() {
                return duoDouNum;
            }

            public void setDuoDouNum(String duoDouNum) {
                this.duoDouNum = duoDouNum;
            }

            public boolean isIsSignIn() {
                return isSignIn;
            }

            public void setIsSignIn(boolean isSignIn) {
                this.isSignIn = isSignIn;
            }
        }
    }
}
