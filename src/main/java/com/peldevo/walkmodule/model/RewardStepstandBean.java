/*
 * Holds a step-target claim reply: a status and one data object with two id strings and a unit
 * string.
 */
package com.peldevo.walkmodule.model;

/** Answer of a step-target reward's claim (step/standard_award). */
public class RewardStepstandBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A separate id from logid; only logid is the one named for doubling.
         */
        private String award_log_id;
        /** The award to double (step/standard_fanbei's logid). */
        private String logid;
        /**
         * A text label returned with the award, kept as given.
         */
        private String unit;

        public String getAward_log_id() {
            return award_log_id;
        }

        public String getLogid() {
            return logid;
        }

        public String getUnit() {
            return unit;
        }
    }
}
