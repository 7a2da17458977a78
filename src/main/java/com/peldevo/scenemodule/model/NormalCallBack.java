package com.peldevo.scenemodule.model;

/** The plain answer of a report or a reward: status, message, the award's log ids. */
public class NormalCallBack {
    private int status;
    private String msg;
    private int doubling;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getDoubling() {
        return doubling;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String logid;
        private String award_log_id;

        public String getLogid() {
            return logid;
        }

        public String getAward_log_id() {
            return award_log_id;
        }
    }
}
