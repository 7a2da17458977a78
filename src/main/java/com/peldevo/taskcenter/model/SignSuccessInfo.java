/*
 * Response envelope of a status code, a message and a nested Data record of task and award fields,
 * with plain accessors and no logic of its own. Status, msg and data are independent and nothing
 * checks them against each other, so a caller must test data for null before reading its fields.
 */
package com.peldevo.taskcenter.model;

public class SignSuccessInfo {

    private int status;
    private String msg;
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested class, so it can be built without an enclosing SignSuccessInfo. Every field is
     * independent and is read back exactly as set.
     */
    public static class Data {

        private String logid;
        private int amount;
        private int task_id;

        private String packagename;

        /**
         * Kept as a String, which is the same type SynAwardUtil.synAward takes for its
         * award_log_id argument.
         */
        private String award_log_id;

        private int task_status;

        /**
         * Starts at 3 rather than 0. An instance made by the no-arg constructor returns 3 from
         * getAd until setAd is called.
         */
        private int ad = 3;

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getAd() {
            return ad;
        }

        public void setAd(int ad) {
            this.ad = ad;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getAward_log_id() {
            return award_log_id;
        }

        public void setAward_log_id(String award_log_id) {
            this.award_log_id = award_log_id;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public String getLogid() {
            return logid;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }
    }
}
