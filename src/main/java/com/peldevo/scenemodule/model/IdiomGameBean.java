/*
 * One class serves both the question answer and the result of a submitted idiom, so in any one
 * response the fields of the other kind keep 0 or null. Gson fills every field from the JSON key
 * of the same name, and callers only read them through getters.
 */
package com.peldevo.scenemodule.model;

import java.util.List;

/** One idiom of the game and, after an answer, its result (bu/idiom, bu/submit_idiom). */
public class IdiomGameBean {
    private int status;
    private String msg;
    private int idiom_id;
    /**
     * Each WordsBean pairs a word with its index; the order of the list is whatever the JSON
     * gives.
     */
    private List<WordsBean> words;
    private List<String> answer_list;
    private int correct_sum;
    private int today_hits;
    private String active_rule;
    private String unit;
    /**
     * Because the type is an object class, a non-object value under xcx, such as a string, makes
     * Gson fail the whole parse; an absent key just leaves null.
     */
    private XcxBean xcx;
    private int is_correct;
    private int logid;
    private String award_log_id;
    /**
     * gold is a float, while fail_gold is an int, so a fractional value under fail_gold fails the
     * parse.
     */
    private float gold;
    private int bei;
    private int is_fail_award;
    private int fail_gold;
    private int fail_bei;
    private String cy1;
    private String cy2;
    private String chu1;
    private String chu2;
    private String explain1;
    private String explain2;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getIdiom_id() {
        return idiom_id;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public List<String> getAnswer_list() {
        return answer_list;
    }

    public int getCorrect_sum() {
        return correct_sum;
    }

    public int getToday_hits() {
        return today_hits;
    }

    public String getActive_rule() {
        return active_rule;
    }

    public String getUnit() {
        return unit;
    }

    public XcxBean getXcx() {
        return xcx;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public int getLogid() {
        return logid;
    }

    public String getAward_log_id() {
        return award_log_id;
    }

    public float getGold() {
        return gold;
    }

    public int getBei() {
        return bei;
    }

    public int getIs_fail_award() {
        return is_fail_award;
    }

    public int getFail_gold() {
        return fail_gold;
    }

    public int getFail_bei() {
        return fail_bei;
    }

    public String getCy1() {
        return cy1;
    }

    public String getCy2() {
        return cy2;
    }

    public String getChu1() {
        return chu1;
    }

    public String getChu2() {
        return chu2;
    }

    public String getExplain1() {
        return explain1;
    }

    public String getExplain2() {
        return explain2;
    }

    public static class WordsBean {
        private int index;
        private String word;

        public int getIndex() {
            return index;
        }

        public String getWord() {
            return word;
        }
    }

    /** The mini-program offer; no member of it is read. */
    public static class XcxBean {
    }
}
