/*
 * Holds one reward response: an int status, a message string and a DataBean payload. Each field
 * has a plain getter and setter that do no checks or conversion. DataBean carries the record's
 * fields as a mix of String and int types.
 */
package com.peldevo.walkmodule.model;

public class FloatRewardBean {

    /**
     * Reads as 0 until set, so an unset status looks the same as an explicit 0.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called; callers must check before reading nested fields.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Here lq_time and sy_time are Strings, while StepInitBean.Step_dh keeps sy_time as an int, so
     * moving a value between the two types needs a conversion.
     */
    public static class DataBean {

        private String unit;
        private String lq_time;
        private String sy_time;
        /**
         * The int fields here default to 0, which cannot be told apart from a stored 0.
         */
        private int cdtime;
        private int is_show;
        private int award;
        /**
         * logid and award_log_id are two separate String fields, each with its own getter and
         * setter; nothing here links or compares them.
         */
        private String logid;
        private String award_log_id;
        private int upper_limit;
        private int task_id;
        private int step_num;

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

        public String getLq_time() {
            return lq_time;
        }

        public void setLq_time(String lq_time) {
            this.lq_time = lq_time;
        }

        public String getSy_time() {
            return sy_time;
        }

        public void setSy_time(String sy_time) {
            this.sy_time = sy_time;
        }

        public int getCdtime() {
            return cdtime;
        }

        public void setCdtime(int cdtime) {
            this.cdtime = cdtime;
        }

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public String getLogid() {
            return logid;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public int getUpper_limit() {
            return upper_limit;
        }

        public void setUpper_limit(int upper_limit) {
            this.upper_limit = upper_limit;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getStep_num() {
            return step_num;
        }

        public void setStep_num(int step_num) {
            this.step_num = step_num;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }
}
