package com.ralnerio.www.dyd.javabean;

/**
 * One cell of the commission summary grid: its label and the amount in yuan.
 */
public class NewCommissionSettleBean {

    private String date;
    private String money;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
