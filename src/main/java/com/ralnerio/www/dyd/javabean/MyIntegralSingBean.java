/*
 * Stores two int values, date and singType, each defaulting to 0 and changed only through its
 * plain setter.
 */
package com.ralnerio.www.dyd.javabean;

public class MyIntegralSingBean {
    private  int date;
    private  int singType;

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getSingType() {
        return singType;
    }

    public void setSingType(int singType) {
        this.singType = singType;
    }
}
