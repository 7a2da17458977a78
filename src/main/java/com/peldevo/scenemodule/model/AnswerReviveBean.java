/*
 * Flat holder for a status, a message, several int counters and ids, a string and a list of
 * integers, exposed only through getters and setters. Every int field reads 0 until set, while
 * msg, rep and cpReward read null; no method checks or derives anything.
 */
package com.peldevo.scenemodule.model;

import java.util.List;

public class AnswerReviveBean {

    private int status;
    private String msg;
    private int cpnum;
    /**
     * logid is an int here, unlike the String logid in QaGameRewardBean, so code moving ids
     * between the two beans must convert.
     */
    private int logid;
    private String rep;
    private int fuhuo_num;
    /**
     * Nullable list of boxed Integers kept by reference; unboxing a null element into an int
     * throws NullPointerException.
     */
    private List<Integer> cpReward;
    private int tj_reward;//阶梯奖励的金额
    private int bei;//阶梯奖励的第几关

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getFuhuo_num() {
        return fuhuo_num;
    }

    public void setFuhuo_num(int fuhuo_num) {
        this.fuhuo_num = fuhuo_num;
    }

    public String getRep() {
        return rep;
    }

    public void setRep(String rep) {
        this.rep = rep;
    }

    public int getLogid() {
        return logid;
    }

    public void setLogid(int logid) {
        this.logid = logid;
    }

    public int getCpnum() {
        return cpnum;
    }

    public void setCpnum(int cpnum) {
        this.cpnum = cpnum;
    }

    public List<Integer> getCpReward() {
        return cpReward;
    }

    public void setCpReward(List<Integer> cpReward) {
        this.cpReward = cpReward;
    }

    public int getTj_reward() {
        return tj_reward;
    }

    public void setTj_reward(int tj_reward) {
        this.tj_reward = tj_reward;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }
}
