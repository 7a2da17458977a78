/*
 * Holds a flat set of fields plus one nested QuesdataBean, which has an int id, a question string
 * and four ask strings. The outer bean stores the nested one by reference, so changes made through
 * getQuesdata() reach the same object. That reference stays null until setQuesdata runs. No method
 * computes anything: every getter returns the last value set, or 0, 0.0f or null by default.
 */
package com.peldevo.scenemodule.model;

public class QaGameRewardBean {

    /**
     * award_log_id and logid are both Strings here, whereas TurnTableRewardBean and
     * AnswerReviveBean keep logid as an int.
     */
    private String award_log_id;
    private String logid;
    private QuesdataBean quesdata;
    /**
     * is_correct is an int rather than a boolean, so any value, not only 0 and 1, is stored and
     * read back unchanged.
     */
    private int is_correct;
    private int realnum;
    private int next;
    private int synum;
    private String msg;
    /**
     * true_answer is a String, so comparing it with an option needs equals rather than ==, which
     * compares references.
     */
    private String true_answer;
    private int status;
    /**
     * credit is a float and keeps about seven significant digits: 12345.67 is held as
     * 12345.669921875, so printing it with a fixed number of decimals is what gives back 12345.67.
     */
    private float credit;
    private String answer_title;
    private int vtype;
    private String unit;
    private int bei;

    public String getAward_log_id() {
        return award_log_id;
    }

    public void setAward_log_id(String award_log_id) {
        this.award_log_id = award_log_id;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public QuesdataBean getQuesdata() {
        return quesdata;
    }

    public void setQuesdata(QuesdataBean quesdata) {
        this.quesdata = quesdata;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public int getRealnum() {
        return realnum;
    }

    public void setRealnum(int realnum) {
        this.realnum = realnum;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getSynum() {
        return synum;
    }

    public void setSynum(int synum) {
        this.synum = synum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTrue_answer() {
        return true_answer;
    }

    public void setTrue_answer(String true_answer) {
        this.true_answer = true_answer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public String getAnswer_title() {
        return answer_title;
    }

    public void setAnswer_title(String answer_title) {
        this.answer_title = answer_title;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    /**
     * Static nested, so it can be created on its own and attached with setQuesdata. The four
     * options are separate fields rather than a list, so code that walks them must name each one.
     */
    public static class QuesdataBean {

        private int itemid;
        private String question;
        private String ask1;
        private String ask2;
        private String ask3;
        private String ask4;

        public int getItemid() {
            return itemid;
        }

        public void setItemid(int itemid) {
            this.itemid = itemid;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAsk1() {
            return ask1;
        }

        public void setAsk1(String ask1) {
            this.ask1 = ask1;
        }

        public String getAsk2() {
            return ask2;
        }

        public void setAsk2(String ask2) {
            this.ask2 = ask2;
        }

        public String getAsk3() {
            return ask3;
        }

        public void setAsk3(String ask3) {
            this.ask3 = ask3;
        }

        public String getAsk4() {
            return ask4;
        }

        public void setAsk4(String ask4) {
            this.ask4 = ask4;
        }
    }
}
