/*
 * Stores eleven values as flat fields, each with one getter and setter and no computation. The
 * three floats, credit, mycredit and rate, are independent: nothing derives one from the others,
 * and setting one leaves the rest as they were.
 */
package com.peldevo.scenemodule.model;

/**
 * @decs: 大转盘奖励实体类
 */
public class TurnTableRewardBean {

    /**
     * award_log_id is a String while logid is an int, so the two ids use different types even
     * within this bean.
     */
    private String award_log_id;
    private String unit;
    private int itemid;
    private int logid;
    /**
     * icon is kept as an opaque String; nothing here loads or parses it.
     */
    private String icon;
    private float credit;
    private float mycredit;
    /**
     * rate is a plain float with no range enforced; a value such as 1.5 or -1 is stored as given.
     */
    private float rate;
    private int bei;
    private int vonum;
    private int vtype;

    public String getAward_log_id() {
        return award_log_id;
    }

    public void setAward_log_id(String award_log_id) {
        this.award_log_id = award_log_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public int getLogid() {
        return logid;
    }

    public void setLogid(int logid) {
        this.logid = logid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public float getMycredit() {
        return mycredit;
    }

    public void setMycredit(float mycredit) {
        this.mycredit = mycredit;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    public int getVonum() {
        return vonum;
    }

    public void setVonum(int vonum) {
        this.vonum = vonum;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
}
