package com.peldevo.walkmodule.model;

/** Answer of a reward's doubling by video (step/standard_fanbei, step/qp_fanbei). */
public class RewardDoublBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The extra award's id, passed on to the host's reward sync. */
        private String award_log_id;
        /** The extra coins are the reward times this. */
        private int doubling;

        public String getAward_log_id() {
            return award_log_id;
        }

        public int getDoubling() {
            return doubling;
        }
    }
}
