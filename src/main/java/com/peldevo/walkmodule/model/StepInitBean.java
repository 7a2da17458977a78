/*
 * Holds the home-screen step response: status, message and a Data payload. Data groups three
 * sections: a list of Step_standard entries, one Step_dh record and a list of Step_qp entries.
 * Every class is private fields with plain getters and setters. The setters store references
 * exactly as given, so a list passed in is the same object the caller holds, not a copy.
 */
package com.peldevo.walkmodule.model;

import java.util.List;

public class StepInitBean {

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

    public static class Data {

        /**
         * Null until setStep_standard runs, not an empty list, so loops over it need a null check.
         */
        private List<Step_standard> step_standard;
        /**
         * A single record rather than a list, unlike the two sections around it.
         */
        private Step_dh step_dh;
        /**
         * Like step_standard, this stays null until set; changes the caller makes to the passed
         * list show up here.
         */
        private List<Step_qp> step_qp;

        public void setStep_standard(List<Step_standard> step_standard) {
            this.step_standard = step_standard;
        }

        public List<Step_standard> getStep_standard() {
            return step_standard;
        }

        public void setStep_dh(Step_dh step_dh) {
            this.step_dh = step_dh;
        }

        public Step_dh getStep_dh() {
            return step_dh;
        }

        public void setStep_qp(List<Step_qp> step_qp) {
            this.step_qp = step_qp;
        }

        public List<Step_qp> getStep_qp() {
            return step_qp;
        }
    }

    /**
     * Each entry pairs a step count with an award, plus id, order and status ints; order is only
     * stored, and the list is not sorted by it here.
     */
    public static class Step_standard {

        private int id;
        private int step;
        private int award;
        private int order;
        private int status;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getStep() {
            return step;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public int getAward() {
            return award;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getOrder() {
            return order;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Holds lq_time twice, as a String and as the long lq_time_sjc; the two are set separately and
     * nothing here checks that they agree.
     */
    public static class Step_dh {

        private String lq_time;
        /**
         * A long, so values above 2,147,483,647 fit where an int field would not.
         */
        private long lq_time_sjc;
        /**
         * An int here but a String in FloatRewardBean.DataBean.
         */
        private int sy_time;
        private int cdtime;
        private int step_num;
        private int is_show;

        public void setLq_time(String lq_time) {
            this.lq_time = lq_time;
        }

        public String getLq_time() {
            return lq_time;
        }

        public long getLq_time_sjc() {
            return lq_time_sjc;
        }

        public void setLq_time_sjc(long lq_time_sjc) {
            this.lq_time_sjc = lq_time_sjc;
        }

        public void setSy_time(int sy_time) {
            this.sy_time = sy_time;
        }

        public int getSy_time() {
            return sy_time;
        }

        public void setCdtime(int cdtime) {
            this.cdtime = cdtime;
        }

        public int getCdtime() {
            return cdtime;
        }

        public void setStep_num(int step_num) {
            this.step_num = step_num;
        }

        public int getStep_num() {
            return step_num;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getIs_show() {
            return is_show;
        }
    }

    /**
     * Shares lq_time, sy_time and cdtime with Step_dh, and adds an id and upper_limit.
     */
    public static class Step_qp {

        private int id;
        private String lq_time;
        private int sy_time;
        private int cdtime;
        /**
         * FloatRewardBean.DataBean carries an int field of the same name.
         */
        private int upper_limit;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setCdtime(int cdtime) {
            this.cdtime = cdtime;
        }

        public int getCdtime() {
            return cdtime;
        }

        public void setLq_time(String lq_time) {
            this.lq_time = lq_time;
        }

        public String getLq_time() {
            return lq_time;
        }

        public void setSy_time(int sy_time) {
            this.sy_time = sy_time;
        }

        public int getSy_time() {
            return sy_time;
        }

        public int getUpper_limit() {
            return upper_limit;
        }

        public void setUpper_limit(int upper_limit) {
            this.upper_limit = upper_limit;
        }
    }
}
