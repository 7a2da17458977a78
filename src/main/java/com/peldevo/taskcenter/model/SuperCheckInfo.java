/*
 * Holds a claim reply: status, message and the award's log id.
 */
package com.peldevo.taskcenter.model;

/** Answer of claiming a super reward (seniority/encourage, encourage_lh). */
public class SuperCheckInfo {
    /**
     * Public with no getter, unlike msg and data, so callers read it directly.
     */
    public int status;
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String award_log_id;

        public String getAward_log_id() {
            return award_log_id;
        }
    }
}
