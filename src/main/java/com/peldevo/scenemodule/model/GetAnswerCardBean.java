/*
 * Carries a status, a code, two counts, a message and a long time value, with no logic beyond
 * accessors. Unset numbers read 0 and msg reads null.
 */
package com.peldevo.scenemodule.model;

/**
 * @decs: 获取答题卡实体类
 */
public class GetAnswerCardBean {

    private int status;
    private int code;
    private int cardnum;
    private String msg;
    /**
     * The only long field; a value above Integer.MAX_VALUE, such as 3000000000, fits here but
     * would not fit the int fields beside it.
     */
    private long card_cdtime;
    private int getcardnum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCardnum() {
        return cardnum;
    }

    public void setCardnum(int cardnum) {
        this.cardnum = cardnum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getCard_cdtime() {
        return card_cdtime;
    }

    public void setCard_cdtime(long card_cdtime) {
        this.card_cdtime = card_cdtime;
    }

    public int getGetcardnum() {
        return getcardnum;
    }

    public void setGetcardnum(int getcardnum) {
        this.getcardnum = getcardnum;
    }
}
