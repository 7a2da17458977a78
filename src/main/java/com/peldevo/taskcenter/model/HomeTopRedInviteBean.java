/*
 * Carries a red packet opening result: a status and message, the amount as an int with its unit
 * string, and two separate log id strings.
 */
package com.peldevo.taskcenter.model;

/** Answer of opening a red packet (Index/hongbao_chai). */
public class HomeTopRedInviteBean {
    private int status;
    private String msg;
    private int amount;
    private String unit;
    private String logid;
    private String award_log_id;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public String getLogid() {
        return logid;
    }

    public String getAward_log_id() {
        return award_log_id;
    }
}
